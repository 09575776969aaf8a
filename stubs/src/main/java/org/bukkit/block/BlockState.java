// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

/**
 * A snapshot of a block; changes reach the block on {@link #update()}.
 */
public interface BlockState {

	Block getBlock();

	Material getType();

	BlockData getBlockData();

	Location getLocation();

	/**
	 * Writes the snapshot back, unless the block has become another type meanwhile.
	 */
	boolean update();

	/**
	 * @param force also when the block has become another type (it is set back)
	 */
	boolean update(boolean force);
}
