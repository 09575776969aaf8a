package com.MT.triggersUtility.Events;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

/**
 * Fired by TUInventory for a click in one of its inventories that is not an interface, with the
 * data string the inventory was created with.
 */
public class TUClickEvent extends Event {

	/**
	 * Bukkit finds listeners through the static getHandlerList, so all instances share this list.
	 */
	private static final HandlerList handlers = new HandlerList();

	private Inventory inventory;
	private String data;
	/**
	 * The click event itself, so a listener can cancel it or read its slot and clicked item.
	 */
	private InventoryClickEvent event;

	public TUClickEvent(Inventory inventory, String data, InventoryClickEvent event) {
		this.inventory = inventory;
		this.data = data;
		this.event = event;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public String getData() {
		return data;
	}

	public InventoryClickEvent getEvent() {
		return event;
	}

	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
