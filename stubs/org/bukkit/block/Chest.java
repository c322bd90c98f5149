/*
 * Stand-in for the Bukkit API's chest state: its inventory is the block's own.
 */
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class Chest extends BlockState {
	Chest(Block block) {
		super(block);
	}

	public Inventory getInventory() {
		return getBlock().getInventory();
	}
}
