/*
 * Answers the albumplayer and ap commands by telling the sender the plugin's name and version.
 */
package me.nornera.AlbumPlayer;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class AlbumPlayerCommandExecutor implements CommandExecutor {
	private AlbumPlayer plugin;

	public AlbumPlayerCommandExecutor(AlbumPlayer plugin) {
		this.plugin = plugin;
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		sender.sendMessage(ChatColor.WHITE + plugin.name + " " + plugin.version);
		return true;
	}
}
