// Stand-in for the Bukkit API (Bukkit is served by no registry).
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

	public void runTaskLater(Plugin plugin, long delay) {
		Bukkit.getScheduler().runTaskLater(plugin, this, delay);
	}
}
