// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.plugin;

/**
 * Thrown when plugin.yml is missing a required entry or cannot be read.
 */
public class InvalidDescriptionException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidDescriptionException(String message) {
		super(message);
	}

	public InvalidDescriptionException(Throwable cause, String message) {
		super(message, cause);
	}
}
