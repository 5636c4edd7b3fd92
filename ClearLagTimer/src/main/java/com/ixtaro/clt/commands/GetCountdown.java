/*
 * Handles the clearlag command: with no arguments it shows the seconds left on the plugin's shared
 * counter, and with one argument it reloads the config or shows the plugin version. Every reply is
 * a config message list, sent line by line with '&' colour codes translated and placeholders
 * filled in.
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

	// Millisecond Variables
	private int elapsedMillis;
	/**
	 * Carry the reload timing from the start stamp to the %ms% value sent back.
	 */
	private long timerNanos;
	
	public GetCountdown(ClearLagTimer main) {
        this.main = main;
    }
	
	/**
	 * Only a wrong command returns false, so Bukkit also sends the command's usage text after the
	 * wrongCommand message.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		if(cmd.getName().equalsIgnoreCase("clearlag")) {

			if(args.length == 0) {
				if(sender.hasPermission("clt.countdown")) {
					// settings.formatted chooses the display: when false the counter goes in as a
					// bare number, so 90 becomes "90"; when true secondsToString renders it.
					if(main.configHandler.getConfigC().getBoolean("settings.formatted")) {

						for(String message : main.configHandler.getConfigC().getStringList("messages.getCountdown")) {
							// Colour codes are translated before the placeholder is replaced, so
							// any '&' in the inserted value is left as it is.
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message).replace("%countdown%", main.timeUtils.secondsToString(main.counter)));
						}

					} else {

						for(String message : main.configHandler.getConfigC().getStringList("messages.getCountdown")) {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message).replace("%countdown%", Integer.toString(main.counter)));
						}

					}
				} else {
					for(String message : main.configHandler.getConfigC().getStringList("messages.noPermission")) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
					}
					
				}
				return true;
			}
			
			if(args.length == 1) {
				
				// Permission is part of the match, so a sender without clt.reload falls through to
				// the version test and then gets the wrongCommand messages rather than
				// noPermission.
				if(args[0].equalsIgnoreCase("reload") && sender.hasPermission("clt.reload")) {
					timerNanos = System.nanoTime();
					// The timing covers both reloading the file and refreshing the cached labels,
					// and the reply uses messages.reload from the freshly loaded config.
					main.configHandler.reloadConfigC();
					main.cache();
					timerNanos = System.nanoTime() - timerNanos;
					elapsedMillis = (int)TimeUnit.NANOSECONDS.toMillis(timerNanos);
					for(String message : main.configHandler.getConfigC().getStringList("messages.reload")) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message).replace("%ms%", Integer.toString(elapsedMillis)));
					}
					return true;
				}
				
				if(args[0].equalsIgnoreCase("version")) {
					if(sender.hasPermission("clt.version")) {
						for(String message : main.configHandler.getConfigC().getStringList("messages.versionCheck")) {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message).replace("%version%", main.version));
						}
						return true;
					} else {
						for(String message : main.configHandler.getConfigC().getStringList("messages.noPermission")) {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
						}
						return true;
					}
				}
				
				for(String message : main.configHandler.getConfigC().getStringList("messages.wrongCommand")) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
				}
				return false;
			}
			
			// Two or more arguments also count as a wrong command.
			for(String message : main.configHandler.getConfigC().getStringList("messages.wrongCommand")) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
			}
			return false;
			
		}
		// Reached only for a command whose name is not clearlag.
		return false;
	}

}
