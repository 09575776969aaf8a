// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.event.server;

import org.bukkit.event.HandlerList;
import org.bukkit.plugin.Plugin;

/**
 * Fired before a plug-in's onDisable(), while it is still enabled.
 */
public class PluginDisableEvent extends PluginEvent {

	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	public PluginDisableEvent(Plugin plugin) {
		super(plugin);
	}
}
