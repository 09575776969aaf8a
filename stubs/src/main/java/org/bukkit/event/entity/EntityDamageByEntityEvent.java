// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/**
 * An entity is about to be damaged by another entity (a mob, a player, an arrow ...). Its handlers
 * are kept in the handler list of {@link EntityDamageEvent}, as in the real API.
 */
public class EntityDamageByEntityEvent extends EntityDamageEvent {

	private final Entity damager;

	public EntityDamageByEntityEvent(Entity damager, Entity damagee, DamageCause cause, double damage) {
		super(damagee, cause, damage);
		this.damager = damager;
	}

	public Entity getDamager() {
		return damager;
	}
}
