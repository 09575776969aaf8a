// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.event.server;

import org.bukkit.event.Event;
import org.bukkit.plugin.Plugin;

/**
 * An event about a plug-in.
 */
public abstract class PluginEvent extends Event {

	private final Plugin plugin;

	public PluginEvent(Plugin plugin) {
		this.plugin = plugin;
	}

	public Plugin getPlugin() {
		return plugin;
	}
}
