// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.plugin.IllegalPluginAccessException;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * The scheduler: tasks run on the server thread when {@link #tick()} reaches their tick. A task
 * scheduled during tick T with delay d runs in tick T + d, at the earliest in the next tick.
 */
public class StandInScheduler implements BukkitScheduler {

	private final Map<Integer, Task> tasks = new LinkedHashMap<>();
	private int nextId = 1;
	private long currentTick;

	/**
	 * Runs the tasks that are due, in the order of their due tick, then of scheduling. An exception
	 * in a task is logged; a repeating task is scheduled again all the same.
	 */
	public void tick() {
		currentTick++;
		List<Task> due = new ArrayList<>();
		for (Task task : tasks.values()) {
			if (task.nextRun <= currentTick) {
				due.add(task);
			}
		}
		due.sort(Comparator.comparingLong((Task task) -> task.nextRun).thenComparingInt(task -> task.id));
		for (Task task : due) {
			if (task.cancelled) {
				continue;
			}
			try {
				task.runnable.run();
			} catch (Throwable ex) {
				task.plugin.getLogger().log(Level.WARNING, String.format("Task #%s for %s generated an exception", task.id, task.plugin.getDescription().getFullName()), ex);
			}
			if (task.period > 0 && !task.cancelled) {
				task.nextRun = currentTick + task.period;
			} else {
				tasks.remove(task.id);
			}
		}
	}

	private Task schedule(Plugin plugin, Runnable runnable, long delay, long period) {
		if (plugin == null) {
			throw new IllegalArgumentException("Plugin cannot be null");
		}
		if (runnable == null) {
			throw new IllegalArgumentException("Task cannot be null");
		}
		if (!plugin.isEnabled()) {
			throw new IllegalPluginAccessException("Plugin attempted to register task while disabled");
		}
		if (period == 0) {
			period = 1;
		} else if (period < -1) {
			period = -1;
		}
		Task task = new Task(nextId++, plugin, runnable, currentTick + Math.max(delay, 0), period);
		tasks.put(task.id, task);
		return task;
	}

	@Override
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return schedule(plugin, task, delay, -1).id;
	}

	@Override
	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(plugin, task, delay, period);
	}

	@Override
	public void cancelTask(int taskId) {
		Task task = tasks.remove(taskId);
		if (task != null) {
			task.cancelled = true;
		}
	}

	@Override
	public void cancelTasks(Plugin plugin) {
		for (Task task : new ArrayList<>(tasks.values())) {
			if (task.plugin.equals(plugin)) {
				cancelTask(task.id);
			}
		}
	}

	private final class Task implements BukkitTask {

		private final int id;
		private final Plugin plugin;
		private final Runnable runnable;
		private final long period;
		private long nextRun;
		private boolean cancelled;

		private Task(int id, Plugin plugin, Runnable runnable, long nextRun, long period) {
			this.id = id;
			this.plugin = plugin;
			this.runnable = runnable;
			this.nextRun = nextRun;
			this.period = period;
		}

		@Override
		public int getTaskId() {
			return id;
		}
	}
}
