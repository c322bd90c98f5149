/*
 * Stand-in for the Bukkit API's block listener: each handler does nothing until a plugin overrides it.
 */
package org.bukkit.event.block;

import org.bukkit.event.Listener;

public class BlockListener implements Listener {
	public void onBlockDamage(BlockDamageEvent event) {
	}

	public void onBlockBreak(BlockBreakEvent event) {
	}

	public void onBlockPhysics(BlockPhysicsEvent event) {
	}

	public void onSignChange(SignChangeEvent event) {
	}
}
