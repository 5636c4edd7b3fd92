// Stand-in for the Bukkit API (Bukkit is served by no registry): tasks run on the stand-in server's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private static class Task {
		Runnable runnable;
		long due, period;
	}

	private final Map<Integer, Task> tasks = new LinkedHashMap<>();
	private long ticks;
	private int lastId;

	/** The period 0 runs the task once. */
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task();
		task.runnable = runnable;
		task.due = ticks + delay;
		task.period = period;
		tasks.put(++lastId, task);
		return lastId;
	}

	public void runTaskLater(Plugin plugin, Runnable runnable, long delay) {
		scheduleSyncRepeatingTask(plugin, runnable, delay, 0);
	}

	public void cancelTask(int taskId) {
		tasks.remove(taskId);
	}

	/** One tick: runs each task that is due, so a running task may cancel itself and schedule another. */
	public void tick() {
		ticks++;
		for (Map.Entry<Integer, Task> entry : new ArrayList<>(tasks.entrySet())) {
			Task task = entry.getValue();
			if (tasks.containsKey(entry.getKey()) && task.due <= ticks) {
				if (task.period > 0) {
					task.due = ticks + task.period;
				} else {
					tasks.remove(entry.getKey());
				}
				task.runnable.run();
			}
		}
	}
}
