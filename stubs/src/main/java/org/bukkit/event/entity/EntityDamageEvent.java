// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/**
 * An entity is about to be damaged.
 */
public class EntityDamageEvent extends EntityEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	private double damage;
	private boolean cancel;

	public EntityDamageEvent(Entity damagee, DamageCause cause, double damage) {
		super(damagee);
		// The cause is dropped here; Bukkit returns it from getCause.
		this.damage = damage;
	}

	public double getDamage() {
		return damage;
	}

	@Override
	public boolean isCancelled() {
		return cancel;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}

	/**
	 * What dealt the damage.
	 */
	public enum DamageCause {
		ENTITY_ATTACK,
		PROJECTILE
	}
}
