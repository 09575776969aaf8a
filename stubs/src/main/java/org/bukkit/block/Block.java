// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.block;

import java.util.Collection;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;

/**
 * A block at one position of a world.
 */
public interface Block {

	World getWorld();

	int getX();

	int getZ();

	Location getLocation();

	Chunk getChunk();

	Material getType();

	void setType(Material type);

	BlockData getBlockData();

	void setBlockData(BlockData data);

	/**
	 * A snapshot of the block; {@link BlockState#update()} writes it back.
	 */
	BlockState getState();

	Block getRelative(BlockFace face);

	Block getRelative(BlockFace face, int distance);

	Block getRelative(int modX, int modY, int modZ);

	/**
	 * The items breaking this block gives.
	 */
	Collection<ItemStack> getDrops();

	byte getLightFromSky();

	boolean applyBoneMeal(BlockFace face);

	boolean isEmpty();
}
