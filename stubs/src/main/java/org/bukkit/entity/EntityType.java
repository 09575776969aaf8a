// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.entity;

/**
 * The kinds of entity (names as in Minecraft 1.20.4).
 */
public enum EntityType {
	DROPPED_ITEM,
	ARROW,
	ARMOR_STAND,
	CHICKEN,
	COW,
	PIG,
	SHEEP,
	ZOMBIE,
	PLAYER
}
