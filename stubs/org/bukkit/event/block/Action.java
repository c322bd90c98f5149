/*
 * Stand-in for the Bukkit API's kinds of player action on a block.
 */
package org.bukkit.event.block;

public enum Action {
	RIGHT_CLICK_BLOCK
}
