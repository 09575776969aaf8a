// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * A human: a player.
 */
public interface HumanEntity extends LivingEntity, InventoryHolder {

	String getName();

	PlayerInventory getInventory();

	/**
	 * The open view; when no inventory is open, the view of the player's own inventory (type
	 * CRAFTING).
	 */
	InventoryView getOpenInventory();

	/**
	 * Closes the open inventory first, then opens this one.
	 */
	InventoryView openInventory(Inventory inventory);

	void closeInventory();

	/**
	 * The stack held on the mouse cursor in an open inventory (AIR when none).
	 */
	ItemStack getItemOnCursor();

	void setItemOnCursor(ItemStack item);

	GameMode getGameMode();

	void setGameMode(GameMode mode);
}
