// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import org.bukkit.Location;
import org.bukkit.entity.Cow;
import org.bukkit.entity.EntityType;

public class StandInCow extends StandInAnimal implements Cow {

	public StandInCow(Location location) {
		super(EntityType.COW, location, 10);
	}
}
