// Stand-in for a Bukkit player.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender
{
	String name;
	Collection<String> permissions;
	Location location = new World().getSpawnLocation();
	Location bed;

	public Player(String name, Collection<String> permissions)
	{
		this.name = name;
		this.permissions = permissions;
	}

	public void sendMessage(String message)
	{
		System.out.println(name + ": " + message);
	}

	public boolean hasPermission(String permission)
	{
		return permissions.contains(permission);
	}

	public World getWorld()
	{
		return new World();
	}

	public Location getLocation()
	{
		return location.clone();
	}

	public Location getBedSpawnLocation()
	{
		return bed;
	}

	/**
	 * Only prints the target as a chat line; Bukkit instead moves the player's compass needle.
	 */
	public void setCompassTarget(Location target)
	{
		sendMessage("(compass points at " + target + ")");
	}

	public void teleport(Location location)
	{
		this.location = location;
	}

	public void setBedSpawnLocation(Location bed)
	{
		this.bed = bed;
	}
}
