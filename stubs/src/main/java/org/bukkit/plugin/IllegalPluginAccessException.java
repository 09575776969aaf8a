// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.plugin;

/**
 * Thrown when a plug-in that is not enabled registers a listener or a task.
 */
public class IllegalPluginAccessException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public IllegalPluginAccessException(String message) {
		super(message);
	}
}
