/*
 * Stand-in for the Bukkit API's sign state: its lines change the block when update is called.
 */
package org.bukkit.block;

public class Sign extends BlockState {
	private final String[] lines;

	Sign(Block block) {
		super(block);
		lines = block.lines.clone();
	}

	public void setLine(int i, String line) {
		lines[i] = line;
	}

	@Override
	public boolean update() {
		getBlock().setLines(lines);
		return true;
	}
}
