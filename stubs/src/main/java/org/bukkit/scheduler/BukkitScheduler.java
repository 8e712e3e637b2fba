// Stand-in for the Bukkit API, written from the calls that Scarecrows makes.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

// Tasks run on the server's ticks, on its one thread
public class BukkitScheduler {
	private final List<Runnable> tasks = new ArrayList<Runnable>();
	private final List<long[]> times = new ArrayList<long[]>();
	private long tick;

	// First run after delay ticks, then every period ticks
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.add(task);
		times.add(new long[] { tick + delay, period });
		return tasks.size();
	}

	public void tick() {
		tick++;
		for (int i = 0; i < tasks.size(); i++) {
			long[] time = times.get(i);
			if (tick >= time[0]) {
				// A negative period repeats every tick here, while Bukkit runs such a task once.
				time[0] = tick + time[1];
				tasks.get(i).run();
			}
		}
	}
}
