/*
 * Runs a shop that pays players for held items when they left-click a sign whose first line is
 * [ServerShop] and whose second line is Sell or PriceCheck. On enable it builds a price list of
 * 10000 strings indexed by item type id, all "0" at first. It then overwrites entries from
 * plugins/ServerShop/prices.txt, writing a default file first if none exists. It also looks up a
 * Vault economy into the static econ field. The click handler counts every stack of the held
 * item's id, multiplies by the listed price, and for Sell deposits the total through payPlayer
 * before clearing those stacks with removeItems.
 */
package com.garrevan.servershop;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.logging.Logger;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin registers itself as its own event listener, so the click handler runs on this same
 * instance and reads the data list filled in onEnable.
 */
public class ServerShop extends JavaPlugin implements Listener {
	private static final Logger log = Logger.getLogger("Minecraft");
	/**
	 * Stays null until setupEconomy finds a registered Economy provider; payPlayer checks for null
	 * before depositing.
	 */
	public static Economy econ = null;
	public static Permission perms = null;
	public static Chat chat = null;

	/**
	 * First points at the plugin folder, then is reassigned to the prices file that onEnable
	 * writes and reads.
	 */
	File file;
	// Sell price per item, indexed by item type id
	ArrayList<String> data = new ArrayList<String>();

	@Override
	public void onDisable() {
		this.getLogger().info("ServerShop Disabled");
	}

