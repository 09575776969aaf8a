// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;

public class StandInEnchantment extends Enchantment {

	private final NamespacedKey key;
	private final String name;
	private final int maxLevel;

	public StandInEnchantment(NamespacedKey key, String name, int maxLevel) {
		this.key = key;
		this.name = name;
		this.maxLevel = maxLevel;
	}

	@Override
	public NamespacedKey getKey() {
		return key;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getMaxLevel() {
		return maxLevel;
	}

	@Override
	public int getStartLevel() {
		return 1;
	}

	@Override
	public String toString() {
		return "Enchantment[" + key + ", " + name + "]";
	}
}
