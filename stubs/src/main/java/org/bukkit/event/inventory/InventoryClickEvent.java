// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.event.inventory;

import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * A player clicks a slot of an open inventory view. Fired before the click takes effect; cancelled,
 * nothing moves.
 */
public class InventoryClickEvent extends InventoryInteractEvent {

	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	private final ClickType click;
	private final int rawSlot;
	private final int whichSlot;
	private final Inventory clickedInventory;

	/**
	 * The stand-in's constructor (the real one also takes the slot type and the inventory action).
	 *
	 * @param rawSlot the slot in the whole view: first the top inventory's slots, then the bottom
	 *                inventory's (see {@link InventoryView#convertSlot(int)});
	 *                {@link InventoryView#OUTSIDE} outside the window
	 */
	public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click) {
		super(view);
		this.rawSlot = rawSlot;
		this.click = click;
		this.clickedInventory = view.getInventory(rawSlot);
		this.whichSlot = view.convertSlot(rawSlot);
	}

	/**
	 * The inventory the clicked slot belongs to, or null outside the window.
	 */
	public Inventory getClickedInventory() {
		return clickedInventory;
	}

	/**
	 * The slot index within the clicked inventory.
	 */
	public int getSlot() {
		return whichSlot;
	}

	/**
	 * The stack in the clicked slot (null when empty or outside).
	 */
	public ItemStack getCurrentItem() {
		return getView().getItem(rawSlot);
	}

	/**
	 * The stack on the player's cursor (AIR when none).
	 */
	public ItemStack getCursor() {
		return getWhoClicked().getItemOnCursor();
	}

	public ClickType getClick() {
		return click;
	}

	public boolean isLeftClick() {
		return click.isLeftClick();
	}

	public boolean isRightClick() {
		return click.isRightClick();
	}

	public boolean isShiftClick() {
		return click.isShiftClick();
	}
}
