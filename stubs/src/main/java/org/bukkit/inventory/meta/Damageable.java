// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.inventory.meta;

public interface Damageable extends ItemMeta {

	/**
	 * @return Whether the damage is above 0
	 */
	boolean hasDamage();

	int getDamage();

	void setDamage(int damage);

	@Override
	Damageable clone();
}
