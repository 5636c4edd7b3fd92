// Stand-in for PlaceholderAPI (served by no registry here): an expansion answers %identifier_params%.
package me.clip.placeholderapi.expansion;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {

	/** The registered expansions by identifier. */
	public static final Map<String, PlaceholderExpansion> REGISTERED = new HashMap<>();

	public abstract String getIdentifier();

	public abstract String getAuthor();

	public abstract String getVersion();

	/** The text for params, or null to leave the placeholder as typed. */
	public String onPlaceholderRequest(Player player, String params) {
		return null;
	}

	public boolean register() {
		REGISTERED.put(getIdentifier(), this);
		return true;
	}
}
