// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import org.bukkit.block.Furnace;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.Inventory;

/**
 * The state of a furnace (and the base of blast furnaces and smokers): burn time, cook time and
 * total cook time are snapshots, written back by update(). The world burns a furnace down by one
 * tick of burn time per tick.
 */
public class StandInFurnace extends StandInContainer implements Furnace {

	private short burnTime;
	private short cookTime;
	private int cookTimeTotal;

	StandInFurnace(StandInBlock block) {
		super(block);
		burnTime = block.burnTime;
		cookTime = block.cookTime;
		cookTimeTotal = block.cookTimeTotal;
	}

	InventoryType getInventoryType() {
		return InventoryType.FURNACE;
	}

	@Override
	Inventory createInventory() {
		return new StandInFurnaceInventory(this, getInventoryType());
	}

	@Override
	String getDefaultTitle() {
		return "Furnace";
	}

	@Override
	public FurnaceInventory getInventory() {
		return (FurnaceInventory) inventory;
	}

	@Override
	public short getBurnTime() {
		return burnTime;
	}

	@Override
	public void setBurnTime(short burnTime) {
		this.burnTime = burnTime;
	}

	@Override
	void writeBack() {
		super.writeBack();
		block.burnTime = burnTime;
		block.cookTime = cookTime;
		block.cookTimeTotal = cookTimeTotal;
	}
}
