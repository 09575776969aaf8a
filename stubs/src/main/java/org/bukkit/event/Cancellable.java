// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.event;

/**
 * An event whose action the server does not carry out when a listener cancels it.
 */
public interface Cancellable {

	boolean isCancelled();

	void setCancelled(boolean cancel);
}
