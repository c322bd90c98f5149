/*
 * Stand-in for the Bukkit API's scheduler: repeating tasks run by the server's tick count.
 */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final Map<Integer, Task> tasks = new LinkedHashMap<Integer, Task>();
	private int lastId;
	private long currentTick;

	private static class Task {
		Runnable task;
		long next;
		long period;
	}

	/**
	 * The task runs delay ticks from now, then every period ticks; the id cancels it.
	 */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		Task t = new Task();
		t.task = task;
		t.next = currentTick + delay;
		t.period = period;
		tasks.put(++lastId, t);
		return lastId;
	}

	public void cancelTask(int id) {
		tasks.remove(id);
	}

	/**
	 * Counts one tick and runs the tasks due; a task that fails is reported and runs again later.
	 */
	public void tick() {
		++currentTick;
		for (Map.Entry<Integer, Task> e : new ArrayList<Map.Entry<Integer, Task>>(tasks.entrySet())) {
			Task t = e.getValue();
			if (tasks.containsKey(e.getKey()) && t.next <= currentTick) {
				t.next += t.period;
				try {
					t.task.run();
				} catch (RuntimeException ex) {
					System.err.println("Task " + e.getKey() + " failed: " + ex);
				}
			}
		}
	}
}
