// Stand-in for the Bukkit API (Bukkit is served by no registry): the base of a plug-in on the stand-in server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

	/** Set by the stand-in server while it creates a plug-in: its plugin.yml and its own jar or folder. */
	public static PluginDescriptionFile loadingDescription;
	public static ClassLoader loadingResources;

	private final PluginDescriptionFile description = loadingDescription;
	private final ClassLoader resources = loadingResources;
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private boolean enabled;

	protected JavaPlugin() {
		for (String name : description.getCommands().keySet()) {
			commands.put(name, new PluginCommand(name));
		}
	}

	@Override
	public PluginDescriptionFile getDescription() {
		return description;
	}

	/** plugins/NAME in the server's working directory. */
	public File getDataFolder() {
		return new File("plugins", description.getName());
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	/** Copies a file of the plug-in's own jar or folder into its data folder. */
	public void saveResource(String resourcePath, boolean replace) {
		File file = new File(getDataFolder(), resourcePath);
		if (file.exists() && !replace) {
			return;
		}
		file.getParentFile().mkdirs();
		try (InputStream in = resources.getResourceAsStream(resourcePath)) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot save " + resourcePath, e);
		}
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	/** Marks the plug-in enabled first, then runs onEnable; disabling runs onDisable. */
	public void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
