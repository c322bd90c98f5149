/*
 * Bukkit plugin entry point that builds the config wrapper, the disc length and name tables, the
 * jukebox registry, the two listeners and the command executor, and then starts a repeating task
 * on the server's main thread. Each run of that task calls checkAlbumPlayer. It moves each due
 * jukebox that is set to play on to its next disc, and stores a new end time of now plus that
 * disc's length.
 * Location keys are built here and parsed back here, and the other classes use them to find
 * jukeboxes.
 */
package me.nornera.AlbumPlayer;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.block.Jukebox;
import org.bukkit.event.Event;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class AlbumPlayer extends JavaPlugin {
   	private static final Logger logger = Logger.getLogger("Minecraft");
   	public PluginDescriptionFile pdfFile; 
   	public String name;
   	public String version;   
   	public AlbumPlayerConfig c;
   	private AlbumPlayerBlockListener blockListener;
   	private AlbumPlayerPlayerListener playerListener;
   	public JukeBoxes ap;
   	private APTimer apTimer;
   	private int syncSchedule;
   	private Map<Integer, Integer> songs;
   	private Map<Integer, String> songNames;

   	
	@Override
	public void onDisable() {
		getServer().getScheduler().cancelTask(syncSchedule);
		writeLog("== "+ name + " " + version + " DISABLED ==");
	}
	@Override
	public void onEnable() {
		// The name must be set before the config wrapper is built, because AlbumPlayerConfig
		// copies it as the root of every config path.
		pdfFile = this.getDescription();
		name = pdfFile.getName();
		version = pdfFile.getVersion();
		
		c = new AlbumPlayerConfig(this);
		
		writeLog("");
		writeLog("");
		writeLog("");
		
		writeLog("== "+ name + " " + version + " ENABLING ==");
		writeDebug("Debug: " + true);
		
		// Set the song lengths.
		songs = new HashMap<Integer,Integer>();
		songNames = new HashMap<Integer,String>();
		// Keys are disc numbers 2256 to 2266, the same range getAllowedSongsList falls back to;
		// values are play times in seconds that are later added to the current time to get a
		// song's end.
		songs.put(2256, 178);
		songNames.put(2256, "13");
		songs.put(2257, 185);
		songNames.put(2257, "Cat");
		songs.put(2258, 345);
		songNames.put(2258, "Blocks");
		songs.put(2259, 185);
		songNames.put(2259, "Chirp");
		songs.put(2260, 174);
		songNames.put(2260, "Far");
		songs.put(2261, 197);
		songNames.put(2261, "Mall");
		songs.put(2262, 96);
		songNames.put(2262, "Mellohi");
		songs.put(2263, 150);
		songNames.put(2263, "Stal");
		songs.put(2264, 188);
		songNames.put(2264, "Strad");
		songs.put(2265, 251);
		songNames.put(2265, "Ward");
		songs.put(2266, 71);
		songNames.put(2266, "11");
		
		PluginManager pm = getServer().getPluginManager();
		// Saved jukeboxes are read before the listeners and the timer exist, so every event and
		// check sees the loaded registry.
		ap = new JukeBoxes(this);
		ap.readConfig();
		blockListener = new AlbumPlayerBlockListener(this);
		playerListener = new AlbumPlayerPlayerListener(this);
	    
	    pm.registerEvent(Event.Type.SIGN_CHANGE, blockListener, Event.Priority.Normal, this);
	    pm.registerEvent(Event.Type.BLOCK_BREAK, blockListener, Event.Priority.Normal, this);
	    pm.registerEvent(Event.Type.BLOCK_DAMAGE, blockListener, Event.Priority.Normal, this);
	    pm.registerEvent(Event.Type.PLAYER_INTERACT, playerListener, Event.Priority.Normal, this);
		
		AlbumPlayerCommandExecutor ce = new AlbumPlayerCommandExecutor(this);
		getCommand("albumplayer").setExecutor(ce);
		getCommand("ap").setExecutor(ce);
		
		apTimer = new APTimer (this);		
		// Scheduler values are ticks: the first run comes after 80 ticks, then one every 20; the
		// returned id is kept so onDisable can cancel the task.
		syncSchedule = getServer().getScheduler().scheduleSyncRepeatingTask(this, apTimer, 80, 20);
		
		writeLog("== "+ name + " " + version + " ENABLED ==");
		writeLog("");
		writeLog("");
		writeLog("");
	}

	public void writeLog(String text) {
		logger.info("["+ name + " " + version + "] " + text);
	}
	
	public void writeDebug(String text) {
		if (c.getConfigDebug()) {
			logger.info("[" + name + " DEBUG] " + text);
		}
	}
	
	/**
	 * Coordinates are cast to int, which truncates toward zero, and their dashes become underscores;
	 * the world name is kept as it is. World "world" at (-10.7, 64, 5) gives "world@_10@64@5".
	 */
	public String locationToString(Location loc) {
		String s = "@" + (int) loc.getX() + "@" + (int) loc.getY() + "@" + (int) loc.getZ();
		s = loc.getWorld().getName() + s.replace("-", "_");
		return s;	
	}
	
	/**
	 * Reverses locationToString: the string is split into the world name and three coordinate
	 * strings, and the coordinates' underscores go back to dashes.
	 */
	public String[] stringToLocation(String string) {
		String[] s = string.split("@");
		for (int i = 1; i < s.length; i++) {
			s[i] = s[i].replace("_", "-");
		}
		return s;	
	}
	/**
	 * Only keys returned for the current time are checked, and a jukebox advances only if it is
	 * set to play; a current song of -1 after nextSong means no effect is played and no new end
	 * time is stored.
	 */
	void checkAlbumPlayer() {
	    if (ap.hasJukeBox()) {  
	    	Calendar thisDate = Calendar.getInstance();
	    	List<String> list = ap.getDone(thisDate);
	    	if (!list.isEmpty()) {
	    		for (String key : list) {
	    			writeDebug("Checking " + key);
	    			JukeBox jb = ap.getJukeBox(key);
	    			if (jb.getPlay()) {	
	    				jb.nextSong();
	    				jb.resetText();
	    				if (jb.getCurrentSong() != -1) {
	    					Jukebox jukebox = (Jukebox) jb.getJukeBox().getState();
	    					jukebox.getBlock().getWorld().playEffect(jukebox.getBlock().getLocation(), Effect.RECORD_PLAY, jb.getCurrentSong(), 75);
	    					Calendar newDate = Calendar.getInstance();
		    				newDate.add(Calendar.SECOND, getSongLength(jb.getCurrentSong()));
		    				ap.setDoneAt(key, newDate);	    					
	    				}
	    			}
	    		}
	    	}
	    }
	}
	
	/**
	 * Unknown disc numbers get 5 seconds, so an end time is still stored for them.
	 */
	public Integer getSongLength(int disc) {
		Integer time = songs.get(disc);
		if (time != null) {
			return time;
		} else {
			return 5; // A fail safe.
		}
	}

	/**
	 * Returns "UNKNOWN!" for disc numbers missing from the name table.
	 */
	public String getSongName(int disc) {
		String songName = songNames.get(disc);
		if (songName != null) {
			return songName;
		} else {
			return "UNKNOWN!";
		}
	}
}
