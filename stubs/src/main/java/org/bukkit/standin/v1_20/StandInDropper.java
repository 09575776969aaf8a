// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import org.bukkit.block.Dropper;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

public class StandInDropper extends StandInContainer implements Dropper {

	StandInDropper(StandInBlock block) {
		super(block);
	}

	@Override
	Inventory createInventory() {
		return new StandInInventory(this, InventoryType.DROPPER, 9, getDefaultTitle());
	}

	@Override
	String getDefaultTitle() {
		return "Dropper";
	}
}
