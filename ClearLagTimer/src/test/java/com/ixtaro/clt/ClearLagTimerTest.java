/*
 * Drives ClearLagTimer end to end: each test builds a Server that prints into one buffer, loads
 * plugins from the code locations of the given classes, enables them, then feeds console lines and
 * ticks and compares what was printed. The helpers share that buffer and server, so run and ticks
 * return only the output produced during their own call. Edit works only once a start has written
 * plugins/ClearLagTimer/config.yml. Each test begins with an empty plugins folder and an update
 * address where nothing listens, so no config or update answer carries over from an earlier test.
 */
package com.ixtaro.clt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

import org.bukkit.Server;
import org.bukkit.plugin.PluginManager;
import org.junit.Before;
import org.junit.Test;

import stubs.clearlag.ClearLag;

/**
 * Runs the plug-in on the stand-in server, in target/server, as the server itself loads and drives it.
 */
public class ClearLagTimerTest {

	/**
	 * Printed once for each online player when a configured sound name matches no Sound constant.
	 */
	private static final String WARNING = "§cClearLagTimer: The sound names you are using are not compatible with this version!\n";
	/**
	 * The reply to an argument the command does not handle; it is also what a player without
	 * permission gets for reload.
	 */
	private static final String USAGE = "§cUsage: /clearlag [reload|version]\n";

	/**
	 * Collects everything the current server prints; run and ticks reset it first, while checks on
	 * startup output read it whole.
	 */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private Server server;
	private String answer;

	@Before
	public void emptyPluginsFolder() throws IOException {
		if (new File("plugins").exists()) {
			// Reverse order deletes files before the folders that hold them, because File.delete
			// fails on a folder that is not empty.
			Files.walk(Paths.get("plugins")).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
		// nothing listens there: the update check fails
		System.setProperty("clt.updateUrl", "http://127.0.0.1:1/?resource=");
	}

	/**
	 * Each new Server becomes the one Bukkit returns, so a second load in a test replaces the
	 * first server and its plugins, while the files in plugins/ stay.
	 */
	private ClearLagTimer load(Class<?>... plugins) throws Exception {
		server = new Server(new PrintStream(printed, true, "UTF-8"));
		URL[] sources = new URL[plugins.length];
		for (int i = 0; i < plugins.length; i++) {
			// The code source is the class's jar or classes folder, which holds that plugin's
			// plugin.yml.
			sources[i] = plugins[i].getProtectionDomain().getCodeSource().getLocation();
		}
		server.load(sources);
		return (ClearLagTimer) server.getPluginManager().getPlugin("ClearLagTimer");
	}

	private ClearLagTimer start(Class<?>... plugins) throws Exception {
		ClearLagTimer main = load(plugins);
		// Enables every loaded plugin, each one after the plugins named in its softdepend.
		server.enable();
		return main;
	}

	private ClearLagTimer start() throws Exception {
		// Loads all three plugins, so ClearLag and PlaceholderAPI are both present when
		// ClearLagTimer enables.
		return start(ClearLag.class, PlaceholderAPIPlugin.class, ClearLagTimer.class);
	}

	/** What the console lines print. */
	private String run(String... lines) {
		printed.reset();
		for (String line : lines) {
			server.console(line);
		}
		return new String(printed.toByteArray(), StandardCharsets.UTF_8);
	}

	/** What the ticks print. */
	private String ticks(int count) {
		printed.reset();
		for (int i = 0; i < count; i++) {
			server.tick();
		}
		return new String(printed.toByteArray(), StandardCharsets.UTF_8);
	}

	private void write(String file, String text) throws IOException {
		new File(file).getParentFile().mkdirs();
		Files.write(Paths.get(file), text.getBytes(StandardCharsets.UTF_8));
	}

	private void edit(String from, String to) throws IOException {
		// Needs a config written by an earlier start; a text that does not occur leaves the file
		// unchanged.
		String file = "plugins/ClearLagTimer/config.yml";
		write(file, new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8).replace(from, to));
	}

