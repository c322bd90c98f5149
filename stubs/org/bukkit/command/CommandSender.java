/*
 * Stand-in for the Bukkit API's command sender: what it is told is printed and kept.
 */
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class CommandSender {
	private final String name;
	private final List<String> messages = new ArrayList<String>();

	public CommandSender(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
		messages.add(message);
	}

	/**
	 * What this sender was told, oldest first.
	 */
	public List<String> getMessages() {
		return messages;
	}
}
