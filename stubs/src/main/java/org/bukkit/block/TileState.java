// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.block;

/**
 * The state of a block that has a block entity.
 */
public interface TileState extends BlockState {
}
