// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import org.bukkit.block.Hopper;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

public class StandInHopper extends StandInContainer implements Hopper {

	StandInHopper(StandInBlock block) {
		super(block);
	}

	@Override
	Inventory createInventory() {
		return new StandInInventory(this, InventoryType.HOPPER, 5, getDefaultTitle());
	}

	@Override
	String getDefaultTitle() {
		return "Item Hopper";
	}
}
