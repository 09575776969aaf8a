// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataHolder;

/**
 * Display name, lore, enchantments, flags and data of an item stack. ItemStack.getItemMeta()
 * gives a copy; changes take effect through ItemStack.setItemMeta(). Every meta here is also a
 * Damageable.
 */
public interface ItemMeta extends Cloneable, PersistentDataHolder {

	boolean hasDisplayName();

	/**
	 * @return The display name, "" when there is none
	 */
	String getDisplayName();

	/**
	 * @param name The name; null or "" removes it
	 */
	void setDisplayName(String name);

	boolean hasLore();

	/**
	 * @return A copy of the lore lines, or null when there is no lore
	 */
	List<String> getLore();

	/**
	 * @param lore The lines; null or an empty list removes the lore
	 */
	void setLore(List<String> lore);

	boolean hasEnchant(Enchantment ench);

	Map<Enchantment, Integer> getEnchants();

	/**
	 * @param ignoreLevelRestriction Allows levels outside the enchantment's start..max levels
	 * @return Whether the meta changed
	 */
	boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);

	void addItemFlags(ItemFlag... itemFlags);

	Set<ItemFlag> getItemFlags();

	ItemMeta clone();
}
