// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;

public class StandInArmorStand extends StandInLivingEntity implements ArmorStand {

	public StandInArmorStand(Location location) {
		super(EntityType.ARMOR_STAND, location, 20);
	}
}
