package com.ixtaro.updatechecker;

import com.ixtaro.clt.ClearLagTimer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Asks the update address for the newest version of a resource. The address is the system property
 * clt.updateUrl, by default Spigot's legacy update API; the resource id is appended to it.
 */
public class CLTUpdateChecker {

	private ClearLagTimer main;
	private int resourceId;
	private String latestVersion;

	public CLTUpdateChecker(ClearLagTimer main, int resourceId) {
		this.main = main;
		this.resourceId = resourceId;
	}

	/**
	 * True when the newest version differs from the running one; a failure is the caller's.
	 */
	public boolean checkForUpdates() throws IOException {
		URL url = new URL(System.getProperty("clt.updateUrl", "https://api.spigotmc.org/legacy/update.php?resource=") + resourceId);
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
			latestVersion = reader.readLine();
		}
		return !main.version.equals(latestVersion);
	}

	public String getLatestVersion() {
		return latestVersion;
	}
}
