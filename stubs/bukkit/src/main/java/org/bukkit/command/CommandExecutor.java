// Stand-in for the Bukkit API (Bukkit is served by no registry).
package org.bukkit.command;

public interface CommandExecutor {

	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
