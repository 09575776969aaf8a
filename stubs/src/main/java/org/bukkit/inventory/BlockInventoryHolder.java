// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.inventory;

import org.bukkit.block.Block;

public interface BlockInventoryHolder extends InventoryHolder {

	Block getBlock();
}
