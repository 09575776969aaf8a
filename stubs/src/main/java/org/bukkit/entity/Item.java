// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

/**
 * A dropped item lying in the world.
 */
public interface Item extends Entity {

	/**
	 * A copy of the item stack.
	 */
	ItemStack getItemStack();

	void setItemStack(ItemStack stack);
}
