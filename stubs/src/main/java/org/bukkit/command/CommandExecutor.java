// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.command;

/**
 * Runs a command.
 */
public interface CommandExecutor {

	/**
	 * @return false to have the command's usage sent to the sender
	 */
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
