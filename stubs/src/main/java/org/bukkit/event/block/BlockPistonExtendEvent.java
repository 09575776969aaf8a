// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.event.block;

import java.util.Collections;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.HandlerList;

/**
 * A piston extends, pushing the blocks in front of it.
 */
public class BlockPistonExtendEvent extends BlockPistonEvent {

	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	private final List<Block> blocks;

	public BlockPistonExtendEvent(Block block, List<Block> blocks, BlockFace direction) {
		super(block, direction);
		this.blocks = blocks;
	}

	/**
	 * The blocks that move.
	 */
	public List<Block> getBlocks() {
		return Collections.unmodifiableList(blocks);
	}
}
