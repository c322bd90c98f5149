/*
 * Stand-in for the Bukkit API's block and item types, with their item ids.
 */
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), CHEST(54), SIGN_POST(63), WALL_SIGN(68), JUKEBOX(84), SIGN(323),
	GOLD_RECORD(2256), GREEN_RECORD(2257), RECORD_3(2258), RECORD_4(2259), RECORD_5(2260), RECORD_6(2261),
	RECORD_7(2262), RECORD_8(2263), RECORD_9(2264), RECORD_10(2265), RECORD_11(2266);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
