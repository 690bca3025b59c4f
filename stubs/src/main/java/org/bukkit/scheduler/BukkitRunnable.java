// Stand-in: part of a plain stand-in of the Bukkit server, written from the plug-in's own calls.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

	private long nextRun;
	private long period;
	private boolean cancelled;

	/** Runs after delay ticks, then every period ticks, until cancelled. */
	public void runTaskTimer(Plugin plugin, long delay, long period) {
		this.period = period;
		this.nextRun = ((CraftServer) Bukkit.getServer()).schedule(this) + delay;
	}

	/** Stops the later runs; a run under way goes on to its end. */
	public void cancel() {
		cancelled = true;
	}

	/**
	 * Called by the scheduler each tick: runs when this run's tick has come. False once
	 * cancelled, so the scheduler drops it.
	 */
	public boolean tick(long currentTick) {
		if(!cancelled && nextRun <= currentTick) {
			run();
			nextRun = currentTick + period;
		}
		return !cancelled;
	}
}
