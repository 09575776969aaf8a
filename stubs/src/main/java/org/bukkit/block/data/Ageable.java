// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.block.data;

public interface Ageable extends BlockData {

	int getAge();

	/**
	 * @throws IllegalArgumentException for an age outside 0..getMaximumAge()
	 */
	void setAge(int age);

	int getMaximumAge();
}
