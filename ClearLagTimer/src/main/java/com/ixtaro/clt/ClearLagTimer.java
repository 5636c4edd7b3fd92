/*
 * Main plugin class: on enable it writes and loads its own config, checks that ClearLag is loaded,
 * caches the time-unit labels, then reads ClearLag's auto-removal interval and starts a one-second
 * countdown from it. Shared state lives in public fields: counter is decremented by TimerTask and
 * read by GetCountdown, interval is the value counter resets to, and the cached labels are
 * refreshed through cache() on reload. The config must be loaded before detail and the labels are
 * read, so generateFiles runs first. A final update check sets the static update fields.
 */
package com.ixtaro.clt;

import com.ixtaro.clt.commands.GetCountdown;
import com.ixtaro.clt.utils.config.ConfigHandler;
import com.ixtaro.clt.utils.other.ClearLagTimerSecondConverter;
import com.ixtaro.clt.utils.tasks.TimerTask;
import com.ixtaro.updatechecker.CLTJoinNotifier;
import com.ixtaro.updatechecker.CLTUpdateChecker;
import com.ixtaro.utils.papi.ClearLagTimerExpansion;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class ClearLagTimer extends JavaPlugin {
	
	/**
	 * interval is the second count read from ClearLag's config and the value the countdown
	 * restarts from; taskID holds the scheduler ID of the current repeating task so TimerTask can
	 * cancel it.
	 */
	public int interval, taskID;
	/**
	 * Seconds left in the current countdown; TimerTask decrements it each second and GetCountdown
	 * displays it.
	 */
	public int counter;
	/**
	 * Set to true in checkRequirement when ClearLag is found and enabled.
	 */
	public boolean clearLagThere;
	

	
	// Millisecond Variables
	private int elapsedMillis;
	/**
	 * Shared scratch values for the startup timings: timerNanos first holds a start stamp and is
	 * then overwritten with the elapsed nanoseconds, which are truncated to whole milliseconds, so
	 * 1,900,000 ns reports as 1 ms.
	 */
	private long timerNanos;
	
	// Configurable
	private Boolean detail;
 
	// Formatted time units
	public String hours, hour, minutes, minute, seconds, second, splitter;
	
	// Version
	public static Boolean update;
	/**
	 * Filled only when the update check reports a newer version; update is false when the check
	 * reports none or throws.
	 */
	public static String latestUpdate;
	public static String downloadLink = " §ehttps://www.spigotmc.org/resources/64282/";
	/**
	 * Read once when the plugin object is constructed, so it reflects the plugin description and
	 * is not reread on reload.
	 */
	public String version = this.getDescription().getVersion();
	
	// Handlers
	public ConfigHandler configHandler = new ConfigHandler(this);
	/**
	 * Built during field initialisation with a reference to this plugin, before onEnable runs.
	 */
	public TimerTask tasksHandler = new TimerTask(this);
	public ClearLagTimerSecondConverter timeUtils = new ClearLagTimerSecondConverter(this);
	
	// Configurations
    public File config = null;
    public YamlConfiguration configC = new YamlConfiguration();
	
	public void onEnable() {

		Bukkit.getConsoleSender().sendMessage(" ");
		Bukkit.getConsoleSender().sendMessage("§eClearLag Timer " + this.version + " , a free resource by ExampleAuthor#0000 §e- §aExecuting startup sequence...");
		Bukkit.getConsoleSender().sendMessage(" ");
		// generateFiles must load the YAML here, before detail and the cached labels are read from
		// it.
		this.generateFiles();
		this.detail = configHandler.getConfigC().getBoolean("startup.detailedStartup");
		this.checkRequirement();
		this.cache();
		// checkRequirement disables the plugin when ClearLag is absent, so this check skips all
		// registration and scheduling in that case.
		if(this.getServer().getPluginManager().isPluginEnabled(this)) {
			// The path is relative to the server's working directory; without ClearLag's config
			// there is no interval to count from, so the plugin disables itself.
			File clearLagConfigFile = new File("plugins/ClearLag/config.yml");
			if (!clearLagConfigFile.exists()) {
				getServer().getPluginManager().disablePlugin(this);
			} else {
				FileConfiguration clearLagConfig = YamlConfiguration.loadConfiguration(clearLagConfigFile);
				// getInt yields 0 when the key is missing; counter starts at the full interval, so
				// an interval of 300 gives a counter of 300.
				this.interval = clearLagConfig.getInt("auto-removal.autoremoval-interval");
				this.counter = this.interval;
				this.checkPlaceholderAPI();
				this.registerCommands();
				this.registerEvents();
				this.completedMessage();
				// Started after counter is set, since the first tick decrements it.
				this.tasksHandler.startCounter();
				CLTUpdateChecker updater = new CLTUpdateChecker(this, 64282);

				try {
					if (updater.checkForUpdates()) {
						// The warning is delayed 100 ticks, five seconds at the normal 20 ticks
						// per second.
						new BukkitRunnable() {
							@Override
							public void run() {
								Bukkit.getConsoleSender().sendMessage("§c[WARNING] §fYou are running §7ClearLagTimer " + version + "§f! Latest is: §a" + updater.getLatestVersion() + downloadLink);
							}
						}.runTaskLater(ClearLagTimer.this, 100L);
						update = true;
						latestUpdate = updater.getLatestVersion();
					} else {
						update = false;
					}
				} catch (Exception e) {
					// Any exception from the check counts as no update, so startup still
					// completes.
					update = false;
				}
			}
		}
	}
	
	private void completedMessage() {
		// detail is a boxed Boolean unboxed here; it comes from startup.detailedStartup, and
		// getBoolean gives false when that key is missing.
		if(detail) {
			Bukkit.getConsoleSender().sendMessage(" ");
			Bukkit.getConsoleSender().sendMessage("§e[§a+§e] §aCompleted startup. Enjoy the plugin!");
			Bukkit.getConsoleSender().sendMessage(" ");
		}
	}
	
	private void registerCommands() {
		timerNanos = System.nanoTime();
		this.getCommand("clearlag").setExecutor(new GetCountdown(this));
		timerNanos = System.nanoTime() - timerNanos;
		elapsedMillis = (int)TimeUnit.NANOSECONDS.toMillis(timerNanos);
		if(detail) {
			Bukkit.getConsoleSender().sendMessage("§e[§a+§e] Registered commands §7(took " + elapsedMillis + "§7ms)");
		}
	}
	
	private void registerEvents() {
		timerNanos = System.nanoTime();
        Bukkit.getPluginManager().registerEvents(new CLTJoinNotifier(this), this);
		timerNanos = System.nanoTime() - timerNanos;
		elapsedMillis = (int)TimeUnit.NANOSECONDS.toMillis(timerNanos);
		// Unlike the command timing, this line prints whether or not detailed startup is on.
		Bukkit.getConsoleSender().sendMessage("§e[§a+§e] Registered listeners §7(took " + elapsedMillis + "§7ms)");
	}
	
	private void checkPlaceholderAPI() {
		Bukkit.getConsoleSender().sendMessage("§e[§a+§e] Checking for PlaceholderAPI...");
		// Only PlaceholderAPI's presence is checked, not whether it is enabled; when found, the
		// expansion is registered with this plugin as its source.
		if(Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null){
			Bukkit.getConsoleSender().sendMessage("§e[§a+§e] §aSUCCESS! §eHooked into PlaceholderAPI!");
			new ClearLagTimerExpansion(this).register();
        } else {
        	Bukkit.getConsoleSender().sendMessage("§e[§a+§e] §cFAILURE! §eCould not detect PlaceholderAPI!");
        	Bukkit.getConsoleSender().sendMessage("§e[§a+§e] §cYou will not be able to use placeholders!");
        }
	}
	
	private void checkRequirement() {
		Bukkit.getConsoleSender().sendMessage("§e[§a+§e] Checking for ClearLag...");
		// A ClearLag that is present but disabled leaves clearLagThere false without disabling
		// this plugin; only a missing ClearLag triggers the shutdown.
		if(Bukkit.getServer().getPluginManager().getPlugin("ClearLag") != null){
			if(Bukkit.getServer().getPluginManager().getPlugin("ClearLag").isEnabled()) {
				timerNanos = System.nanoTime();
				this.clearLagThere = true;
				timerNanos = System.nanoTime() - timerNanos;
				elapsedMillis = (int)TimeUnit.NANOSECONDS.toMillis(timerNanos);
				Bukkit.getConsoleSender().sendMessage("§e[§a+§e] §aSUCCESS! §eDetected ClearLag!");
			}
        	
        } else {
        	Bukkit.getConsoleSender().sendMessage("§e[§a+§e] §cFAILURE! Could not detect ClearLag!");
        	Bukkit.getConsoleSender().sendMessage("§e[§a+§e] §cShutting down!");
        	this.getServer().getPluginManager().disablePlugin(this);
        }
	}
	
    /**
     * Copies the formatted.* labels into public fields; GetCountdown calls this again after a
     * reload so the fields follow the reloaded config.
     */
    public void cache() {
    	this.hours = configHandler.getConfigC().getString("formatted.hours");
    	this.hour = configHandler.getConfigC().getString("formatted.hour");
    	this.minutes = configHandler.getConfigC().getString("formatted.minutes");
    	this.minute = configHandler.getConfigC().getString("formatted.minute");
    	this.seconds = configHandler.getConfigC().getString("formatted.seconds");
    	this.second = configHandler.getConfigC().getString("formatted.second");
    	this.splitter = configHandler.getConfigC().getString("formatted.splitter");
	}
	
	public void generateFiles() {
		// config is assigned first, then createConfigurations and loadYAML run in that order;
		// onEnable relies on this having loaded the YAML before it reads any setting.
		config = new File(getDataFolder(), "config.yml");
		configHandler.createConfigurations();
		configHandler.loadYAML();
	}
}
