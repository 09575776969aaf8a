// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import org.bukkit.block.Container;
import org.bukkit.inventory.Inventory;

/**
 * The state of a container block. Its inventory is the block's live inventory (as on the real
 * server); the custom name is a snapshot, written back by update().
 */
public abstract class StandInContainer extends StandInBlockState implements Container {

	Inventory inventory;
	private String customName;

	StandInContainer(StandInBlock block) {
		super(block);
		this.inventory = block.inventory;
		this.customName = block.customName;
	}

	/** A fresh, empty inventory for the block, held by this state. */
	abstract Inventory createInventory();

	/** The title of the container's inventory: "Chest", "Dropper" ... */
	abstract String getDefaultTitle();

	/** The title a player sees when opening the block's inventory: its custom name if it has one. */
	String getTitle() {
		return block.customName != null ? block.customName : getDefaultTitle();
	}

	@Override
	public Inventory getInventory() {
		return inventory;
	}

	@Override
	public void setCustomName(String name) {
		customName = name;
	}

	@Override
	void writeBack() {
		block.customName = customName;
	}
}
