// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.event.server;

import org.bukkit.event.HandlerList;
import org.bukkit.plugin.Plugin;

/**
 * Fired after a plug-in's onEnable().
 */
public class PluginEnableEvent extends PluginEvent {

	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	public PluginEnableEvent(Plugin plugin) {
		super(plugin);
	}
}
