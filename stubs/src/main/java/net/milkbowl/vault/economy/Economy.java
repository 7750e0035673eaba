// Stand-in for the Vault API: an economy that a plug-in registers as a service.
package net.milkbowl.vault.economy;

public interface Economy {
	EconomyResponse depositPlayer(String playerName, double amount);

	String format(double amount);
}
