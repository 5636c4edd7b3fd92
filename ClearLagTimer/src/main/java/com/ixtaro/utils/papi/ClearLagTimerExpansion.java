/*
 * Answers PlaceholderAPI's %clt_countdown% from the plugin's shared counter on each request. When
 * settings.formatted is true it formats the counter through main.timeUtils, otherwise it gives the
 * bare number of seconds.
 */
package com.ixtaro.utils.papi;

import com.ixtaro.clt.ClearLagTimer;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

/**
 * %clt_countdown% gives the countdown as /clearlag shows it.
 */
public class ClearLagTimerExpansion extends PlaceholderExpansion {

	private ClearLagTimer main;

	public ClearLagTimerExpansion(ClearLagTimer main) {
		this.main = main;
	}

	@Override
	public String getIdentifier() {
		return "clt";
	}

	@Override
	public String getAuthor() {
		return "ixtaro";
	}

	@Override
	public String getVersion() {
		return main.version;
	}

	@Override
	public String onPlaceholderRequest(Player player, String identifier) {
		if (identifier.equals("countdown")) {
			if (main.configHandler.getConfigC().getBoolean("settings.formatted")) {
				return main.timeUtils.secondsToString(main.counter);
			}
			return Integer.toString(main.counter);
		}
		// Null answers any other identifier, so PlaceholderAPI leaves that placeholder unchanged
		// in the text.
		return null;
	}
}
