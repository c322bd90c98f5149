/*
 * Stand-in for a Minecraft server's world: its blocks kept per place, and the effects played in it.
 */
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
	private final String name;
	private final Map<Location, Block> blocks = new HashMap<Location, Block>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		Location loc = new Location(this, x, y, z);
		Block b = blocks.get(loc);
		if (b == null) {
			b = new Block(loc);
			blocks.put(loc, b);
		}
		return b;
	}

	/**
	 * Prints the effect; RECORD_PLAY puts the disc with id data (0: none) playing at that block.
	 */
	public void playEffect(Location loc, Effect effect, int data, int radius) {
		Block b = getBlockAt((int) loc.getX(), (int) loc.getY(), (int) loc.getZ());
		System.out.println("[effect] " + effect + " " + data + " at " + b.getX() + " " + b.getY() + " " + b.getZ());
		if (effect == Effect.RECORD_PLAY) {
			b.setDisc(data);
		}
	}
}
