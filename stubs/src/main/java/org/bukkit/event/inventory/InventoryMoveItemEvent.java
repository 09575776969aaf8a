// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.event.inventory;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * A block (a hopper, a dropper ...) moves an item from one inventory to another.
 */
public class InventoryMoveItemEvent extends Event implements Cancellable {

	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	private final Inventory sourceInventory;
	private final Inventory destinationInventory;
	private final ItemStack itemStack;
	private boolean cancel;

	/**
	 * @param didSourceInitiate whether the source's block moved the item (not kept by the stand-in)
	 */
	public InventoryMoveItemEvent(Inventory sourceInventory, ItemStack itemStack, Inventory destinationInventory, boolean didSourceInitiate) {
		this.sourceInventory = sourceInventory;
		this.itemStack = itemStack;
		this.destinationInventory = destinationInventory;
	}

	public Inventory getSource() {
		return sourceInventory;
	}

	public ItemStack getItem() {
		return itemStack.clone();
	}

	public Inventory getDestination() {
		return destinationInventory;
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
