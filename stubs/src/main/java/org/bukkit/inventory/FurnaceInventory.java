// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.inventory;

/**
 * Slot 0 smelting, 1 fuel, 2 result. An empty slot gives null.
 */
public interface FurnaceInventory extends Inventory {

	ItemStack getFuel();

	void setResult(ItemStack stack);

	void setFuel(ItemStack stack);
}