	@Test
	public void startWritesDefaultConfigAndCountsFromClearLagInterval() throws Exception {
		ClearLagTimer main = start();
		assertTrue(main.isEnabled());
		assertTrue(new File("plugins/ClearLagTimer/config.yml").exists());
		assertEquals(300, main.counter);
		assertTrue(printed.toString("UTF-8").contains("§aSUCCESS! §eDetected ClearLag!"));
		edit("Next ClearLag removal in", "Kept:");
		// The second start keeps the edited file, because the default is written only when
		// config.yml is missing.
		start();
		assertEquals("§eKept: §a5 minutes§e.\n", run("clearlag"));
	}

	@Test
	public void startDisablesWithoutClearLagOrItsConfig() throws Exception {
		ClearLagTimer main = start(PlaceholderAPIPlugin.class, ClearLagTimer.class);
		assertTrue(printed.toString("UTF-8").contains("§cFAILURE! Could not detect ClearLag!\n§e[§a+§e] §cShutting down!"));
		assertFalse(main.isEnabled());
		assertEquals("Unknown command\n", run("clearlag"));

		// ClearLag is enabled on its own and its config is then deleted, so ClearLagTimer finds
		// ClearLag present but without its config.
		main = load(ClearLag.class, ClearLagTimer.class);
		PluginManager plugins = server.getPluginManager();
		plugins.enablePlugin(plugins.getPlugin("ClearLag"));
		assertTrue(new File("plugins/ClearLag/config.yml").delete());
		plugins.enablePlugin(main);
		assertFalse(main.isEnabled());
	}

	@Test
	public void startWithoutPlaceholderAPI() throws Exception {
		start(ClearLag.class, ClearLagTimer.class);
		assertTrue(printed.toString("UTF-8").contains("§cFAILURE! §eCould not detect PlaceholderAPI!"));
		assertEquals("§eNext ClearLag removal in §a5 minutes§e.\n", run("clearlag"));
	}

	@Test
	public void countdownPlaysSoundsAndRestartsFromInterval() throws Exception {
		write("plugins/ClearLag/config.yml", "auto-removal:\n  autoremoval-interval: 3\n");
		ClearLagTimer main = start();
		run("join Steve");
		// Twenty ticks make one second: the counter goes from 3 to 2 and the pling plays.
		assertEquals("[Steve] hears BLOCK_NOTE_BLOCK_PLING 1.0 1.0\n", ticks(20));
		assertEquals(2, main.counter);
		ticks(20);
		// The third second reaches the removal: the level-up sound plays and the counter restarts
		// at the interval of 3.
		assertEquals("[Steve] hears ENTITY_PLAYER_LEVELUP 1.0 1.0\n", ticks(20));
		assertEquals(3, main.counter);
		// A second needs all 20 ticks: the first 19 print nothing, and the 20th brings the counter
		// to 2.
		assertEquals("", ticks(19));
		ticks(1);
		assertEquals(2, main.counter);
	}

	@Test
	public void unknownSoundNameWarnsForEachPlayer() throws Exception {
		write("plugins/ClearLag/config.yml", "auto-removal:\n  autoremoval-interval: 3\n");
		start();
		edit("BLOCK_NOTE_BLOCK_PLING", "NO_SUCH_SOUND");
		// The reload makes the unknown name take effect, and both players then get the warning in
		// the same second.
		run("clearlag reload", "join Steve", "join Alex");
		assertEquals(WARNING + WARNING, ticks(20));
	}

	@Test
	public void countdownCommandFormattedOrRawWithPermission() throws Exception {
		start();
		assertEquals("§eNext ClearLag removal in §a5 minutes§e.\n", run("clearlag"));
		edit("formatted: true", "formatted: false");
		// With formatted false, the raw seconds are shown; the console and the operator Steve may
		// run the command, but Alex may not.
		run("clearlag reload", "op Steve");
		assertEquals("§eNext ClearLag removal in §a300§e.\n[Steve] §eNext ClearLag removal in §a300§e.\n[Alex] §cYou do not have permission to do that.\n",
				run("clearlag", "sudo Steve clearlag", "sudo Alex clearlag"));
	}

