// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit;

/**
 * The particles the plug-in shows (names of Minecraft 1.20.4). Showing them is a no-op here.
 */
public enum Particle {
	ASH, CAMPFIRE_COSY_SMOKE, COMPOSTER, DRIPPING_OBSIDIAN_TEAR, DRIP_LAVA, DRIP_WATER, WHITE_SMOKE;
}
