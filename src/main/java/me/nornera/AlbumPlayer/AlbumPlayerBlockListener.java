/*
 * Protects registered AlbumPlayers from other players and creates or removes them through sign
 * edits. When a sign, jukebox or chest is damaged, or a sign is broken, the block's type decides
 * how the registry is searched. A player without the admin permission who is not the stored owner
 * has the event cancelled. Writing [AP] on a sign's first line registers a new AlbumPlayer owned
 * by the writer. This needs permission and a jukebox and chest found beside the sign. Breaking a
 * registered sign, jukebox or chest clears its jukebox, blanks the sign and unregisters it.
 */
package me.nornera.AlbumPlayer;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Jukebox;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockListener;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.SignChangeEvent;

public class AlbumPlayerBlockListener extends BlockListener {
	
	private AlbumPlayer plugin;
	
	public AlbumPlayerBlockListener(AlbumPlayer plugin) {
		this.plugin = plugin;
	}
	public void onBlockDamage(BlockDamageEvent event) {
		// Nothing is checked for events another listener already cancelled.
		if (event.isCancelled()) return;
	    Block b = event.getBlock();
	    if ((b.getType() == Material.SIGN_POST || b.getType() == Material.WALL_SIGN || b.getType() == Material.SIGN) || b.getType() == Material.JUKEBOX || b.getType() == Material.CHEST) { 
	    	plugin.writeDebug("block damage event @ " + b.getLocation().toString());
	    	Player p = event.getPlayer();
	    	plugin.writeDebug("Player has admin rights? " + p.hasPermission("albumplayer.admin") );
	    	if (!p.hasPermission("albumplayer.admin") ) {
	    		JukeBox jb;
		    	// Jukeboxes and chests are found by their own location; signs by the string key of
		    	// the sign's location, the key the registry is indexed by.
		    	if (b.getType() == Material.JUKEBOX) {
		    		jb = plugin.ap.getJukeBoxFromJukeBox(b.getLocation());
		    	} else if (b.getType() == Material.CHEST) {
		    		jb = plugin.ap.getJukeBoxFromChest(b.getLocation());
		    	} else {
		    		jb = plugin.ap.getJukeBox(plugin.locationToString(b.getLocation()));
		    	}
		    	// Blocks that belong to no AlbumPlayer give null and are left alone.
		    	if (jb != null && !jb.getOwner().equals(p.getName())) {
	    			p.sendMessage(ChatColor.WHITE + "You can't break someone elses AlbumPlayer!");
	    			event.setCancelled(true);
	    			return;
		    	}
	    	} else {
	    		plugin.writeDebug("OP / Admin destroys block! Let him pass!");
	    	}
	    }
	}

