/*
 * Stand-in for the Bukkit API's player listener: its handler does nothing until a plugin overrides it.
 */
package org.bukkit.event.player;

import org.bukkit.event.Listener;

public class PlayerListener implements Listener {
	public void onPlayerInteract(PlayerInteractEvent event) {
	}
}
