// Stand-in for the ClearLag plug-in (served by no registry here): it only writes its default config.
package stubs.clearlag;

import org.bukkit.plugin.java.JavaPlugin;

public class ClearLag extends JavaPlugin {

	@Override
	public void onEnable() {
		saveResource("config.yml", false);
	}
}
