// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Zombie;

public class StandInZombie extends StandInLivingEntity implements Zombie {

	public StandInZombie(Location location) {
		super(EntityType.ZOMBIE, location, 20);
	}
}
