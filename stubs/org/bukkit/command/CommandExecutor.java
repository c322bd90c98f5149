/*
 * Stand-in for the Bukkit API's command executor, which a plugin implements to answer a command.
 */
package org.bukkit.command;

public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
