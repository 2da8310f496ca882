// Stand-in for Bukkit's Location.
package org.bukkit;

import org.bukkit.util.Vector;

public class Location
{
	double x, y, z;

	public Location(double x, double y, double z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Location add(Vector v)
	{
		x += v.getX();
		y += v.getY();
		z += v.getZ();
		return this;
	}

	public Location clone()
	{
		return new Location(x, y, z);
	}

	/**
	 * Unlike Bukkit's Location, prints only x y z.
	 */
	public String toString()
	{
		return x + " " + y + " " + z;
	}
}
