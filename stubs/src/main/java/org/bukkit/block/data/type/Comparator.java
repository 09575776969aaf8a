// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.block.data.type;

import org.bukkit.block.data.Directional;

public interface Comparator extends Directional {

	Mode getMode();

	void setMode(Mode mode);

	public enum Mode {
		COMPARE, SUBTRACT;
	}
}
