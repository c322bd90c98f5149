/*
 * Runnable that calls the plugin's album check on every scheduled run.
 */
package me.nornera.AlbumPlayer;

public class APTimer implements Runnable {
	private AlbumPlayer plugin;
	
	public APTimer(AlbumPlayer plugin) {
		this.plugin = plugin;
	}
	public void run() {
		plugin.checkAlbumPlayer();		
	}
}
