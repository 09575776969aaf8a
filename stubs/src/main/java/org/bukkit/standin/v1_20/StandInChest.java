// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import org.bukkit.block.Chest;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

public class StandInChest extends StandInContainer implements Chest {

	StandInChest(StandInBlock block) {
		super(block);
	}

	@Override
	Inventory createInventory() {
		return new StandInInventory(this, InventoryType.CHEST, 27, getDefaultTitle());
	}

	@Override
	String getDefaultTitle() {
		return "Chest";
	}
}
