// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.event.block;

/**
 * What a player did in a PlayerInteractEvent.
 */
public enum Action {
	LEFT_CLICK_BLOCK,
	RIGHT_CLICK_BLOCK
}
