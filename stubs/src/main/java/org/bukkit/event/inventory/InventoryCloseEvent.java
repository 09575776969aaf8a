// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.event.inventory;

import org.bukkit.event.HandlerList;
import org.bukkit.inventory.InventoryView;

/**
 * A player closes an inventory view.
 */
public class InventoryCloseEvent extends InventoryEvent {

	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	public InventoryCloseEvent(InventoryView transaction) {
		super(transaction);
	}
}
