// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.entity;

/**
 * An animal: two adults of a kind in love mode near each other breed.
 */
public interface Animals extends Ageable {

	void setLoveModeTicks(int ticks);

	boolean isLoveMode();
}
