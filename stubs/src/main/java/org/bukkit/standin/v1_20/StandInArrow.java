// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.util.Vector;

/**
 * An arrow. Each tick it flies by its velocity (slowed by air, pulled down by gravity). On the
 * way it stops in the first solid block or hits the first living entity (firing ProjectileHitEvent,
 * then damaging it by its speed times its damage, rounded up; the arrow is then gone). An arrow
 * stuck in a block disappears after 1200 ticks.
 */
public class StandInArrow extends StandInEntity implements Arrow {

	private static final double STEP = 0.25;
	private double damage = 2.0;
	private boolean inBlock;
	private int ticksInBlock;

	public StandInArrow(Location location) {
		super(EntityType.ARROW, location);
	}

	@Override
	void tick() {
		super.tick();
		if (inBlock) {
			if (++ticksInBlock >= 1200) {
				remove();
			}
			return;
		}
		Vector velocity = getVelocity();
		Location from = location();
		double speed = velocity.length();
		int steps = Math.max(1, (int) Math.ceil(speed / STEP));
		StandInWorld world = (StandInWorld) getWorld();
		for (int i = 1; i <= steps; i++) {
			double x = from.getX() + velocity.getX() * i / steps;
			double y = from.getY() + velocity.getY() * i / steps;
			double z = from.getZ() + velocity.getZ() * i / steps;
			StandInBlock block = world.peekBlock((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
			if (block != null && block.getType().isSolid()) {
				inBlock = true;
				teleport(from.clone().add(velocity.clone().multiply((i - 1) / (double) steps)));
				setVelocity(new Vector(0, 0, 0));
				call(new ProjectileHitEvent(this, block));
				return;
			}
			for (Entity entity : world.findEntities(this, x, y, z, x, y, z)) {
				// Armor stands are passed through here; vanilla arrows do hit them.
				if (entity instanceof StandInLivingEntity && !(entity instanceof ArmorStand)) {
					Location at = from.clone();
					at.setX(x);
					at.setY(y);
					at.setZ(z);
					teleport(at);
					if (call(new ProjectileHitEvent(this, entity))) {
						continue;
					}
					((StandInLivingEntity) entity).damage(Math.ceil(speed * damage), this);
					remove();
					return;
				}
			}
		}
		teleport(from.clone().add(velocity));
		// Air drag is used even in water, where a vanilla arrow slows by 0.6.
		velocity.multiply(0.99);
		if (hasGravity()) {
			velocity.setY(velocity.getY() - 0.05);
		}
		setVelocity(velocity);
		if (location().getY() < -128) {
			remove();
		}
	}

	/** Fires the event; whether it was cancelled. */
	private static boolean call(ProjectileHitEvent event) {
		Bukkit.getPluginManager().callEvent(event);
		return event.isCancelled();
	}
}
