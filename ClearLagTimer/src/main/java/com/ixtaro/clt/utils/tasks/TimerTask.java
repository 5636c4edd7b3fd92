/*
 * Drives the countdown: a repeating one-second task decrements the plugin's shared counter, plays
 * configured sounds to every online player at listed second values and at zero, and at zero
 * restarts itself from the interval. The config is read on every tick, so a reload takes effect on
 * the next second.
 */
package com.ixtaro.clt.utils.tasks;

import com.ixtaro.clt.ClearLagTimer;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class TimerTask {

	private ClearLagTimer main;

	public TimerTask(ClearLagTimer main) {
		this.main = main;
	}
	
	public void startCounter() {
        // Runs once a second (20 ticks) after a one-second delay, on the main thread; the ID is
        // kept so the task can cancel itself.
        main.taskID = main.getServer().getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
            @Override
            public void run() {
            	main.counter--;
            	
            	if(main.configHandler.getConfigC().getBoolean("settings.sound.enabled")) {
            		// The list is compared as strings against the counter, so with entries "10"
            		// and "5" a sound plays when the counter reaches 10 and 5; this runs before
            		// the zero handling, so an entry "0" plays alongside the completed sound.
            		if(main.configHandler.getConfigC().getStringList("settings.sound.soundAtIntervals").contains(Integer.toString(main.counter))) {
                    	for(Player p : Bukkit.getOnlinePlayers()) {
        					try {
        						p.playSound(p.getLocation(), Sound.valueOf(main.configHandler.getConfigC().getString("settings.sound.soundName")), (float) main.configHandler.getConfigC().getDouble("settings.sound.soundPower"), (float) main.configHandler.getConfigC().getDouble("settings.sound.soundPitch"));
        					} catch(IllegalArgumentException exception) {
        						Bukkit.getConsoleSender().sendMessage("§cClearLagTimer: The sound names you are using are not compatible with this version!");
        					}

        				}
                    }
            	}
            	
				if(main.counter == 0) {
					if(main.configHandler.getConfigC().getBoolean("settings.completedSound.enabled")) {
						for(Player p : Bukkit.getOnlinePlayers()) {
							try {
								p.playSound(p.getLocation(), Sound.valueOf(main.configHandler.getConfigC().getString("settings.completedSound.soundName")), (float) main.configHandler.getConfigC().getDouble("settings.completedSound.soundPower"), (float) main.configHandler.getConfigC().getDouble("settings.completedSound.soundPitch"));
							} catch(IllegalArgumentException exception) {
								Bukkit.getConsoleSender().sendMessage("§cClearLagTimer: The sound names you are using are not compatible with this version!");
							}

						}
					}
					// Restart the countdown from the full interval
					Bukkit.getScheduler().cancelTask(main.taskID);
					main.counter = main.interval;
					TimerTask.this.startCounter();
				}
            }
        }, 20L, 20L);
    }
}
