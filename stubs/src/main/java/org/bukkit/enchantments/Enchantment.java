// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;
import org.bukkit.standin.v1_20.StandInEnchantment;

/**
 * Enchantments, under their Minecraft 1.20.4 constant names. Each constant is one shared object.
 */
public abstract class Enchantment implements Keyed {

	private static final Map<String, Enchantment> BY_NAME = new LinkedHashMap<>();

	/**
	 * This stub defines only this constant, unlike Bukkit, which defines every enchantment.
	 */
	public static final Enchantment ARROW_KNOCKBACK = register("punch", "ARROW_KNOCKBACK", 2);

	private static Enchantment register(String key, String name, int maxLevel) {
		Enchantment enchantment = new StandInEnchantment(NamespacedKey.minecraft(key), name, maxLevel);
		BY_NAME.put(name, enchantment);
		return enchantment;
	}

	/**
	 * @return The constant's name, e.g. "ARROW_KNOCKBACK"
	 */
	@Deprecated
	public abstract String getName();

	public abstract int getMaxLevel();

	public abstract int getStartLevel();

	/**
	 * @return The enchantment of that constant name, or null
	 */
	@Deprecated
	public static Enchantment getByName(String name) {
		return BY_NAME.get(name);
	}
}
