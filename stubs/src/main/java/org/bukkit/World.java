// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/**
 * A world: blocks, chunks, entities, time of day and weather.
 */
public interface World {

	String getName();

	Block getBlockAt(int x, int y, int z);

	Block getBlockAt(Location location);

	Chunk getChunkAt(int x, int z);

	Chunk getChunkAt(Location location);

	Chunk getChunkAt(Block block);

	List<Entity> getEntities();

	/**
	 * Entities whose bounding box meets the box of the given half sizes around the location.
	 */
	Collection<Entity> getNearbyEntities(Location location, double x, double y, double z);

	Item dropItem(Location location, ItemStack item);

	Item dropItemNaturally(Location location, ItemStack item);

	Entity spawnEntity(Location location, EntityType type);

	/**
	 * The time of day in ticks, 0 to 23999.
	 */
	long getTime();

	void setTime(long time);

	boolean hasStorm();

	void setStorm(boolean hasStorm);

	void playSound(Location location, Sound sound, float volume, float pitch);

	void spawnParticle(Particle particle, Location location, int count);

	void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);
}
