// Stand-in for Bukkit's PlayerInteractEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

/**
 * No clicked block, face or cancelling, unlike Bukkit.
 */
public class PlayerInteractEvent extends PlayerEvent
{
	Action action;
	ItemStack item;

	public PlayerInteractEvent(Player player, Action action, ItemStack item)
	{
		super(player);
		this.action = action;
		this.item = item;
	}

	public Action getAction()
	{
		return action;
	}

	public ItemStack getItem()
	{
		return item;
	}
}
