// Stand-in for the PlaceholderAPI plug-in (served by no registry here): the command "papi parse TEXT"
// sends TEXT back with each placeholder of a registered expansion replaced.
package me.clip.placeholderapi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Echoes the text after papi parse, filling in placeholders of registered expansions.
 */
public class PlaceholderAPIPlugin extends JavaPlugin implements CommandExecutor {

	private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");

	@Override
	public void onEnable() {
		getCommand("papi").setExecutor(this);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (args.length < 2 || !args[0].equals("parse")) {
			sender.sendMessage("Usage: papi parse TEXT");
			return true;
		}
		// The text after "parse " is parsed whole, unlike PlaceholderAPI, whose parse first takes
		// a player.
		Matcher matcher = PLACEHOLDER.matcher(String.join(" ", args).substring(6));
		StringBuffer text = new StringBuffer();
		while (matcher.find()) {
			PlaceholderExpansion expansion = PlaceholderExpansion.REGISTERED.get(matcher.group(1));
			String value = expansion == null ? null : expansion.onPlaceholderRequest(sender instanceof Player ? (Player) sender : null, matcher.group(2));
			matcher.appendReplacement(text, Matcher.quoteReplacement(value == null ? matcher.group() : value));
		}
		matcher.appendTail(text);
		sender.sendMessage(text.toString());
		return true;
	}
}
