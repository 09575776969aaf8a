// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

/**
 * What a player has open: a top inventory over the bottom one (the player's own). Raw slots
 * number the top inventory's slots first, then the player's main slots 9-35, then the hotbar 0-8.
 */
public abstract class InventoryView {

	public static final int OUTSIDE = -999;

	public abstract Inventory getTopInventory();

	public abstract Inventory getBottomInventory();

	public abstract HumanEntity getPlayer();

	public abstract InventoryType getType();

	public abstract String getTitle();

	public ItemStack getItem(int slot) {
		Inventory inventory = getInventory(slot);
		return inventory == null ? null : inventory.getItem(convertSlot(slot));
	}

	/**
	 * @return The inventory the raw slot belongs to, or null for OUTSIDE and -1
	 */
	public final Inventory getInventory(int rawSlot) {
		if(rawSlot == OUTSIDE || rawSlot == -1)
			return null;
		if(rawSlot < 0)
			throw new IllegalArgumentException("Negative, non outside slot " + rawSlot);
		if(rawSlot >= countSlots())
			throw new IllegalArgumentException("Slot " + rawSlot + " greater than inventory slot count");
		return rawSlot < getTopInventory().getSize() ? getTopInventory() : getBottomInventory();
	}

	/**
	 * @return The slot index within the inventory the raw slot belongs to
	 */
	public final int convertSlot(int rawSlot) {
		int numInTop = getTopInventory().getSize();
		if(rawSlot < numInTop)
			return rawSlot;
		int slot = rawSlot - numInTop;
		if(getType() == InventoryType.CRAFTING || getType() == InventoryType.CREATIVE) {
			// Raw slots 5-8 of the player's own view are the armour (39 down to 36), 45 the off hand.
			if(slot < 4)
				return 39 - slot;
			if(slot > 39)
				return slot;
			slot -= 4;
		}
		// The hotbar comes last among the raw slots but first in the player inventory.
		return slot >= 27 ? slot - 27 : slot + 9;
	}

	public final int countSlots() {
		return getTopInventory().getSize() + getBottomInventory().getSize();
	}
}
