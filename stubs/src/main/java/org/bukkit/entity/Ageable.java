// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.entity;

/**
 * An entity that grows up: negative age is a baby, 0 or more an adult (above 0: may not breed yet).
 */
public interface Ageable extends LivingEntity {

	boolean isAdult();

	void setBaby();
}
