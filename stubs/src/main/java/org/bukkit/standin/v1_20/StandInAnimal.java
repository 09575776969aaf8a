// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import org.bukkit.Location;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

/**
 * An animal. Age below 0 is a baby (it grows one tick per tick); 0 is an adult that may breed;
 * above 0 an adult that must wait (it counts down). Love mode counts down and only lasts on an
 * adult of age 0: two such animals of one kind within 8 blocks breed, which ends their love mode,
 * makes them wait 6000 ticks and brings a baby of their kind.
 */
public class StandInAnimal extends StandInLivingEntity implements Animals {

	private static final int BABY_AGE = -24000;
	private static final int BREED_WAIT = 6000;
	private int age;
	private int loveModeTicks;

	public StandInAnimal(EntityType type, Location location, double health) {
		super(type, location, health);
	}

	@Override
	void tick() {
		super.tick();
		if (age < 0) {
			age++;
		} else if (age > 0) {
			age--;
		}
		if (age != 0) {
			loveModeTicks = 0;
		}
		if (loveModeTicks > 0) {
			loveModeTicks--;
			if (loveModeTicks > 0) {
				breed();
			}
		}
	}

	private void breed() {
		for (Entity entity : getNearbyEntities(8, 8, 8)) {
			if (entity.getType() != getType() || !(entity instanceof StandInAnimal)) {
				continue;
			}
			StandInAnimal partner = (StandInAnimal) entity;
			if (partner.age == 0 && partner.loveModeTicks > 0) {
				loveModeTicks = 0;
				partner.loveModeTicks = 0;
				age = BREED_WAIT;
				partner.age = BREED_WAIT;
				// Breeding is instant here, with no EntityBreedEvent or experience as on a Bukkit
				// server.
				StandInAnimal baby = (StandInAnimal) getWorld().spawnEntity(getLocation(), getType());
				baby.setBaby();
				// Takes this parent's colour; vanilla mixes both parents' dyes.
				if (this instanceof StandInSheep) {
					((StandInSheep) baby).setColor(((StandInSheep) this).getColor());
				}
				return;
			}
		}
	}

	@Override
	public boolean isAdult() {
		return age >= 0;
	}

	@Override
	public void setBaby() {
		if (age >= 0) {
			age = BABY_AGE;
		}
	}

	@Override
	public void setLoveModeTicks(int ticks) {
		loveModeTicks = ticks;
	}

	@Override
	public boolean isLoveMode() {
		return loveModeTicks > 0;
	}
}
