// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.event;

/**
 * The order in which handlers run: LOWEST first, MONITOR last.
 */
public enum EventPriority {
	LOWEST,
	LOW,
	NORMAL,
	HIGH,
	HIGHEST,
	MONITOR
}
