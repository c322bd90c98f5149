/*
 * Reads and writes AlbumPlayer data in the plugin's configuration, with every path rooted at the
 * plugin name copied in the constructor. Each AlbumPlayer sits under AlbumPlayers.<location key>,
 * with X, Y and Z for its chest, sign and jukebox plus Play, Random and Owner. Every setter saves
 * the file at once. getJukeBoxes rebuilds the registry at load and keeps only entries whose three
 * blocks still have the expected types.
 */
package me.nornera.AlbumPlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;

public class AlbumPlayerConfig {

	private AlbumPlayer plugin;
	private FileConfiguration c;
    private String n;
    
	public AlbumPlayerConfig (AlbumPlayer plugin) {
		this.plugin = plugin;
		this.c = this.plugin.getConfig();
	    this.n = this.plugin.name;
	}
	
	private void  reload() {
		this.plugin.reloadConfig();
		// reloadConfig replaces the configuration object the plugin holds, so c is fetched again.
		this.c = this.plugin.getConfig();
	    this.n = this.plugin.name;    
    }
	
	public boolean getConfigDebug() {
		// A missing Debug key counts as true, so debug output stays on until the config turns it
		// off.
		return this.c.getBoolean(this.n + ".Debug" , true);
	}
	
	public List<Integer> getAllowedSongsList() {
		List <Integer> list = new ArrayList<Integer>();
		// A missing or empty AllowedDiscs list falls back to disc numbers 2256 to 2266; i < 2267
		// makes the upper bound inclusive, eleven values.
		if (c.isList(this.n + ".AllowedDiscs")) {
			list = this.c.getIntegerList(this.n + ".AllowedDiscs");
		}
		if (list.isEmpty()) {
			for (int i = 2256; i < 2267; i++) {
				list.add(i);
			}
		}
		return list;
	}
	
	@SuppressWarnings("unused")
	private void saveConfig() {
		this.plugin.writeDebug("Saving config and reload!");
		this.plugin.saveConfig();
        this.reload(); 		
	}
	
	private void save() {
		this.plugin.writeDebug("Saving config!");
		this.plugin.saveConfig();
 		
	}
	
	void setJukeBox(String stringPosition, JukeBox jb) {
		String p =  this.n + ".AlbumPlayers." + stringPosition;
	    // Only integer block coordinates are stored; the world is not, since the key already
	    // begins with the sign's world name.
	    c.set(p + ".Chest.X", jb.getChest().getX());
	    c.set(p + ".Chest.Y", jb.getChest().getY());
	    c.set(p + ".Chest.Z", jb.getChest().getZ());
	   
	    c.set(p + ".Sign.X", jb.getSign().getX());
	    c.set(p + ".Sign.Y", jb.getSign().getY());
	    c.set(p + ".Sign.Z", jb.getSign().getZ());
	    
	    c.set(p + ".JukeBox.X", jb.getJukeBox().getX());
	    c.set(p + ".JukeBox.Y", jb.getJukeBox().getY());
	    c.set(p + ".JukeBox.Z", jb.getJukeBox().getZ());

	    c.set(p + ".Play", jb.getPlay());
	    c.set(p + ".Random", jb.getRandom());
	    
	    c.set(p + ".Owner", jb.getOwner());
	    save();
	}
	
	Map<String, JukeBox> getJukeBoxes() {
		Map<String, JukeBox> map = new HashMap<String, JukeBox>();
		if (c.isConfigurationSection(this.n + ".AlbumPlayers")) { 
			// getKeys(false) gives only the direct children, one per location key.
			Set<String> keys = c.getConfigurationSection(this.n + ".AlbumPlayers").getKeys(false);
			if (keys != null ) {
				for (String key : keys) {
					String[] loc = plugin.stringToLocation(key);
					Block sign = getBlockFromStringArray(loc);	
					
					// Entries whose sign, chest or jukebox no longer has the expected type are
					// skipped but stay in the config.
					if ((sign.getType() == Material.SIGN_POST || sign.getType() == Material.WALL_SIGN || sign.getType() == Material.SIGN)) { 
					
						String owner = c.getString(this.n + ".AlbumPlayers." + key + ".Owner");					
						// The parsed key array is reused: index 0 keeps the sign's world name
						// while indices 1 to 3 are overwritten, first with the chest coordinates
						// and later with the jukebox ones, so all three blocks are read from the
						// sign's world.
						loc[1] = String.valueOf(c.getInt(this.n + ".AlbumPlayers." + key + ".Chest.X"));
						loc[2] = String.valueOf(c.getInt(this.n + ".AlbumPlayers." + key + ".Chest.Y"));
						loc[3] = String.valueOf(c.getInt(this.n + ".AlbumPlayers." + key + ".Chest.Z"));	
						Block chest = getBlockFromStringArray(loc);
						if (chest.getType() == Material.CHEST) { 
							loc[1] = String.valueOf(c.getInt(this.n + ".AlbumPlayers." + key + ".JukeBox.X"));
							loc[2] = String.valueOf(c.getInt(this.n + ".AlbumPlayers." + key + ".JukeBox.Y"));
							loc[3] = String.valueOf(c.getInt(this.n + ".AlbumPlayers." + key + ".JukeBox.Z"));	
							Block jukeBox = getBlockFromStringArray(loc);	
							if (jukeBox.getType() == Material.JUKEBOX) { 
								Calendar thisDate = Calendar.getInstance();
							    JukeBox newJukeBox = new JukeBox(plugin);
							    newJukeBox.setSign (sign);
							    newJukeBox.setJukeBox(jukeBox);
							    newJukeBox.setChest(chest);
							    newJukeBox.setOwner(owner);
							    newJukeBox.readSongList();
							    newJukeBox.setRandom(c.getBoolean(this.n + ".AlbumPlayers." + key + ".Random",false));
							    newJukeBox.setPlay(c.getBoolean(this.n + ".AlbumPlayers." + key + ".Play",false));
							    // The end time is set to the load time and CurrentSong defaults to
							    // -1 when absent; nextSong then advances from that value before
							    // the text is reset.
							    newJukeBox.setDoneAt(thisDate);
							    newJukeBox.setCurrentSong(c.getInt(this.n + ".AlbumPlayers." + key + ".CurrentSong",-1));
							    newJukeBox.nextSong();
							    newJukeBox.resetText();
								map.put (key, newJukeBox);
								this.plugin.writeDebug("Added AlbumPlayer from config...");
							}
						}
					}
				}
			}
		}
		return map;
	}
	
	private Block getBlockFromStringArray(String[] loc) {
		// Expects the world name and then three integer strings; Integer.parseInt throws
		// NumberFormatException on anything else.
		return Bukkit.getWorld(loc[0]).getBlockAt(Integer.parseInt(loc[1]),Integer.parseInt(loc[2]),Integer.parseInt(loc[3]));
	}
	void removeJukeBox(String stringPosition) {
		String p =  this.n + ".AlbumPlayers." + stringPosition;
		// Setting the path to null deletes the whole entry, including its nested coordinates.
		c.set(p, null);
	    save();
		
	}
	void setJukeBoxPlay(String stringPosition, boolean play) {
		String p =  this.n + ".AlbumPlayers." + stringPosition;
		c.set(p + ".Play", play);
	    save();		
	}

	void setJukeBoxRandom(String stringPosition, boolean random) {
		String p =  this.n + ".AlbumPlayers." + stringPosition;
		c.set(p + ".Random", random);
	    save();
	}
}
