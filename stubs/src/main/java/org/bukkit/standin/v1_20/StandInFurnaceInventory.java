// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * The inventory of a furnace, blast furnace or smoker: slot 0 smelting, 1 fuel, 2 result.
 */
public class StandInFurnaceInventory extends StandInInventory implements FurnaceInventory {

	/**
	 * @param type FURNACE, BLAST_FURNACE or SMOKER
	 */
	public StandInFurnaceInventory(InventoryHolder holder, InventoryType type) {
		super(holder, type, 3, null);
	}

	@Override
	public ItemStack getFuel() {
		return getItem(1);
	}

	@Override
	public void setResult(ItemStack stack) {
		setItem(2, stack);
	}

	@Override
	public void setFuel(ItemStack stack) {
		setItem(1, stack);
	}
}
