// Stand-in for a Bukkit world.
package org.bukkit;

public class World
{
	public Location getSpawnLocation()
	{
		return new Location(0, 64, 0);
	}
}
