// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

/**
 * Loaded plug-ins and event dispatch.
 */
public interface PluginManager {

	/**
	 * A loaded plug-in (enabled or not) by its exact name, or null.
	 */
	Plugin getPlugin(String name);

	/**
	 * onEnable(), then a PluginEnableEvent.
	 */
	void enablePlugin(Plugin plugin);

	/**
	 * A PluginDisableEvent, then onDisable(), then the plug-in's listeners and tasks are dropped.
	 */
	void disablePlugin(Plugin plugin);

	/**
	 * Registers every {@link org.bukkit.event.EventHandler} method of the listener.
	 *
	 * @throws IllegalPluginAccessException when the plug-in is not enabled
	 */
	void registerEvents(Listener listener, Plugin plugin);

	/**
	 * Runs the handlers registered for the event's class and its superclasses, LOWEST to MONITOR. A
	 * handler's exception is logged and the next handler runs.
	 */
	void callEvent(Event event);
}
