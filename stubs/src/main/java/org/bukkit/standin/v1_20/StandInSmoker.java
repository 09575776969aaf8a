// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import org.bukkit.block.Smoker;
import org.bukkit.event.inventory.InventoryType;

public class StandInSmoker extends StandInFurnace implements Smoker {

	StandInSmoker(StandInBlock block) {
		super(block);
	}

	@Override
	InventoryType getInventoryType() {
		return InventoryType.SMOKER;
	}

	@Override
	String getDefaultTitle() {
		return "Smoker";
	}
}