	public void onBlockBreak(BlockBreakEvent event) {
		if (event.isCancelled()) return;
		Block b = event.getBlock();
		Player p = event.getPlayer();
		// Only sign, jukebox and chest blocks reach the lookup and cleanup below.
		if ((b.getType() == Material.SIGN_POST || b.getType() == Material.WALL_SIGN || b.getType() == Material.SIGN) || b.getType() == Material.JUKEBOX || b.getType() == Material.CHEST) { 
			plugin.writeDebug("block break event @ " + b.getLocation().toString());
			JukeBox jb;
			if (b.getType() == Material.JUKEBOX) {
	    		jb = plugin.ap.getJukeBoxFromJukeBox(b.getLocation());
	    	} else if (b.getType() == Material.CHEST) {
	    		jb = plugin.ap.getJukeBoxFromChest(b.getLocation());
	    	} else {
	    		jb = plugin.ap.getJukeBox(plugin.locationToString(b.getLocation()));
	    	}
			// Admins skip the owner check but still fall through to the cleanup, so an admin
			// breaking another player's sign unregisters it.
			if (p.hasPermission("albumplayer.admin")) { 
	    		plugin.writeDebug("OP / Admin destroys block! Let him pass!");
			} else if (jb != null && !jb.getOwner().equals(p.getName())) {
				p.sendMessage(ChatColor.WHITE + "You can't break someone elses AlbumPlayer!");
	    		event.setCancelled(true);
	    		return;
	    	}
			
			// Plain signs that are not registered AlbumPlayers need no cleanup.
			if (jb == null) return;
			
			plugin.writeDebug("jb: " + jb.getSign());
			if (plugin.ap.isAlbumPlayerSign (jb.getSign())) {

				
				plugin.writeDebug("Removing AlbumPlayer");
				// The entry's jukebox block has its disc cleared, and the record effect is sent
				// with data 0 at the jukebox.
				Jukebox jukebox = (Jukebox) jb.getJukeBox().getState();
	    		jukebox.setPlaying(null);
				jukebox.getBlock().getWorld().playEffect(jukebox.getBlock().getLocation(), Effect.RECORD_PLAY, 0, 75);
				
				// Lines are set on the sign's block state and written to the sign before the entry
				// is removed from the registry.
				Sign s = (Sign) jb.getSign().getState();
				s.setLine(0, "---");
				s.setLine(1, "---");
				s.setLine(2, "---");
				s.setLine(3, "---");
				s.update();
				
				plugin.ap.removeJukeBox(jb.getSign());
			} 
		
		} 
	}
	/**
	 * Only writes the block's location to the debug log.
	 */
	public void onBlockPhysics(BlockPhysicsEvent event) {
		if (event.isCancelled()) return;
		plugin.writeDebug("block physics event @ " + event.getBlock().getLocation().toString());
	}

	public void onSignChange(SignChangeEvent event) {
		plugin.writeDebug("onSignChange event!");
		Player p = event.getPlayer();
		// contains matches "[AP]" anywhere on the first line, not only as the whole line.
		if (event.getLine(0).contains("[AP]")) { 
			plugin.writeDebug("Sign contains [AP]!");
			plugin.writeDebug("Player has perm? " + p.hasPermission("albumplayer.placealbumplayer"));
			if (!p.hasPermission("albumplayer.placealbumplayer")) {
				p.sendMessage(ChatColor.WHITE + "You " + ChatColor.RED + "don't" + ChatColor.WHITE + " have rights to place an AlbumPlayer!");
				event.setCancelled(true);
				return;
			}
			Block sign = event.getBlock();
			// The jukebox is searched from the sign and the chest from that jukebox, so both must
			// be found in that order or the edit is cancelled with a message.
			Block jukeBox = plugin.ap.findJukeBoxFromSign(sign);
			if (jukeBox == null) {
				p.sendMessage(ChatColor.WHITE + "AlbumPlayer sign can't find a " + ChatColor.RED + "JukeBox!");
				event.setCancelled(true);
				return;				
			}
			Block chest = plugin.ap.findChestFromJukeBox(jukeBox);
			if (chest == null) {
				p.sendMessage(ChatColor.WHITE + "AlbumPlayer sign can't find a " + ChatColor.RED + "Chest!");
				event.setCancelled(true);
				return;
			}
			
		    // The writer becomes the owner, and the song list is read before the text is reset.
		    JukeBox jb = new JukeBox(plugin);
		    jb.setSign (sign);
		    jb.setJukeBox(jukeBox);
		    jb.setChest(chest);
		    jb.setOwner(p.getName());
		    jb.readSongList();
		    jb.resetText();
			// The event's lines replace what the player typed, so the sign shows the AlbumPlayer
			// header and a prompt to right-click.
			event.setLine(0, "[AlbumPlayer]");
			event.setLine(1, "");
			event.setLine(2, "Right click to");
			event.setLine(3, "initialise!");
			plugin.ap.addJukeBox(jb);
			p.sendMessage(ChatColor.WHITE + "AlbumPlayer " + ChatColor.GREEN + "successfully" + ChatColor.WHITE + " created!");
		}
		
	}
}