	@Override
	public void onEnable() {
		this.getLogger().info("ServerShop Enabled");

		getServer().getPluginManager().registerEvents(this, this);

		// Pre-filling lets data.set work for any id from 0 to 9999, and any id missing from the
		// file keeps price "0", which the click handler reports as unsellable.
		for (int i = 0; i < 10000; i++) {
			data.add("0");
		}

		setupEconomy();

		// The folder has to exist before FileWriter can create the prices file inside it.
		file = new File("plugins/ServerShop");
		file.mkdir();
		file = new File("plugins/ServerShop/prices.txt");

		// Each line: four-digit item id, a space, then the price
		if (!file.exists())
		{
			try
			{
				// Defaults are written only when the file is absent, so an edited prices file is
				// never overwritten on later starts.
				PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file)), true);
				out.println("0000 0");
				out.println("0001 0.55");
				out.println("0003 0.05");
				out.println("0004 0.10");
				out.println("0005 0.20");
				out.println("0012 0.10");
				out.println("0013 0.10");
				out.println("0014 25.00");
				out.println("0015 6.00");
				out.println("0017 0.80");
				out.println("0020 0.15");
				out.println("0024 0.40");
				out.println("0035 1.00");
				out.println("0037 2.00");
				out.println("0038 2.00");
				out.println("0039 2.00");
				out.println("0040 2.00");
				out.println("0049 15.00");
				out.println("0081 0.08");
				out.println("0086 1.00");
				out.println("0087 0.20");
				out.println("0088 0.80");
				out.println("0089 4.00");
				out.println("0103 1.00");
				out.println("0111 0.50");
				out.println("0112 2.00");
				out.println("0113 3.00");
				out.println("0114 2.00");
				out.println("0121 0.30");
				out.println("0260 0.50");
				out.println("0263 4.00");
				out.println("0264 100.00");
				out.println("0265 6.00");
				out.println("0266 25.00");
				out.println("0280 0.10");
				out.println("0287 0.25");
				out.println("0288 0.20");
				out.println("0289 0.50");
				out.println("0295 0.10");
				out.println("0296 0.20");
				out.println("0297 0.60");
				out.println("0318 0.30");
				out.println("0319 1.00");
				out.println("0320 1.50");
				out.println("0329 20.00");
				out.println("0331 2.00");
				out.println("0332 0.20");
				out.println("0334 1.00");
				out.println("0337 1.00");
				out.println("0338 0.20");
				out.println("0341 0.50");
				out.println("0344 0.20");
				out.println("0348 1.00");
				out.println("0349 1.00");
				out.println("0350 1.50");
				out.println("0351 0.40");
				out.println("0352 0.50");
				out.println("0360 0.20");
				out.println("0361 0.20");
				out.println("0362 0.20");
				out.println("0363 1.00");
				out.println("0364 1.50");
				out.println("0365 1.00");
				out.println("0366 1.50");
				out.println("0367 0.20");
				out.println("0368 0.20");
				out.println("0369 3.00");
				out.println("0370 3.00");
				out.println("0372 0.50");
				out.println("0373 2.00");
				out.println("0375 0.20");
				out.println("0377 1.50");
				out.println("0378 3.00");
				out.println("0391 0.25");
				out.println("0392 0.25");
				out.println("0393 0.50");
				out.println("0400 1.00");
				out.close();
				file.createNewFile();
			}
			catch (Exception e)
			{
				this.getLogger().info(e.toString());
			}
		}

		// Each line is split by position: the first four characters are parsed as the index and
		// everything from character 5 on is stored as the price string. For example, "0003 0.05"
		// sets data[3] to "0.05". A line that fails to parse throws, which stops the loop, but
		// entries read before it stay set.
		try (BufferedReader in = new BufferedReader(new FileReader(file)))
		{
			String line = in.readLine();

			while (line != null)
			{
				int i = Integer.parseInt(line.substring(0, 4));
				data.set(i, line.substring(5));
				line = in.readLine();
			}
		}
		catch (Exception e)
		{
			this.getLogger().info(e.toString());
		}
	}

	private boolean setupEconomy() {
		if (this.getServer().getPluginManager().getPlugin("Vault") == null) {
			return false;
		}
		RegisteredServiceProvider<Economy> rsp = this.getServer().getServicesManager().getRegistration(Economy.class);
		if (rsp == null) {
			return false;
		}
		econ = rsp.getProvider();
		return econ != null;
	}

	@EventHandler
	public void onPlayerInteractBlock(PlayerInteractEvent evt) {
		// Only left clicks on a block go further; other actions are ignored.
		if (evt.getAction() == Action.LEFT_CLICK_BLOCK) {
			Player player = evt.getPlayer();
			int blockInHand = evt.getPlayer().getItemInHand().getTypeId();
			String blockInHandName = evt.getPlayer().getItemInHand().getType().name();
			Block b = evt.getClickedBlock();
			if (evt.getClickedBlock() != null) {
				if (b.getType() == Material.WALL_SIGN || b.getType() == Material.SIGN_POST)
				{
					Sign s = (Sign)b.getState();
					// Both sign lines are compared ignoring case, so "[serversHop]" and
					// "pricecheck" also match.
					if (s.getLine(0).equalsIgnoreCase("[ServerShop]") && s.getLine(1).equalsIgnoreCase("PriceCheck"))
					{
						// The count covers the whole inventory, not just the stack in hand. With
						// price "0.05" and 64 items the total is 3.2. A total of 0 comes from
						// either a zero price or a zero count, and both give the same "cannot
						// sell" message.
						int i = getAmount(evt.getPlayer(), blockInHand);
						String value = data.get(blockInHand);
						double totalValue = Double.parseDouble(value) * i;
						if (totalValue == 0)
							player.sendMessage(String.format("You cannot sell %s.", blockInHandName));
						else
						{
							player.sendMessage(String.format("%s are worth %s each.", blockInHandName, value));
							player.sendMessage(String.format("Have %s, worth %s total.", i, totalValue));
						}
					}
					else if (s.getLine(0).equalsIgnoreCase("[ServerShop]") && s.getLine(1).equalsIgnoreCase("Sell"))
					{
						int i = getAmount(evt.getPlayer(), blockInHand);
						String value = data.get(blockInHand);
						double totalValue = Double.parseDouble(value) * i;
						if (totalValue == 0)
							player.sendMessage(String.format("You cannot sell %s.", blockInHandName));
						else
						{
							// This message is sent before the deposit is attempted, so it appears
							// even when payPlayer then reports an error.
							player.sendMessage(String.format("Sold %s %s for %s", i, blockInHandName, totalValue));
							// Every stack of the id is removed once the deposit succeeds.
							if (this.payPlayer(evt.getPlayer(), totalValue))
								this.removeItems(evt.getPlayer(), blockInHand);
						}
					}
				}
			}
		}
	}

	/**
	 * Adds up the amounts of every non-null stack in getContents whose type id matches, so stacks
	 * spread over several slots are combined.
	 */
	public static int getAmount(Player player, int id) {
		PlayerInventory inventory = player.getInventory();
		ItemStack[] items = inventory.getContents();
		int has = 0;
		for (ItemStack item: items) {
			if (item != null && item.getTypeId() == id && item.getAmount() > 0)
				has += item.getAmount();
		}
		return has;
	}

	/**
	 * Passes each matching stack to removeItem, which takes that many items of that type from the
	 * inventory.
	 */
	public void removeItems(Player player, int id) {
		PlayerInventory inventory = player.getInventory();
		ItemStack[] items = inventory.getContents();
		for (ItemStack item: items) {
			if (item != null && item.getTypeId() == id && item.getAmount() > 0) {
				inventory.removeItem(item);
			}
		}
	}

	public boolean payPlayer(Player player, double payment)
	{
		// The deposit is keyed by player name; failure is reported to the player.
		if (econ == null) {
			player.sendMessage("An error occured: no economy");
			return false;
		}
		// The player is told the formatted amount and new balance on success or the economy's
		// error text on failure, and only a successful transaction returns true and lets the items
		// be removed.
		EconomyResponse r = econ.depositPlayer(player.getName(), payment);
		if(r.transactionSuccess()) {
			player.sendMessage(String.format("You were given %s and now have %s",
					econ.format(r.amount), econ.format(r.balance)));
		} else {
			player.sendMessage(String.format("An error occured: %s", r.errorMessage));
		}
		return r.transactionSuccess();
	}
}
