/*
 * Stand-in for the Bukkit API's jukebox state: setPlaying acts on the block at once.
 */
package org.bukkit.block;

import org.bukkit.Material;

public class Jukebox extends BlockState {
	Jukebox(Block block) {
		super(block);
	}

	public void setPlaying(Material disc) {
		getBlock().setDisc(disc == null ? 0 : disc.getId());
	}
}
