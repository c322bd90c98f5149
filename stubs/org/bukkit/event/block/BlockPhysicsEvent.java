/*
 * Stand-in for the Bukkit API's event of a block's physics update; the stand-in server fires none.
 */
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockPhysicsEvent extends BlockEvent {
	public BlockPhysicsEvent(Block block) {
		super(block, null);
	}
}
