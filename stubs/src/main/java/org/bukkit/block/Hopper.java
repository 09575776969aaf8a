// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.block;

public interface Hopper extends Container {
}
