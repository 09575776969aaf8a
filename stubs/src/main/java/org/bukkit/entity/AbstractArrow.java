// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.entity;

/**
 * An arrow-like projectile.
 */
public interface AbstractArrow extends Projectile {

	/**
	 * The base damage; a hit deals it times the arrow's speed, rounded up.
	 */
	double getDamage();

	void setDamage(double damage);

	boolean isInBlock();
}
