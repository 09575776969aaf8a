// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import org.bukkit.block.Dispenser;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

public class StandInDispenser extends StandInContainer implements Dispenser {

	StandInDispenser(StandInBlock block) {
		super(block);
	}

	@Override
	Inventory createInventory() {
		return new StandInInventory(this, InventoryType.DISPENSER, 9, getDefaultTitle());
	}

	@Override
	String getDefaultTitle() {
		return "Dispenser";
	}
}
