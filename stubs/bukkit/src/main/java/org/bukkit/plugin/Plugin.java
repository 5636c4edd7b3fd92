// Stand-in for the Bukkit API (Bukkit is served by no registry).
package org.bukkit.plugin;

public interface Plugin {

	boolean isEnabled();

	PluginDescriptionFile getDescription();
}
