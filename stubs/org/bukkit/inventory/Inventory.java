/*
 * Stand-in for the Bukkit API's inventory: 27 slots, null where empty.
 */
package org.bukkit.inventory;

public class Inventory {
	private ItemStack[] contents = new ItemStack[27];

	public ItemStack[] getContents() {
		return contents.clone();
	}

	/**
	 * Fills the slots in order and empties the rest.
	 */
	public void setContents(ItemStack[] items) {
		contents = new ItemStack[27];
		System.arraycopy(items, 0, contents, 0, items.length);
	}
}
