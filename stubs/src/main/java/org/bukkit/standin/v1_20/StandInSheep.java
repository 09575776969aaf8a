// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Sheep;

/**
 * A sheep: white unless coloured; once sheared it stays so.
 */
public class StandInSheep extends StandInAnimal implements Sheep {

	private DyeColor color = DyeColor.WHITE;
	private boolean sheared;

	public StandInSheep(Location location) {
		super(EntityType.SHEEP, location, 8);
	}

	@Override
	public DyeColor getColor() {
		return color;
	}

	@Override
	public void setColor(DyeColor color) {
		this.color = color;
	}

	@Override
	public boolean isSheared() {
		return sheared;
	}

	@Override
	public void setSheared(boolean flag) {
		sheared = flag;
	}
}
