// Stand-in for Bukkit's YAML configuration file.
package org.bukkit.configuration.file;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration
{
	/**
	 * Keys stay flat, so a dotted path is not split into nested sections as in Bukkit.
	 */
	Map<String, Object> values = new TreeMap<>(), defaults = new TreeMap<>();
	boolean copyDefaults;

	public FileConfiguration(File file)
	{
		if (file.exists())
		{
			try
			{
				values.putAll(new Yaml().load(Files.readString(file.toPath())));
			} catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		}
	}

	public void addDefault(String path, Object value)
	{
		defaults.put(path, value);
	}

	public FileConfiguration options()
	{
		return this;
	}

	public void copyDefaults(boolean copyDefaults)
	{
		this.copyDefaults = copyDefaults;
	}

	Object get(String path)
	{
		return values.getOrDefault(path, defaults.get(path));
	}

	public boolean getBoolean(String path)
	{
		return get(path) instanceof Boolean b && b;
	}

	public int getInt(String path)
	{
		return get(path) instanceof Integer i ? i : 0;
	}

	public void save(File file)
	{
		if (copyDefaults)
		{
			defaults.forEach(values::putIfAbsent);
		}
		file.getParentFile().mkdirs();
		try
		{
			Files.writeString(file.toPath(), new Yaml().dumpAsMap(values));
		} catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
}
