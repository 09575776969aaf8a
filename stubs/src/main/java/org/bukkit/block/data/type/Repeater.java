// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.block.data.type;

import org.bukkit.block.data.Directional;

public interface Repeater extends Directional {

	int getDelay();

	/**
	 * @throws IllegalArgumentException for a delay outside 1..4
	 */
	void setDelay(int delay);

	int getMinimumDelay();

	int getMaximumDelay();
}
