/*
 * Stand-in for the Bukkit API's block state: a block's state as read, written back by update.
 */
package org.bukkit.block;

public class BlockState {
	private final Block block;

	BlockState(Block block) {
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}

	public boolean update() {
		return true;
	}
}
