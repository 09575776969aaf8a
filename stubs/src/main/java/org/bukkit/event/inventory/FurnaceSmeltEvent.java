// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.event.inventory;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.BlockEvent;
import org.bukkit.inventory.ItemStack;

/**
 * A furnace (blast furnace, smoker) finishes smelting one item; cancelled, nothing is smelted.
 */
public class FurnaceSmeltEvent extends BlockEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	private final ItemStack source;
	private ItemStack result;
	private boolean cancel;

	public FurnaceSmeltEvent(Block furnace, ItemStack source, ItemStack result) {
		super(furnace);
		this.source = source;
		this.result = result;
	}

	/**
	 * The stack being smelted.
	 */
	public ItemStack getSource() {
		return source;
	}

	public ItemStack getResult() {
		return result;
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
