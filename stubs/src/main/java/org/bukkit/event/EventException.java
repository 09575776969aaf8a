// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.event;

/**
 * Thrown when a handler fails; the cause is the handler's exception.
 */
public class EventException extends Exception {

	private static final long serialVersionUID = 1L;

	public EventException(Throwable cause) {
		super(cause);
	}
}
