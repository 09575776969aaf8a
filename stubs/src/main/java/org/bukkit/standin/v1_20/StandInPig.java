// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import org.bukkit.Location;
import org.bukkit.entity.Pig;
import org.bukkit.entity.EntityType;

public class StandInPig extends StandInAnimal implements Pig {

	public StandInPig(Location location) {
		super(EntityType.PIG, location, 10);
	}
}
