// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.inventory;

public interface Recipe {

	/**
	 * @return A copy of the result
	 */
	ItemStack getResult();
}
