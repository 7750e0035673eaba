// Stand-in for the Bukkit API: a player, whose messages go to standard output.
package org.bukkit.entity;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player {
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();

	public Player(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		// Always slot 0, unlike Bukkit, which uses the selected hotbar slot.
		ItemStack item = inventory.getContents()[0];
		return item != null ? item : new ItemStack(Material.AIR, 0);
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}
}