	@Test
	public void secondsToStringRules() throws Exception {
		ClearLagTimer main = start();
		assertEquals("1 hour, 2 minutes, 5 seconds", main.timeUtils.secondsToString(3725));
		assertEquals("2 hours, 1 second", main.timeUtils.secondsToString(7201));
		assertEquals("1 minute", main.timeUtils.secondsToString(60));
		assertEquals("0 seconds", main.timeUtils.secondsToString(0));
	}

	@Test
	public void reloadReadsEditedMessagesAndLabels() throws Exception {
		start();
		edit("Next ClearLag removal in", "Clear in");
		edit("minutes: minutes", "minutes: Minuten");
		edit("splitter: ', '", "splitter: ' und '");
		// The reload time varies, so only the shape of the message is matched.
		assertTrue(run("clearlag reload").matches("§aReloaded the config in \\d+ms\\.\n"));
		assertEquals("§eClear in §a5 Minuten§e.\n", run("clearlag"));
		ClearLagTimer main = (ClearLagTimer) server.getPluginManager().getPlugin("ClearLagTimer");
		// The edited splitter and minutes label also reach direct calls, while the label for one
		// second keeps its default.
		assertEquals("5 Minuten und 1 second", main.timeUtils.secondsToString(301));
		assertEquals("[Alex] " + USAGE, run("sudo Alex clearlag reload"));
	}

	@Test
	public void versionCommandNeedsPermission() throws Exception {
		start();
		assertEquals("§eYou are running ClearLagTimer §a1.0§e.\n[Alex] §cYou do not have permission to do that.\n",
				run("clearlag version", "sudo Alex clearlag version"));
	}

	@Test
	public void otherArgumentsGiveWrongCommand() throws Exception {
		start();
		// An unknown argument and more than one argument both give the usage line.
		assertEquals(USAGE + USAGE, run("clearlag foo", "clearlag a b"));
	}

	@Test
	public void placeholderGivesCountdownAsCommandDoes() throws Exception {
		start();
		assertEquals("Next: 5 minutes %clt_nothing%\n", run("papi parse Next: %clt_countdown% %clt_nothing%"));
		edit("formatted: true", "formatted: false");
		run("clearlag reload");
		assertEquals("Next: 300\n", run("papi parse Next: %clt_countdown%"));
	}

	@Test
	public void updateCheckWarnsConsoleAndJoiningOperators() throws Exception {
		// Port 0 lets the system pick a free port; the handler sends the answer field only for the
		// query resource=64282, and an empty body for anything else.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", exchange -> {
			byte[] body = ("resource=64282".equals(exchange.getRequestURI().getQuery()) ? answer : "").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		http.start();
		System.setProperty("clt.updateUrl", "http://127.0.0.1:" + http.getAddress().getPort() + "/update?resource=");
		try {
			answer = "2.0";
			start();
			String warning = "§c[WARNING] §fYou are running §7ClearLagTimer 1.0§f! Latest is: §a2.0 §ehttps://www.spigotmc.org/resources/64282/\n";
			// The update warning reaches the console only on the hundredth tick after start.
			assertEquals("", ticks(99));
			assertEquals(warning, ticks(1));
			// Only the joining operator gets the warning; Alex, who is not an operator, gets
			// nothing.
			assertEquals("[Steve] " + warning, run("op Steve", "join Steve", "join Alex"));

			answer = "1.0";
			start();
			assertFalse(ticks(100).contains("WARNING"));
			assertEquals("", run("op Steve", "join Steve"));
		} finally {
			http.stop(0);
		}
	}

	@Test
	public void updateCheckWithoutAnswerLeavesPluginCounting() throws Exception {
		ClearLagTimer main = start();
		// The failed request leaves the static update flag false, and counting still runs: one
		// second takes the counter from 300 to 299.
		assertFalse(ClearLagTimer.update);
		ticks(20);
		assertTrue(main.isEnabled());
		assertEquals(299, main.counter);
	}
}
