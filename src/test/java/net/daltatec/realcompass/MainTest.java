/*
 * Drives the plug-in through the stub server and asserts on captured console text, since the stub
 * player prints both its messages and its compass targets. Setup sends stdout and stderr into one
 * buffer, enables one shared plug-in and keeps the config it wrote as the defaults. Each test puts
 * player P online and clears the buffer. Afterwards the defaults are reloaded and P quits, so
 * settings never carry over from one test to the next.
 */
package net.daltatec.realcompass;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MainTest
{
	static ByteArrayOutputStream out = new ByteArrayOutputStream();
	static Path config = Path.of("plugins/RealCompass/config.yml");
	static String defaults;
	static Main plugin;
	Player p = new Player("P", List.of("realcompass.toggle", "realcompass.reload"));

	@BeforeClass
	public static void start() throws Exception
	{
		System.setOut(new PrintStream(out));
		// Stderr shares the buffer so that logger output, such as the INFO: line expected in the
		// last test, is captured too.
		System.setErr(System.out);
		plugin = (Main) JavaPlugin.load();
		plugin.onEnable();
		defaults = Files.readString(config);
	}

	@Before
	public void join()
	{
		// Online before the plug-in was enabled
		Bukkit.getOnlinePlayers().add(p);
		// Reset here so each test sees only its own output.
		out.reset();
	}

	@After
	public void restore() throws Exception
	{
		// Restores the default settings through the command path, so no test's config leaks into
		// the next.
		reload(defaults);
		Bukkit.quit(p);
	}

	void reload(String text) throws Exception
	{
		Files.writeString(config, text);
		run(p, "reload");
	}

	void run(CommandSender sender, String... args)
	{
		plugin.onCommand(sender, new Command(), "realcompass", args);
	}

	void click(ItemStack item) throws Exception
	{
		Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, item));
	}

	void shows(String regex)
	{
		// (?s) lets . cross line breaks, so one regex can match fragments from several printed
		// lines in order.
		assertEquals(true, out.toString().matches("(?s).*" + regex + ".*"));
	}

	@Test(timeout = 9000)
	public void enableWritesDefaultsUnlessAllModesDisabled() throws Exception
	{
		assertEquals(6, defaults.lines().count());
		reload(defaults.replace("true", "false"));
		run(p, "toggle");
		// A second instance enabled on the all-false config must track no one after P rejoins, and
		// must report that its options are disabled.
		Main idle = (Main) JavaPlugin.load();
		idle.onEnable();
		Bukkit.quit(p);
		Bukkit.join(p);
		assertEquals("{}", idle.compassLocation.toString());
		shows("options disabled!");
	}

	@Test
	public void joinTakesDefaultModeAndQuitForgetsIt() throws Exception
	{
		reload(defaults.replace("Mode: 0", "Mode: 1"));
		Bukkit.quit(p);
		Bukkit.join(p);
		Bukkit.quit(p);
		assertEquals(null, plugin.compassLocation.get(p));
		p.setBedSpawnLocation(new Location(1, 2, 3));
		Bukkit.join(p);
		assertEquals(1, (int) plugin.compassLocation.get(p));
		// Without a bed, the first join points at world spawn; after the bed is set at (1, 2, 3),
		// the later join points there.
		shows("at 0.0 64.0 0.0.*at 1.0 2.0 3.0");
	}

	@Test
	public void timerPointsNorthOfPlayerUntilDisabled()
	{
		BukkitRunnable.tick(1);
		p.teleport(new Location(5, 64, 5));
		BukkitRunnable.tick(20);
		plugin.onDisable();
		BukkitRunnable.tick(40);
		// One target from the first tick at spawn, two after the teleport, and none once disabled;
		// each target lies 1000 blocks toward negative z.
		assertEquals("P: (compass points at 0.0 64.0 -1000.0)\n" + "P: (compass points at 5.0 64.0 -995.0)\n".repeat(2), out.toString());
	}

	@Test
	public void toggleByCommandOrClickWithCompass() throws Exception
	{
		run(p, "toggle");
		run(p, "toggle");
		click(null);
		click(new ItemStack(Material.COMPASS));
		run(new Player("Q", List.of()), "toggle");
		shows("slept.*at 0.0 64.0 0.0.*spawn!.*north!\\s+Q: .*permission!");
	}

	@Test
	public void reloadSkipsDisabledModeAndClicksOrGivesUsage() throws Exception
	{
		Files.writeString(config, defaults.replaceAll("(Home|Enabled): true", "$1: false"));
		// A method reference acts as the sender here; its messages print with no name prefix,
		// unlike a Player's.
		run(System.out::println, "reload");
		click(new ItemStack(Material.COMPASS));
		run(p, "toggle");
		run(new Player("Q", List.of()), "reload");
		run(p);
		run(System.out::println);
		reload(defaults);
		run(p, "toggle");
		run(p, "toggle");
		shows("reloaded!\\s+P: [^\\n]*spawn!\\s+P: [^\\n]*\\s+Q: .*permission!\\s+P: .*Usage.*INFO: .*Usage.*north!.*slept");
	}
}
