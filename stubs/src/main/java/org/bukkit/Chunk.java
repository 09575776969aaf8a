// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit;

import org.bukkit.persistence.PersistentDataHolder;

/**
 * A column of 16 by 16 blocks of a world.
 */
public interface Chunk extends PersistentDataHolder {

	int getX();

	int getZ();

	boolean isLoaded();

	boolean load();

	boolean isForceLoaded();

	void setForceLoaded(boolean forced);
}
