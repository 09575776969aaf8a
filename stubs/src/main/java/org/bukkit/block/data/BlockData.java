// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.block.data;

import org.bukkit.Material;

public interface BlockData extends Cloneable {

	Material getMaterial();

	/**
	 * @return The data as "minecraft:name[property=value,...]"
	 */
	String getAsString();

	BlockData clone();
}
