package com.MT.triggersUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Static helpers for building item stacks and reading their names and lore.
 */
public class TUItems {

	/**
	 * @param name The display name, or null for none
	 * @param lore The lore lines, or null for none
	 */
	public static ItemStack createItem(Material mat, String name, List<String> lore) {
		ItemStack stack = new ItemStack(mat);
		ItemMeta meta = stack.getItemMeta();
		if(name != null)
			meta.setDisplayName(name);
		if(lore != null)
			meta.setLore(lore);
		stack.setItemMeta(meta);
		return stack;
	}

	public static ArrayList<String> basicLore(String... lines) {
		return new ArrayList<String>(Arrays.asList(lines));
	}

	public static void addLore(ItemStack stack, String line) {
		addLore(stack, Collections.singletonList(line));
	}

	/**
	 * Appends the lines after any lore the stack already has.
	 */
	public static void addLore(ItemStack stack, List<String> lines) {
		ItemMeta meta = stack.getItemMeta();
		ArrayList<String> lore = new ArrayList<String>();
		if(meta.hasLore())
			lore.addAll(meta.getLore());
		// New lines go after the existing ones, so adding "A" then "B" gives the lore A, B.
		lore.addAll(lines);
		meta.setLore(lore);
		stack.setItemMeta(meta);
	}

	/**
	 * @return False for null and for air.
	 */
	public static boolean isValid(ItemStack stack) {
		return stack != null && !stack.getType().isAir();
	}

	/**
	 * @param ignoreColor Compares the names with their colour codes stripped
	 * @param exact The display name must equal the name; otherwise containing it is enough
	 * @return False when the stack has no display name.
	 */
	public static boolean hasName(ItemStack stack, String name, boolean ignoreColor, boolean exact) {
		if(!isValid(stack) || !stack.getItemMeta().hasDisplayName())
			return false;
		String displayName = stack.getItemMeta().getDisplayName();
		if(ignoreColor) {
			displayName = ChatColor.stripColor(displayName);
			// Both sides are stripped, so a coloured search name still matches an uncoloured
			// display name and the other way round.
			name = ChatColor.stripColor(name);
		}
		if(exact)
			return displayName.equals(name);
		// Containment is enough here: the name "Iron" matches the display name "Iron Gear".
		return displayName.contains(name);
	}

	/**
	 * True if a lore line equals the line, colour codes included.
	 */
	public static boolean hasLoreLine(ItemStack stack, String line) {
		if(!isValid(stack) || !stack.getItemMeta().hasLore())
			return false;
		// List.contains uses equals, so colour codes and letter case must match exactly.
		return stack.getItemMeta().getLore().contains(line);
	}

	/**
	 * True if a lore line equals the line once colour codes are stripped from both.
	 */
	public static boolean hasLoreLineNoColor(ItemStack stack, String line) {
		if(!isValid(stack) || !stack.getItemMeta().hasLore())
			return false;
		for(String loreLine : stack.getItemMeta().getLore()) {
			if(ChatColor.stripColor(loreLine).equals(ChatColor.stripColor(line)))
				return true;
		}
		return false;
	}

	/**
	 * Removes every lore line that equals the line once colour codes are stripped. A stack left
	 * without lines has no lore at all, as before the lines were added.
	 */
	public static void removeLoreNoColor(ItemStack stack, String line) {
		if(!hasLoreLineNoColor(stack, line))
			return;
		ItemMeta meta = stack.getItemMeta();
		ArrayList<String> lore = new ArrayList<String>();
		for(String loreLine : meta.getLore()) {
			if(!ChatColor.stripColor(loreLine).equals(ChatColor.stripColor(line)))
				lore.add(loreLine);
		}
		// Null clears the lore, so hasLore is false again rather than true for an empty list.
		meta.setLore(lore.isEmpty() ? null : lore);
		stack.setItemMeta(meta);
	}

	/**
	 * Writes the stack as YAML: type, amount, display name, lore, enchantments, flags and damage.
	 * Enchantments and flags are sorted, so equal stacks always give equal strings.
	 *
	 * @return The string, or null for a null stack
	 */
	@SuppressWarnings("deprecation")
	public static String createStackString(ItemStack stack) {
		if(stack == null)
			return null;
		YamlConfiguration yaml = new YamlConfiguration();
		// Written as the Material constant name so that createStackFromString can read it back
		// with Material.valueOf.
		yaml.set("type", stack.getType().name());
		yaml.set("amount", stack.getAmount());
		ItemMeta meta = stack.getItemMeta();
		if(meta != null) {
			if(meta.hasDisplayName())
				yaml.set("name", meta.getDisplayName());
			if(meta.hasLore())
				yaml.set("lore", meta.getLore());
			ArrayList<String> enchants = new ArrayList<String>();
			for(Map.Entry<Enchantment, Integer> enchant : meta.getEnchants().entrySet())
				enchants.add(enchant.getKey().getName() + ":" + enchant.getValue());
			// The enchantment map has no fixed order; sorting the "NAME:level" strings is what
			// makes equal stacks give equal strings.
			Collections.sort(enchants);
			if(!enchants.isEmpty())
				yaml.set("enchants", enchants);
			ArrayList<String> flags = new ArrayList<String>();
			for(ItemFlag flag : meta.getItemFlags())
				flags.add(flag.name());
			Collections.sort(flags);
			if(!flags.isEmpty())
				yaml.set("flags", flags);
			if(((Damageable) meta).hasDamage())
				yaml.set("damage", ((Damageable) meta).getDamage());
		}
		return yaml.saveToString();
	}

	/**
	 * Rebuilds a stack written by createStackString.
	 *
	 * @return The stack, or null for a null or unreadable string
	 */
	@SuppressWarnings("deprecation")
	public static ItemStack createStackFromString(String string) {
		if(string == null)
			return null;
		YamlConfiguration yaml = new YamlConfiguration();
		try {
			// Malformed YAML throws here; it is printed and the method gives null instead of a
			// stack.
			yaml.loadFromString(string);
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
		// The type must be a Material constant name exactly as createStackString wrote it.
		ItemStack stack = new ItemStack(Material.valueOf(yaml.getString("type")), yaml.getInt("amount"));
		ItemMeta meta = stack.getItemMeta();
		if(meta != null) {
			if(yaml.contains("name"))
				meta.setDisplayName(yaml.getString("name"));
			if(yaml.contains("lore"))
				meta.setLore(yaml.getStringList("lore"));
			// getStringList gives an empty list for a missing key, so stacks without enchantments
			// or flags skip these loops.
			for(String enchant : yaml.getStringList("enchants")) {
				// Each entry is "NAME:level", as createStackString wrote it; the level follows the
				// colon.
				String[] parts = enchant.split(":");
				// True lets a level above the enchantment's normal maximum come back as it was
				// saved.
				meta.addEnchant(Enchantment.getByName(parts[0]), Integer.parseInt(parts[1]), true);
			}
			for(String flag : yaml.getStringList("flags"))
				meta.addItemFlags(ItemFlag.valueOf(flag));
			if(yaml.contains("damage"))
				((Damageable) meta).setDamage(yaml.getInt("damage"));
			stack.setItemMeta(meta);
		}
		return stack;
	}
}
