// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.Item;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/**
 * A dropped item is about to vanish because of its age; cancelled, it stays.
 */
public class ItemDespawnEvent extends EntityEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	private boolean cancel;

	public ItemDespawnEvent(Item despawnee, Location loc) {
		// Location dropped; Bukkit returns it from getLocation.
		super(despawnee);
	}

	@Override
	public Item getEntity() {
		return (Item) entity;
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
