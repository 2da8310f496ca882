// Stand-in for the Bukkit server; main is the example.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Bukkit
{
	static PluginManager pluginManager = new PluginManager();
	static List<Player> players = new ArrayList<>();

	public static Logger getLogger()
	{
		return Logger.getLogger("Minecraft");
	}

	public static PluginManager getPluginManager()
	{
		return pluginManager;
	}

	/**
	 * Hands out the live mutable list, which the test adds to directly; Bukkit returns a read-only
	 * view.
	 */
	public static List<Player> getOnlinePlayers()
	{
		return players;
	}

	public static void join(Player player) throws Exception
	{
		players.add(player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
	}

	public static void quit(Player player) throws Exception
	{
		pluginManager.callEvent(new PlayerQuitEvent(player));
		players.remove(player);
	}

	public static void main(String[] args) throws Exception
	{
		JavaPlugin plugin = JavaPlugin.load();
		plugin.onEnable();
		Player alex = new Player("Alex", List.of("realcompass.toggle"));
		join(alex);
		BukkitRunnable.tick(20);
		plugin.onCommand(alex, new Command(), "realcompass", new String[] { "toggle" });
		pluginManager.callEvent(new PlayerInteractEvent(alex, Action.RIGHT_CLICK_AIR, new ItemStack(Material.COMPASS)));
		quit(alex);
		plugin.onDisable();
	}
}
