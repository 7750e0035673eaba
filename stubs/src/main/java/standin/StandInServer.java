// Stand-in for the Minecraft server that loads the plug-in, with Vault and an in-memory economy.
package standin;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Economy {
	private final Map<String, Double> balances = new HashMap<String, Double>();
	public final Server server = new Server();
	public final Player player = new Player("Steve");
	public final JavaPlugin plugin;

	// Loads and enables the plug-in named by plugin.yml from plugins/, with Vault's economy up first.
	public StandInServer() throws Exception {
		new File("plugins").mkdir();
		server.getPluginManager().addPlugin("Vault", new Plugin() {});
		server.getServicesManager().register(Economy.class, this);
		Properties yml = new Properties();
		// Reads plugin.yml as Java properties, so only simple key: value lines work, unlike
		// Bukkit, which parses it as YAML.
		yml.load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin)Class.forName(yml.getProperty("main")).newInstance();
		plugin.enable(server);
	}

	public EconomyResponse depositPlayer(String playerName, double amount) {
		double balance = balances.containsKey(playerName) ? balances.get(playerName) : 0;
		if (amount < 0)
			return new EconomyResponse(0, balance, "Cannot deposit a negative amount");
		balances.put(playerName, balance + amount);
		return new EconomyResponse(amount, balance + amount, null);
	}

	public String format(double amount) {
		return String.format("%.2f", amount);
	}

	public void give(int id, int amount) {
		player.getInventory().addItem(new ItemStack(Material.getMaterial(id), amount));
	}

	// Left-clicks a wall sign bearing the two lines.
	public void click(String line0, String line1) throws Exception {
		Block sign = new Block(Material.WALL_SIGN, new Sign(line0, line1));
		server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.LEFT_CLICK_BLOCK, sign));
	}

	public static void main(String[] args) throws Exception {
		StandInServer host = new StandInServer();
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			String[] word = in.nextLine().split(" ");
			if (word[0].equals("give"))
				host.give(Integer.parseInt(word[1]), Integer.parseInt(word[2]));
			else if (word[0].equals("click"))
				host.click(word[1], word[2]);
		}
		host.plugin.onDisable();
	}
}
