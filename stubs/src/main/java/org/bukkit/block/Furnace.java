// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.block;

import org.bukkit.inventory.FurnaceInventory;

/**
 * A furnace (also the base of blast furnaces and smokers).
 */
public interface Furnace extends Container {

	FurnaceInventory getInventory();

	/**
	 * Ticks of fuel left; counts down one per tick while above 0.
	 */
	short getBurnTime();

	void setBurnTime(short burnTime);
}
