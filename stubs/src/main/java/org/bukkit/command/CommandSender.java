// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.command;

/**
 * Who runs a command: a player or the console.
 */
public interface CommandSender {

	void sendMessage(String message);

	boolean isOp();

	/**
	 * An op has every permission.
	 */
	boolean hasPermission(String name);

	String getName();
}
