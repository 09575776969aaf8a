// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * 41 slots: 0-8 hotbar, 9-35 main, 36-39 armour, 40 off hand. The searching members (addItem,
 * first, contains...) look at the 36 main slots only. The main hand is hotbar slot heldItemSlot.
 */
public class StandInPlayerInventory extends StandInInventory implements PlayerInventory {

	private int heldItemSlot = 0;

	public StandInPlayerInventory(HumanEntity owner) {
		super(owner, InventoryType.PLAYER, 41, null);
	}

	@Override
	protected int getStorageSize() {
		return 36;
	}

	@Override
	public ItemStack getItemInMainHand() {
		ItemStack stack = getItem(heldItemSlot);
		return stack != null ? stack : new ItemStack(Material.AIR, 0);
	}

	@Override
	public void setItemInMainHand(ItemStack item) {
		setItem(heldItemSlot, item);
	}

	@Override
	public HumanEntity getHolder() {
		return (HumanEntity) super.getHolder();
	}
}
