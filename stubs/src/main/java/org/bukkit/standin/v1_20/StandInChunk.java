// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import org.bukkit.Chunk;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * A 16 by 16 column of a stand-in world; one object per chunk. Chunks are always loaded (getting
 * one loads it, as World.getChunkAt does on the real server).
 */
public class StandInChunk implements Chunk {

	private final StandInWorld world;
	private final int x;
	private final int z;
	private final PersistentDataContainer data = new StandInPersistentDataContainer();
	private boolean forceLoaded;

	StandInChunk(StandInWorld world, int x, int z) {
		this.world = world;
		this.x = x;
		this.z = z;
	}

	@Override
	public int getX() {
		return x;
	}

	@Override
	public int getZ() {
		return z;
	}

	@Override
	public boolean isLoaded() {
		return true;
	}

	@Override
	public boolean load() {
		return true;
	}

	@Override
	public boolean isForceLoaded() {
		return forceLoaded;
	}

	@Override
	public void setForceLoaded(boolean forced) {
		forceLoaded = forced;
	}

	@Override
	public PersistentDataContainer getPersistentDataContainer() {
		return data;
	}

	@Override
	public String toString() {
		return "StandInChunk{world=" + world.getName() + ",x=" + x + ",z=" + z + "}";
	}
}
