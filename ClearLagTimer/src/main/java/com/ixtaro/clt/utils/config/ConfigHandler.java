package com.ixtaro.clt.utils.config;

import com.ixtaro.clt.ClearLagTimer;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Keeps the plugin's config.yml: main.config is the file, main.configC what was loaded from it.
 */
public class ConfigHandler {

	private ClearLagTimer main;

	public ConfigHandler(ClearLagTimer main) {
		this.main = main;
	}

	/**
	 * Writes the default config from the jar when the file is missing, so edits are kept.
	 */
	public void createConfigurations() {
		if (!main.config.exists()) {
			main.saveResource("config.yml", false);
		}
	}

	public void loadYAML() {
		try {
			main.configC.load(main.config);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public YamlConfiguration getConfigC() {
		return main.configC;
	}

	public void reloadConfigC() {
		this.loadYAML();
	}
}
