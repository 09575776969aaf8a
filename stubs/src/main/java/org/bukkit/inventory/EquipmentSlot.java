// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.inventory;

public enum EquipmentSlot {
	/**
	 * Only the two hands here; Bukkit's enum also has FEET, LEGS, CHEST and HEAD.
	 */
	HAND, OFF_HAND;
}
