// Stand-in for the Bukkit API (Bukkit is served by no registry): a player of the stand-in server, who
// prints what reaches them.
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

	private final String name;
	private final PrintStream out;
	private boolean op;

	public Player(String name, PrintStream out) {
		this.name = name;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	public Location getLocation() {
		return new Location();
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		out.println("[" + name + "] hears " + sound + " " + volume + " " + pitch);
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean value) {
		op = value;
	}

	@Override
	public void sendMessage(String message) {
		out.println("[" + name + "] " + message);
	}

	/** Operators have every permission, other players none. */
	@Override
	public boolean hasPermission(String name) {
		return op;
	}
}
