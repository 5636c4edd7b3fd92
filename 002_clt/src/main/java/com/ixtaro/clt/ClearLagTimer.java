/*
 * Plugin entry point that, on enable, writes and loads its own config, checks for the ClearLag
 * plugin, caches the time-unit labels and reads ClearLag's auto-removal interval as the starting
 * countdown. It then hooks PlaceholderAPI if present, registers the clearlag command and starts
 * the timer task. Its public fields (counter, interval, unit labels, handlers) are shared state
 * read by the command executor, the placeholder expansion, the second converter and the timer
 * task. The order of steps matters: the config must be loaded before cache() reads it, and every
 * step after the requirement check runs only if that check left the plugin enabled.
 */
package com.ixtaro.clt;

import com.ixtaro.clt.commands.GetCountdown;
import com.ixtaro.clt.utils.config.ConfigHandler;
import com.ixtaro.clt.utils.other.ClearLagTimerSecondConverter;
import com.ixtaro.clt.utils.tasks.TimerTask;
import com.ixtaro.utils.papi.ClearLagTimerExpansion;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class ClearLagTimer extends JavaPlugin {
	/**
	 * Holds ClearLag's auto-removal.autoremoval-interval value, which is 0 when the key is absent
	 * because Bukkit's getInt defaults to 0.
	 */
	public int interval;
	public int taskID;
	/**
	 * Current countdown value, set equal to interval at enable; GetCountdown shows it either raw
	 * or through timeUtils.secondsToString.
	 */
	public int counter;
	public boolean clearLagThere;
	
	private int elapsedMillis;
	private long nanos;
	
	/**
	 * The unit labels and the splitter are filled by cache() from the formatted.* keys, so they
	 * stay null when a key is missing.
	 */
	public String hours;
	public String hour;
	public String minutes;
	public String minute;
	public String seconds;
	public String second;
	public String splitter;
	
	private String version = getDescription().getVersion();
	
	/**
	 * These helpers are built during field initialization and keep a reference to this plugin
	 * instance.
	 */
	public ConfigHandler configHandler = new ConfigHandler(this);
	public TimerTask tasksHandler = new TimerTask(this);
	public ClearLagTimerSecondConverter timeUtils = new ClearLagTimerSecondConverter(this);
	
	public File config = null;
	
	public YamlConfiguration configC = new YamlConfiguration();
	
	public void onEnable() {
		Bukkit.getConsoleSender().sendMessage(" ");
		Bukkit.getConsoleSender().sendMessage("§eClearLag Timer v" + version + " , freeware by §dhttps://forums.plugin-site.example §e- §aExecuting startup sequence...");
		Bukkit.getConsoleSender().sendMessage(" ");
		// Runs before cache() so that the formatted.* keys are already loaded when they are read.
		generateFiles();
		checkRequirement();
		cache();
		// checkRequirement may have disabled the plugin, and this guard then skips the remaining
		// startup steps.
		if(this.getServer().getPluginManager().isPluginEnabled(this)) {
			// The countdown interval is read from ClearLag's own configuration
			File file = new File("plugins/ClearLag/config.yml");
			
			// Without ClearLag's config file there is no interval to count from, so the plugin
			// disables itself.
			if (!(file.exists())) {
				this.getServer().getPluginManager().disablePlugin(this);
				return;
			}
			
			FileConfiguration clearLagC = YamlConfiguration.loadConfiguration(file);
			interval = clearLagC.getInt("auto-removal.autoremoval-interval");
			// For example, an interval of 300 makes the countdown start at 300.
			counter = interval;
			checkPlaceholderAPI();
			registerCommands();
			completedMessage();
	        // Started last, so the task only begins after counter holds the interval.
	        tasksHandler.startCounter();
		}
	}
	
	private void completedMessage() {
		Bukkit.getConsoleSender().sendMessage(" ");
		Bukkit.getConsoleSender().sendMessage("§e[§a+§e] §aCompleted startup. Enjoy the plugin!");
		Bukkit.getConsoleSender().sendMessage(" ");
		Bukkit.getConsoleSender().sendMessage("§eDeveloped by Plugin Team Member, Alex Doe");
		Bukkit.getConsoleSender().sendMessage("§d(https://forums.plugin-site.example)");
		Bukkit.getConsoleSender().sendMessage(" ");
	}
	
	private void registerCommands() {
		nanos = System.nanoTime();
		
		this.getCommand("clearlag").setExecutor(new GetCountdown(this));
		
		nanos = (System.nanoTime() - nanos);
		// The conversion truncates to whole milliseconds, so a registration that takes under 1 ms
		// reports 0.
		elapsedMillis = (int) TimeUnit.NANOSECONDS.toMillis(nanos);
		
		Bukkit.getConsoleSender().sendMessage("§e[§a+§e] Registered commands §7(took " + elapsedMillis + "§7ms)");
	}

	private void checkPlaceholderAPI() {
		Bukkit.getConsoleSender().sendMessage("§e[§a+§e] Checking for PlaceholderAPI...");
		// Checks by plugin name only, and the expansion is registered only when that lookup finds
		// the plugin.
		if(Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
			Bukkit.getConsoleSender().sendMessage("§e[§a+§e] §aSUCCESS! §eHooked into PlaceholderAPI!");
		    ClearLagTimerExpansion papiExpansion = new ClearLagTimerExpansion(this);
		    papiExpansion.register();
	    } else {
			Bukkit.getConsoleSender().sendMessage("§e[§a+§e] §cFAILURE! §eCould not detect PlaceholderAPI!");
			Bukkit.getConsoleSender().sendMessage("§e[§a+§e] §cYou will not be able to use placeholders!");
		}
	}
	
	private void checkRequirement() {
		Bukkit.getConsoleSender().sendMessage("§e[§a+§e] Checking for ClearLag...");
		if(Bukkit.getServer().getPluginManager().getPlugin("ClearLag") != null) {
			// When ClearLag is installed but not enabled, neither branch acts: nothing is printed,
			// the plugin is not disabled, and clearLagThere stays false.
			if(Bukkit.getServer().getPluginManager().getPlugin("ClearLag").isEnabled()) {
				nanos = System.nanoTime();
				
				this.clearLagThere = true;
				
				nanos = System.nanoTime() - nanos;
				elapsedMillis = (int) TimeUnit.NANOSECONDS.toMillis(nanos);
				Bukkit.getConsoleSender().sendMessage("§e[§a+§e] §aSUCCESS! §eDetected ClearLag!");
			}
		} else {
			Bukkit.getConsoleSender().sendMessage("§e[§a+§e] §cFAILURE! Could not detect ClearLag!");
			Bukkit.getConsoleSender().sendMessage("§e[§a+§e] §cShutting down!");
			this.getServer().getPluginManager().disablePlugin(this);
		}
	}

	/**
	 * Public so that the reload command can refresh the labels after reloading the config.
	 */
	public void cache() {
		hours = configHandler.getConfigC().getString("formatted.hours");
		hour = configHandler.getConfigC().getString("formatted.hour");
		minutes = configHandler.getConfigC().getString("formatted.minutes");
		minute = configHandler.getConfigC().getString("formatted.minute");
		seconds = configHandler.getConfigC().getString("formatted.seconds");
		second = configHandler.getConfigC().getString("formatted.second");
		splitter = configHandler.getConfigC().getString("formatted.splitter");
	}
	
	public void generateFiles() {
		config = new File(getDataFolder(), "config.yml");
		configHandler.createConfigurations();
		configHandler.loadYAML();
	}

}
