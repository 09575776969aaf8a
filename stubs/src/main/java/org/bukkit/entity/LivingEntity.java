// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.entity;

import org.bukkit.Location;

/**
 * An entity with health.
 */
public interface LivingEntity extends Entity {

	double getEyeHeight();

	Location getEyeLocation();

	double getHealth();

	/**
	 * @param health 0 kills the entity
	 */
	void setHealth(double health);

	/**
	 * Deals damage from the source, firing an EntityDamageByEntityEvent. During the no-damage time
	 * after a hit (more than 10 ticks left) only damage above the last hit's counts.
	 */
	void damage(double amount, Entity source);

	int getNoDamageTicks();

	void setNoDamageTicks(int ticks);

	void setAI(boolean ai);

	void setCollidable(boolean collidable);

	void setInvisible(boolean invisible);
}
