// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.Listener;

/**
 * Calls one handler of a listener.
 */
public interface EventExecutor {

	void execute(Listener listener, Event event) throws EventException;
}
