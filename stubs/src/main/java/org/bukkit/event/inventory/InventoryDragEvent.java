// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.event.inventory;

import java.util.Map;

import org.bukkit.event.HandlerList;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * A player drags the cursor's stack over slots of an open view, spreading it.
 */
public class InventoryDragEvent extends InventoryInteractEvent {

	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	/**
	 * @param right whether the right button drags (one item per slot)
	 * @param slots the stacks the raw slots get
	 */
	public InventoryDragEvent(InventoryView what, ItemStack newCursor, ItemStack oldCursor, boolean right, Map<Integer, ItemStack> slots) {
		// Only the view is kept; Bukkit keeps the others.
		super(what);
	}
}
