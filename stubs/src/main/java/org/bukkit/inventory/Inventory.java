// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

/**
 * Slots of item stacks. getItem and iteration give the live stack of a slot (null when empty);
 * setItem, setContents and addItem store copies. Searching members (addItem, containsAtLeast,
 * all, firstEmpty, remove) look at the storage slots: for a player inventory the 36 main slots.
 */
public interface Inventory extends Iterable<ItemStack> {

	int getSize();

	int getMaxStackSize();

	ItemStack getItem(int index);

	void setItem(int index, ItemStack item);

	/**
	 * Fills similar stacks up to their maximum stack size first, then empty slots. Changes the
	 * amounts of the given stacks as it goes, as the API does.
	 *
	 * @return What did not fit, by argument index
	 */
	HashMap<Integer, ItemStack> addItem(ItemStack... items) throws IllegalArgumentException;

	ItemStack[] getContents();

	void setContents(ItemStack[] items) throws IllegalArgumentException;

	ItemStack[] getStorageContents();

	/**
	 * @return Whether the stacks similar to the item hold at least amount items together
	 */
	boolean containsAtLeast(ItemStack item, int amount);

	HashMap<Integer, ? extends ItemStack> all(Material material);

	int firstEmpty();

	/**
	 * Empties every slot holding a stack equal to the item (amount included).
	 */
	void remove(ItemStack item);

	void clear(int index);

	void clear();

	/**
	 * @return The live list of the players who have this inventory open
	 */
	List<HumanEntity> getViewers();

	InventoryType getType();

	InventoryHolder getHolder();

	@Override
	ListIterator<ItemStack> iterator();
}
