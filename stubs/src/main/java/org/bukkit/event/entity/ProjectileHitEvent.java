// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/**
 * A projectile hits an entity or a block.
 */
public class ProjectileHitEvent extends EntityEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	private final Entity hitEntity;
	private boolean cancel;

	public ProjectileHitEvent(Projectile projectile, Entity hitEntity) {
		this(projectile, hitEntity, null);
	}

	public ProjectileHitEvent(Projectile projectile, Block hitBlock) {
		this(projectile, null, hitBlock);
	}

	/**
	 * The hit block is dropped in this stub; the real event keeps it and returns it from
	 * getHitBlock().
	 */
	private ProjectileHitEvent(Projectile projectile, Entity hitEntity, Block hitBlock) {
		super(projectile);
		this.hitEntity = hitEntity;
	}

	@Override
	public Projectile getEntity() {
		return (Projectile) entity;
	}

	/**
	 * The entity hit, or null.
	 */
	public Entity getHitEntity() {
		return hitEntity;
	}

	@Override
	public boolean isCancelled() {
		return cancel;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}
}
