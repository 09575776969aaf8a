// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.Cancellable;

/**
 * A piston moves.
 */
public abstract class BlockPistonEvent extends BlockEvent implements Cancellable {

	private boolean cancel;

	public BlockPistonEvent(Block block, BlockFace direction) {
		// Direction dropped; Bukkit keeps it.
		super(block);
	}

	@Override
	public boolean isCancelled() {
		return cancel;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}
}
