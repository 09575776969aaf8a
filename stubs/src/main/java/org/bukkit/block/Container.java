// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.block;

import org.bukkit.inventory.BlockInventoryHolder;
import org.bukkit.inventory.Inventory;

/**
 * A block with an inventory.
 */
public interface Container extends TileState, BlockInventoryHolder {

	/**
	 * The block's live inventory.
	 */
	Inventory getInventory();

	void setCustomName(String name);
}
