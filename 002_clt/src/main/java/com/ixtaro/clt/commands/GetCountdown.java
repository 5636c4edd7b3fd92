/*
 * Handles the clearlag command. With no arguments it sends each line of messages.getCountdown,
 * with %countdown% replaced by the plugin's shared counter. The counter is formatted through
 * secondsToString when settings.formatted is true, or shown as a plain number otherwise. The
 * argument "reload", with clt.reload permission, reloads the config, re-caches the unit labels and
 * reports the elapsed milliseconds. Any other input sends messages.wrongCommand. Every message is
 * a list of lines with '&' color codes translated.
 */
package com.ixtaro.clt.commands;

import com.ixtaro.clt.ClearLagTimer;

import java.util.concurrent.TimeUnit;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class GetCountdown implements CommandExecutor {
	private ClearLagTimer main;
	
	private int elapsedMillis;
	private long nanos;
	
	public GetCountdown(ClearLagTimer main) {
		this.main = main;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
		
		// Only the clearlag command is acted on, and the method always returns true, so Bukkit
		// never prints a usage message.
		if(cmd.getName().equalsIgnoreCase("clearlag")) {
			if(args.length == 0) {
				if(sender.hasPermission("clt.countdown")) {
					// A missing key reads as false, so the counter is then shown raw; for example,
					// a counter of 90 prints "90".
					if(main.configHandler.getConfigC().getBoolean("settings.formatted") == true) {
						for(String l : main.configHandler.getConfigC().getStringList("messages.getCountdown")) {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', l).replace("%countdown%", main.timeUtils.secondsToString(main.counter)));
						}
					} else {
						for(String l : main.configHandler.getConfigC().getStringList("messages.getCountdown")) {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', l).replace("%countdown%", Integer.toString(main.counter)));
						}
					}
				} else {
					for(String l : main.configHandler.getConfigC().getStringList("messages.noPermission")) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', l));
					}
				}
			} else if (args.length == 1) {
				// A sender without clt.reload falls through to wrongCommand, not to noPermission.
				if(args[0].equalsIgnoreCase("reload") && sender.hasPermission("clt.reload")) {
					nanos = System.nanoTime();
					main.configHandler.reloadConfigC();
					// Must follow the reload, or the cached labels would keep their old values.
					main.cache();
					nanos = System.nanoTime() - nanos;
					// The time covers both the reload and cache(), truncated to whole milliseconds
					// for %ms%.
					elapsedMillis = (int) TimeUnit.NANOSECONDS.toMillis(nanos);
					
					for(String l : main.configHandler.getConfigC().getStringList("messages.reload")) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', l).replace("%ms%", Integer.toString(elapsedMillis)));
					}
				} else {
					for(String l : main.configHandler.getConfigC().getStringList("messages.wrongCommand")) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', l));
					}
				}
			} else {
				// This branch is reached with two or more arguments.
				for(String l : main.configHandler.getConfigC().getStringList("messages.wrongCommand")) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', l));
				}
			}
		}
		return true;
	}

}
