/*
 * Stand-in for a block of a Minecraft server's world: its type, a sign's lines, a chest's
 * inventory and a jukebox's disc.
 */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Block {
	private final Location location;
	private Material type = Material.AIR;
	String[] lines = {"", "", "", ""};
	private final Inventory inventory = new Inventory();
	private int disc;

	public Block(Location location) {
		this.location = location;
	}

	public Material getType() {
		return type;
	}

	/**
	 * A new type clears what the block held before.
	 */
	public void setType(Material type) {
		this.type = type;
		lines = new String[] {"", "", "", ""};
		inventory.setContents(new ItemStack[0]);
		disc = 0;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public int getX() {
		return (int) location.getX();
	}

	public int getY() {
		return (int) location.getY();
	}

	public int getZ() {
		return (int) location.getZ();
	}

	public Block getRelative(int dx, int dy, int dz) {
		return getWorld().getBlockAt(getX() + dx, getY() + dy, getZ() + dz);
	}

	public BlockState getState() {
		if (type == Material.SIGN_POST || type == Material.WALL_SIGN || type == Material.SIGN) return new Sign(this);
		if (type == Material.JUKEBOX) return new Jukebox(this);
		if (type == Material.CHEST) return new Chest(this);
		return new BlockState(this);
	}

	public String getLine(int i) {
		return lines[i];
	}

	public void setLines(String[] lines) {
		this.lines = lines.clone();
	}

	public Inventory getInventory() {
		return inventory;
	}

	/**
	 * The id of the disc playing in this block, 0 for none.
	 */
	public int getDisc() {
		return disc;
	}

	public void setDisc(int disc) {
		this.disc = disc;
	}
}
