// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.scheduler;

/**
 * A scheduled task.
 */
public interface BukkitTask {

	int getTaskId();
}
