// Stand-in for the Bukkit API (Bukkit is served by no registry).
package org.bukkit.command;

public interface CommandSender {

	void sendMessage(String message);

	boolean hasPermission(String name);
}
