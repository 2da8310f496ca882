// Stand-in for Bukkit's JavaPlugin and its loader.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin
{
	static String name;
	File configFile = new File("plugins/" + name, "config.yml");
	FileConfiguration config = new FileConfiguration(configFile);

	public static JavaPlugin load() throws Exception
	{
		Map<String, String> description = new Yaml().load(JavaPlugin.class.getResourceAsStream("/plugin.yml"));
		name = description.get("name");
		return (JavaPlugin) Class.forName(description.get("main")).getConstructor().newInstance();
	}

	public FileConfiguration getConfig()
	{
		return config;
	}

	/**
	 * Rereads only the file; Bukkit also takes defaults from a config.yml inside the plugin jar.
	 */
	public void reloadConfig()
	{
		config = new FileConfiguration(configFile);
	}

	public void saveConfig()
	{
		config.save(configFile);
	}

	public void onEnable()
	{
	}

	public void onDisable()
	{
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		return false;
	}
}
