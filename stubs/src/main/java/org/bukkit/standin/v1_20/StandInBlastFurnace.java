// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import org.bukkit.block.BlastFurnace;
import org.bukkit.event.inventory.InventoryType;

public class StandInBlastFurnace extends StandInFurnace implements BlastFurnace {

	StandInBlastFurnace(StandInBlock block) {
		super(block);
	}

	@Override
	InventoryType getInventoryType() {
		return InventoryType.BLAST_FURNACE;
	}

	@Override
	String getDefaultTitle() {
		return "Blast Furnace";
	}
}
