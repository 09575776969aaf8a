// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/**
 * 41 slots: 0-8 hotbar, 9-35 main, 36-39 boots, leggings, chestplate, helmet, 40 off hand.
 */
public interface PlayerInventory extends Inventory {

	/**
	 * @return The held stack, or an AIR stack of amount 0 when the hand is empty (never null)
	 */
	ItemStack getItemInMainHand();

	void setItemInMainHand(ItemStack item);

	@Override
	HumanEntity getHolder();
}
