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

	private static final Map<NamespacedKey, Enchantment> BY_KEY = new LinkedHashMap<>();
	private static final Map<String, Enchantment> BY_NAME = new LinkedHashMap<>();

	public static final Enchantment DIG_SPEED = register("efficiency", "DIG_SPEED", 5);
	public static final Enchantment SILK_TOUCH = register("silk_touch", "SILK_TOUCH", 1);
	public static final Enchantment DURABILITY = register("unbreaking", "DURABILITY", 3);
	public static final Enchantment LOOT_BONUS_BLOCKS = register("fortune", "LOOT_BONUS_BLOCKS", 3);
	public static final Enchantment DAMAGE_ALL = register("sharpness", "DAMAGE_ALL", 5);
	public static final Enchantment ARROW_DAMAGE = register("power", "ARROW_DAMAGE", 5);
	public static final Enchantment ARROW_KNOCKBACK = register("punch", "ARROW_KNOCKBACK", 2);
	public static final Enchantment ARROW_INFINITE = register("infinity", "ARROW_INFINITE", 1);
	public static final Enchantment MENDING = register("mending", "MENDING", 1);

	private static Enchantment register(String key, String name, int maxLevel) {
		Enchantment enchantment = new StandInEnchantment(NamespacedKey.minecraft(key), name, maxLevel);
		BY_KEY.put(enchantment.getKey(), enchantment);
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
	 * @return The enchantment, or null
	 */
	public static Enchantment getByKey(NamespacedKey key) {
		return BY_KEY.get(key);
	}

	/**
	 * @return The enchantment of that constant name, or null
	 */
	@Deprecated
	public static Enchantment getByName(String name) {
		return BY_NAME.get(name);
	}

	public static Enchantment[] values() {
		return BY_KEY.values().toArray(new Enchantment[0]);
	}
}
