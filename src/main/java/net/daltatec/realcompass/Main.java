/*
 * Makes player compasses point north, to the player's bed or to the world spawn, as modes 0, 1 and
 * 2. refreshConfig turns the config flags into a list of disabled modes. onEnable registers the
 * listeners and starts the repeating task only if at least one mode is enabled. Each player's mode
 * lives in compassLocation: it is set on join, cycled by the command or a right-click through
 * toggleCompass, and dropped on quit. Bed and spawn targets are set once when the mode is chosen,
 * while the task keeps re-aiming north-mode compasses.
 */
package net.daltatec.realcompass;

import java.util.ArrayList;
import java.util.HashMap;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class Main extends JavaPlugin implements Listener
{
	/**
	 * Keyed by Player object; a missing entry is read as defaultMode.
	 */
	public HashMap<Player, Integer> compassLocation = new HashMap<Player, Integer>();
	/**
	 * Reassigned after reloadConfig so later reads see the reloaded file.
	 */
	FileConfiguration config = this.getConfig();
	/**
	 * Set by onDisable; the timer checks it on each run and cancels itself.
	 */
	public boolean cancelTimer;

	/**
	 * Ticks between timer runs, read only when Update schedules the task, so reloading does not
	 * change the running period.
	 */
	public int refreshRate;
	public int defaultMode;
	/**
	 * Filled by refreshConfig with the numbers of disabled modes; a size of 3 means every mode is
	 * off.
	 */
	ArrayList<Integer> invalidNumbers = new ArrayList<Integer>();
	/*
	 * 0 = North
	 * 1 = Player's bed
	 * 2 = World's spawn
	 */

	@Override
	public void onEnable()
	{
		config.addDefault("canPointNorth", true);
		config.addDefault("canPointHome", true);
		config.addDefault("canPointSpawn", true);
		config.addDefault("refreshTime", 20);
		config.addDefault("defaultCompassMode", 0);
		config.addDefault("rightClickEnabled", true);

		// Adds missing keys to the file before saving; refreshConfig must run before the size
		// check below, since it fills invalidNumbers.
		config.options().copyDefaults(true);
		saveConfig();
		refreshConfig();

		// With every mode disabled, neither listeners nor the timer start, so compasses keep their
		// vanilla target.
		if (invalidNumbers.size() == 3)
		{
			Bukkit.getLogger().warning("You have all config options disabled! Compasses will behave normally");
		} else
		{
			Bukkit.getPluginManager().registerEvents(this, this);
			Update();
		}
	}

	@Override
	public void onDisable()
	{
		// The task stops at its next run rather than immediately.
		cancelTimer = true;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		// Players need a permission per subcommand; the console may only reload, and any other
		// console argument falls through to return false.
		if (sender instanceof Player)
		{
			Player p = (Player) sender;
			if (args.length == 0)
			{
				p.sendMessage(ChatColor.RED + "Usage: /realcompass [toggle/reload]");
				return true;
			}
			if (label.equalsIgnoreCase("realcompass"))
			{
				if (args[0].equalsIgnoreCase("toggle") && p.hasPermission("realcompass.toggle"))
				{
					toggleCompass(p);
					return true;
				} else if (args[0].equalsIgnoreCase("toggle"))
				{
					p.sendMessage(ChatColor.RED + "You do not have permission!");
				}
				if (args[0].equalsIgnoreCase("reload") && p.hasPermission("realcompass.reload"))
				{
					p.sendMessage(ChatColor.RED + "WARNING: Modifying refresh time requires a server restart");
					reloadConfig();
					config = getConfig();
					refreshConfig();
					p.sendMessage(ChatColor.GREEN + "The config has been reloaded!");
					return true;
				} else if (args[0].equalsIgnoreCase("reload"))
				{
					p.sendMessage(ChatColor.RED + "You do not have permission!");
				}
			}
		} else
		{
			if (args.length == 0)
			{
				Bukkit.getLogger().info(ChatColor.RED + "Usage: /realcompass [toggle/reload]");
				return true;
			}
			if (args[0].equalsIgnoreCase("reload"))
			{
				Bukkit.getLogger().warning(ChatColor.RED + "WARNING: Modifying refresh time requires a server restart");
				reloadConfig();
				config = getConfig();
				refreshConfig();
				Bukkit.getLogger().info(ChatColor.GREEN + "The config has been reloaded!");
				return true;
			}
		}
		return false;
	}

	public void refreshConfig()
	{
		// Cleared first so that repeated reloads do not stack duplicate entries.
		invalidNumbers.clear();
		if (!config.getBoolean("canPointNorth"))
		{
			invalidNumbers.add(0);
		}
		if (!config.getBoolean("canPointHome"))
		{
			invalidNumbers.add(1);
		}
		if (!config.getBoolean("canPointSpawn"))
		{
			invalidNumbers.add(2);
		}
		defaultMode = config.getInt("defaultCompassMode");
		refreshRate = config.getInt("refreshTime");
	}

	public void Update()
	{
		// Periodically re-point north-mode compasses relative to each player's position

		new BukkitRunnable()
		{

			@Override
			public void run()
			{
				if (cancelTimer)
				{
					// cancel() does not end this run, so the loop below still executes once more.
					cancel();
				}
				for (Player p : Bukkit.getOnlinePlayers())
				{
					// Reads the entry from onPlayerJoin, else the default mode. Modes 1 and 2 are
					// given a fixed target and need no refresh.
					if (compassLocation.getOrDefault(p, defaultMode) == 0)
					{
						Location compass = p.getLocation(); // Create a location at the player's X and Z coordinates. 1000 blocks north isn't very far and neither is it very close if your world is a decent size.
						// Moves the target 1000 blocks toward negative Z, which is north in
						// Minecraft: a player at z=250 gets a target at z=-750 with the same x and
						// y, so it stays due north as they move.
						p.setCompassTarget(compass.add(new Vector(0, 0, -1000)));
					}
				}
			}
		}.runTaskTimer(this, 0L, refreshRate);
	}

	/**
	 * Advances to the next enabled mode, wrapping after 2. With mode 1 disabled, 0 goes to 2; from
	 * 2 with mode 0 disabled, 3 wraps to 0, is skipped, and becomes 1.
	 */
	public void toggleCompass(Player p)
	{
		if (invalidNumbers.size() == 3)
		{
			return;
		}
		int state = compassLocation.getOrDefault(p, defaultMode);
		// Increase state by 1 to set the compass to the next location
		state++;
		if (state > 2)
		{
			state = 0;
		}
		/* Skip modes disabled in the config */
		{
			boolean invalidState = true;
			// Terminates because the guard above ensures at least one mode is not in
			// invalidNumbers.
			while (invalidState)
			{
				boolean isInvalid = false;
				for (int i : invalidNumbers)
				{
					if (i == state)
					{
						isInvalid = true;
					}
				}
				if (isInvalid)
				{
					state++;
					if (state > 2)
					{
						state = 0;
					}
				} else
				{
					invalidState = false;
				}
			}
		}

		// Mode 0 sets no target here; the timer applies it on its next run.
		compassLocation.put(p, state);
		// Notify the player what the compass is now pointing to
		if (state == 0)
		{
			p.sendMessage(ChatColor.GREEN + "Your compass is now pointing north!");
		}
		if (state == 1)
		{
			// Without a bed the target falls back to world spawn, though the stored mode stays 1.
			if (p.getBedSpawnLocation() != null)
			{
				p.sendMessage(ChatColor.GREEN + "Your compass is now pointing to your bed!");
				p.setCompassTarget(p.getBedSpawnLocation());
			} else
			{
				p.sendMessage(ChatColor.RED + "Compass pointing to spawn. You have not slept yet!");
				p.setCompassTarget(p.getWorld().getSpawnLocation());
			}
		}
		if (state == 2)
		{
			p.sendMessage(ChatColor.GREEN + "Your compass is now pointing to this world's spawn!");
			p.setCompassTarget(p.getWorld().getSpawnLocation());
		}
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e)
	{
		// Each login resets the player to the default mode, and mode 0 is left for the timer.
		compassLocation.put(e.getPlayer(), defaultMode);
		if (defaultMode == 1)
		{
			if (e.getPlayer().getBedSpawnLocation() != null)
			{
				e.getPlayer().setCompassTarget(e.getPlayer().getBedSpawnLocation());
			} else
			{
				e.getPlayer().setCompassTarget(e.getPlayer().getWorld().getSpawnLocation());
			}
		}
		if (defaultMode == 2)
		{
			e.getPlayer().setCompassTarget(e.getPlayer().getWorld().getSpawnLocation());
		}

	}

	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e)
	{
		compassLocation.remove(e.getPlayer());
	}

	@EventHandler
	public void onInteract(PlayerInteractEvent e)
	{
		// If the player right clicks: toggle the compass state
		if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK)
		{
			if (e.getItem() != null)
			{
				// The flag is read on every click, so a reload changes it at once; it requires the
				// same permission as the toggle command.
				if (config.getBoolean("rightClickEnabled") && e.getItem().getType() == Material.COMPASS && e.getPlayer().hasPermission("realcompass.toggle"))
				{
					toggleCompass(e.getPlayer());
				}
			}
		}
	}
}
