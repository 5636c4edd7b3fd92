// Stand-in for a Bukkit server (a whole game server is not rebuilt here): started in a folder, it loads
// the jars in plugins/, enables them after their softdepend, ticks 20 times a second and reads console
// lines: join NAME, op NAME, sudo NAME COMMAND..., stop, or a plug-in command run as the console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, Player> players = new HashMap<>();
	private final List<Player> onlinePlayers = new ArrayList<>();
	private boolean running = true;
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			out.println(message);
		}

		@Override
		public boolean hasPermission(String name) {
			return true;
		}
	};

	/** Becomes the server that Bukkit answers with; everything it prints goes to out. */
	public Server(PrintStream out) {
		this.out = out;
		Bukkit.server = this;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public List<Player> getOnlinePlayers() {
		return onlinePlayers;
	}

	/** Loads each plug-in jar or folder: all see each other's classes, each its own resources. */
	public void load(URL... sources) throws ReflectiveOperationException, IOException {
		ClassLoader classes = new URLClassLoader(sources, Server.class.getClassLoader());
		for (URL source : sources) {
			JavaPlugin.loadingResources = new URLClassLoader(new URL[] {source}, null);
			JavaPlugin.loadingDescription = new PluginDescriptionFile(JavaPlugin.loadingResources.getResourceAsStream("plugin.yml"));
			pluginManager.addPlugin((JavaPlugin) classes.loadClass(JavaPlugin.loadingDescription.getMain()).newInstance());
		}
	}

	/** Enables every loaded plug-in, each after the plug-ins of its softdepend that are there. */
	public void enable() {
		Set<Plugin> started = new HashSet<>();
		for (Plugin plugin : pluginManager.getPlugins()) {
			enable(plugin, started);
		}
	}

	private void enable(Plugin plugin, Set<Plugin> started) {
		if (started.add(plugin)) {
			for (String name : plugin.getDescription().getSoftDepend()) {
				if (pluginManager.getPlugin(name) != null) {
					enable(pluginManager.getPlugin(name), started);
				}
			}
			pluginManager.enablePlugin(plugin);
		}
	}

	public void tick() {
		scheduler.tick();
	}

	public Player getPlayer(String name) {
		if (!players.containsKey(name)) {
			players.put(name, new Player(name, out));
		}
		return players.get(name);
	}

	/** Runs a command of an enabled plug-in as the sender. */
	public void dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		for (Plugin plugin : pluginManager.getPlugins()) {
			PluginCommand command = ((JavaPlugin) plugin).getCommand(words[0]);
			if (plugin.isEnabled() && command != null) {
				command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
				return;
			}
		}
		sender.sendMessage("Unknown command");
	}

	/** One console line. */
	public void console(String line) {
		String[] words = line.trim().split(" +", 3);
		if (words[0].equals("join")) {
			Player player = getPlayer(words[1]);
			onlinePlayers.add(player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
		} else if (words[0].equals("op")) {
			getPlayer(words[1]).setOp(true);
		} else if (words[0].equals("sudo")) {
			dispatch(getPlayer(words[1]), words[2]);
		} else if (words[0].equals("stop")) {
			for (Plugin plugin : pluginManager.getPlugins()) {
				pluginManager.disablePlugin(plugin);
			}
			running = false;
		} else {
			dispatch(console, line);
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(System.out);
		List<URL> jars = new ArrayList<>();
		File[] files = new File("plugins").listFiles();
		for (File file : files == null ? new File[0] : files) {
			if (file.getName().endsWith(".jar")) {
				jars.add(file.toURI().toURL());
			}
		}
		server.load(jars.toArray(new URL[0]));
		server.enable();
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					lines.add(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		});
		reader.setDaemon(true);
		reader.start();
		while (server.running) {
			Thread.sleep(50);
			try {
				server.tick();
				for (String line = lines.poll(); line != null && server.running; line = lines.poll()) {
					server.console(line);
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
}
