// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import org.bukkit.Location;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.EntityType;

public class StandInChicken extends StandInAnimal implements Chicken {

	public StandInChicken(Location location) {
		super(EntityType.CHICKEN, location, 4);
	}
}
