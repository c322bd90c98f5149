/*
 * Handles right-clicks on registered AlbumPlayers: the sign starts playback and the jukebox
 * toggles random order, both only for admins or the owner.
 */
package me.nornera.AlbumPlayer;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerListener;

public class AlbumPlayerPlayerListener extends PlayerListener {
	public AlbumPlayer plugin;
	
	public AlbumPlayerPlayerListener(AlbumPlayer plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public void onPlayerInteract(PlayerInteractEvent event) {
		// Only right-clicks on blocks that no other listener cancelled are handled.
		if (!event.isCancelled() && event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
		  Block b = event.getClickedBlock();
		  Player p = event.getPlayer();
		  if ((b.getType() == Material.SIGN_POST || b.getType() == Material.WALL_SIGN || b.getType() == Material.SIGN)) {
		    if (plugin.ap.isAlbumPlayer(b.getLocation())) {
		    	plugin.writeDebug("Sign is registered AlbumPlayer");
		    	JukeBox jb = plugin.ap.getJukeBox(b.getLocation());
		    	if (p.hasPermission("albumplayer.admin") || jb.getOwner().equals(p.getName())) {
			    	// The song list is read again right before the disc count check, so playback
			    	// starts only when it holds at least one disc.
			    	jb.readSongList();
			    	if (jb.songList.getDiscAmount() >0 ) {
			    		plugin.ap.doPlay(b.getLocation());
			    	} else {
			    		p.sendMessage(ChatColor.RED + "Can't start playlist because there are no discs!");
				    }
		    	} else {
		    		p.sendMessage(ChatColor.WHITE + "Sorry but this isn't yours!");
		    	}
		    	return;
		    }
		  }
		  if (b.getType() == Material.JUKEBOX) { 
		    	JukeBox jb = plugin.ap.getJukeBoxFromJukeBox(b.getLocation());
		    	if (jb != null) {
		    		plugin.writeDebug("JukeBox is registered AlbumPlayer");
			    	if (p.hasPermission("albumplayer.admin") || jb.getOwner().equals(p.getName())) {
				    	if (jb.getRandom()) {
				    		jb.setRandom(false);
				    	} else {
				    		jb.setRandom(true);
				    	}
				    	jb.resetText();
				    	// The new Random value is written to the config under the jukebox's key
				    	// and saved.
				    	plugin.c.setJukeBoxRandom(jb.getStringPosition(), jb.getRandom());
			    	} else {
			    		p.sendMessage(ChatColor.WHITE + "Sorry but this isn't yours!");
			    	}
			    	// The click is cancelled for owners and others alike, so the block's usual
			    	// right-click action does not happen on a registered jukebox.
			    	event.setCancelled(true);
			    	return;
		    	}
		  }
		}
	}
}
