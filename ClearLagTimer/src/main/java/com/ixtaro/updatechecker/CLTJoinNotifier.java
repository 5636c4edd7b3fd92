/*
 * Warns server operators on join that a newer release exists, combining the running version from
 * the held ClearLagTimer instance with its static update fields.
 */
package com.ixtaro.updatechecker;

import com.ixtaro.clt.ClearLagTimer;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class CLTJoinNotifier implements Listener {
	private ClearLagTimer main;
	
	public CLTJoinNotifier(ClearLagTimer main) {
		this.main = main;
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		// Non-operators, or a false static update flag, get no message at all.
		if (event.getPlayer().isOp() && ClearLagTimer.update) {
			event.getPlayer().sendMessage("§c[WARNING] §fYou are running §7ClearLagTimer " + this.main.version + "§f! Latest is: §a" + ClearLagTimer.latestUpdate + ClearLagTimer.downloadLink);
		}
	}
}
