// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

/**
 * A snapshot of a block; changes reach the block on {@link #update()}.
 */
public interface BlockState {

	Block getBlock();

	Material getType();

	void setType(Material type);

	BlockData getBlockData();

	void setBlockData(BlockData data);

	Location getLocation();

	World getWorld();

	int getX();

	int getY();

	int getZ();

	/**
	 * Writes the snapshot back, unless the block has become another type meanwhile.
	 */
	boolean update();

	/**
	 * @param force also when the block has become another type (it is set back)
	 */
	boolean update(boolean force);
}
