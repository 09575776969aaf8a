// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.command;

/**
 * Thrown when a command cannot run or its executor fails.
 */
public class CommandException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public CommandException(String message) {
		super(message);
	}

	public CommandException(String message, Throwable cause) {
		super(message, cause);
	}
}
