// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.command;

import java.util.List;

/**
 * Suggests the next argument of a command.
 */
public interface TabCompleter {

	/**
	 * @return the suggestions, or null for the names of the online players
	 */
	List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
