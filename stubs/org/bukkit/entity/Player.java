/*
 * Stand-in for a Minecraft server's player: an operator or the holder of granted permissions.
 */
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	private boolean op;
	private final Set<String> permissions = new HashSet<String>();

	public Player(String name) {
		super(name);
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public void addPermission(String permission) {
		permissions.add(permission);
	}

	public boolean hasPermission(String permission) {
		return op || permissions.contains(permission);
	}
}
