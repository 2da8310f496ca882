// Stand-in for Bukkit's item types.
package org.bukkit;

public enum Material
{
	COMPASS
}
