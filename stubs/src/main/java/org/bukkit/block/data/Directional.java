// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.block.data;

import java.util.Set;

import org.bukkit.block.BlockFace;

public interface Directional extends BlockData {

	BlockFace getFacing();

	/**
	 * @throws IllegalArgumentException for a face not in getFaces()
	 */
	void setFacing(BlockFace facing);

	Set<BlockFace> getFaces();
}
