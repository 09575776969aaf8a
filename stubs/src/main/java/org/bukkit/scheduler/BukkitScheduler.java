// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/**
 * Runs tasks on the server's main thread after a number of ticks, once or repeatedly. A delay of 0
 * runs the task on the next tick. An exception in a task is logged; a repeating task keeps running.
 * Scheduling for a plug-in that is not enabled throws
 * {@link org.bukkit.plugin.IllegalPluginAccessException}.
 */
public interface BukkitScheduler {

	/**
	 * @return the task id
	 */
	int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);

	BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);

	void cancelTask(int taskId);

	void cancelTasks(Plugin plugin);
}
