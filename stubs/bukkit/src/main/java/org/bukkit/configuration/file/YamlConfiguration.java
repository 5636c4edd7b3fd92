// Stand-in for the Bukkit API (Bukkit is served by no registry).
package org.bukkit.configuration.file;

import java.io.File;

public class YamlConfiguration extends FileConfiguration {

	/** A file that is missing or can't be read gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration configuration = new YamlConfiguration();
		try {
			configuration.load(file);
		} catch (Exception e) {
			System.err.println("Cannot load " + file + ": " + e);
		}
		return configuration;
	}
}
