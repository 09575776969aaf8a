// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;

/**
 * A living entity: health, damage with the no-damage time after a hit, eye height.
 */
public class StandInLivingEntity extends StandInEntity implements LivingEntity {

	private double health;
	private int noDamageTicks;
	private double lastDamage;

	public StandInLivingEntity(EntityType type, Location location, double health) {
		super(type, location);
		this.health = health;
	}

	StandInLivingEntity(EntityType type, Location location, double health, UUID uuid) {
		super(type, location, uuid);
		this.health = health;
	}

	@Override
	void tick() {
		super.tick();
		if (noDamageTicks > 0) {
			noDamageTicks--;
		}
	}

	@Override
	public double getEyeHeight() {
		return getHeight() * 0.85;
	}

	@Override
	public Location getEyeLocation() {
		return getLocation().add(0, getEyeHeight(), 0);
	}

	@Override
	public double getHealth() {
		return health;
	}

	@Override
	public void setHealth(double health) {
		// Negative health is clamped to 0 here, while the real server's setHealth throws
		// IllegalArgumentException for health below 0 or above the maximum health.
		this.health = Math.max(0, health);
		if (this.health == 0) {
			die();
		}
	}

	/** Death: the entity leaves the world. */
	void die() {
		remove();
	}

	@Override
	public boolean isDead() {
		return super.isDead() || health <= 0;
	}

	@Override
	public void damage(double amount, Entity source) {
		if (isDead() || isInvulnerable()) {
			return;
		}
		boolean recovering = noDamageTicks > 10;
		if (recovering && amount <= lastDamage) {
			return;
		}
		DamageCause cause = source instanceof Projectile ? DamageCause.PROJECTILE : DamageCause.ENTITY_ATTACK;
		EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(source, this, cause, amount);
		Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			return;
		}
		double dealt = recovering ? event.getDamage() - lastDamage : event.getDamage();
		lastDamage = event.getDamage();
		if (!recovering) {
			noDamageTicks = 20;
		}
		setHealth(health - dealt);
	}

	@Override
	public int getNoDamageTicks() {
		return noDamageTicks;
	}

	@Override
	public void setNoDamageTicks(int ticks) {
		noDamageTicks = ticks;
	}

	/**
	 * Ignored here, like setCollidable and setInvisible below; on a real server each changes the
	 * entity.
	 */
	@Override
	public void setAI(boolean ai) {
	}

	@Override
	public void setCollidable(boolean collidable) {
	}

	@Override
	public void setInvisible(boolean invisible) {
	}
}
