// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.entity;

import org.bukkit.DyeColor;

public interface Sheep extends Animals {

	DyeColor getColor();

	void setColor(DyeColor color);

	boolean isSheared();

	void setSheared(boolean flag);
}
