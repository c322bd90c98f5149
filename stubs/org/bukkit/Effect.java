/*
 * Stand-in for the Bukkit API's world effects: only the record played by a jukebox.
 */
package org.bukkit;

public enum Effect {
	RECORD_PLAY
}
