/*
 * Stand-in for the Bukkit API's chat colours: each gives its colour code as text.
 */
package org.bukkit;

public enum ChatColor {
	WHITE('f'), RED('c'), GREEN('a'), BLUE('9');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
