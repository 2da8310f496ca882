// Stand-in for Bukkit's timers.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable
{
	static List<BukkitRunnable> timers = new ArrayList<>();
	long wait, period;

	/**
	 * Returns nothing and lacks Bukkit's IllegalStateException when the task is already scheduled.
	 */
	public void runTaskTimer(JavaPlugin plugin, long delay, long period)
	{
		wait = delay;
		this.period = period;
		timers.add(this);
	}

	public void cancel()
	{
		timers.remove(this);
	}

	public static void tick(int n)
	{
		for (int i = 0; i < n; i++)
		{
			for (BukkitRunnable timer : new ArrayList<>(timers))
			{
				if (timer.wait-- <= 0)
				{
					timer.wait = timer.period - 1;
					timer.run();
				}
			}
		}
	}
}
