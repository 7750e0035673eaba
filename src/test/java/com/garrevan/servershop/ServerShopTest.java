package com.garrevan.servershop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.StandInServer;

public class ServerShopTest {
	/**
	 * A relative path, so the file lands under the directory the tests run from.
	 */
	private static final File PRICES = new File("plugins/ServerShop/prices.txt");
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream stdout = System.out;

	@Before
	public void setUp() {
		PRICES.delete();
		// Player.sendMessage prints to standard output, so this redirect captures every message.
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void tearDown() {
		System.setOut(stdout);
	}

	// What the player was told since the last call.
	private String said() {
		String text = out.toString();
		out.reset();
		return text;
	}

	private void writePrices(String text) throws Exception {
		// The folder may not exist yet on a first run, and the write would fail without it.
		PRICES.getParentFile().mkdirs();
		Files.write(PRICES.toPath(), text.getBytes());
	}

	@Test
	public void firstStartWritesDefaultsAndLaterStartsReadTheAdminsPricesUpToABadLine() throws Exception {
		new StandInServer();
		// With no file, the first start writes defaults, among them DIAMOND (id 264) at 100.00.
		assertTrue(new String(Files.readAllBytes(PRICES.toPath())).contains("\n0264 100.00\n"));

		// Reading stops at the bad line, so the later 0004 price is never read.
		writePrices("0264 5.00\nbad\n0004 7.00\n");
		StandInServer host = new StandInServer();
		host.give(264, 2);
		host.click("[ServerShop]", "PriceCheck");
		// Worked: 2 diamonds at 5.00 each give 10.0.
		assertEquals("[Steve] DIAMOND are worth 5.00 each.\n[Steve] Have 2, worth 10.0 total.\n", said());

		host = new StandInServer();
		host.give(4, 1);
		host.click("[ServerShop]", "PriceCheck");
		assertEquals("[Steve] You cannot sell COBBLESTONE.\n", said());
	}

	@Test
	public void priceCheckSignTellsTheWorthOfEveryStackOfTheHeldItem() throws Exception {
		StandInServer host = new StandInServer();
		host.click("[ServerShop]", "PriceCheck");
		assertEquals("[Steve] You cannot sell AIR.\n", said());

		host.give(264, 64);
		host.give(4, 10);
		// The total counts both diamond stacks and skips the cobblestone: 64 + 2 = 66, and 66 ×
		// 100.00 = 6600.0.
		host.give(264, 2);
		host.click("[Shop]", "PriceCheck");
		// A first line other than ServerShop draws no reply; the next click shows that case is
		// ignored on both lines.
		assertEquals("", said());
		host.click("[serverSHOP]", "pricecheck");
		assertEquals("[Steve] DIAMOND are worth 100.00 each.\n[Steve] Have 66, worth 6600.0 total.\n", said());
	}

	@Test
	public void sellSignPaysForEveryStackOfTheHeldItemAndTakesThem() throws Exception {
		StandInServer host = new StandInServer();
		host.click("[ServerShop]", "Sell");
		assertEquals("[Steve] You cannot sell AIR.\n", said());

		host.give(264, 64);
		host.give(4, 10);
		host.give(264, 2);
		host.click("[ServerShop]", "Sell");
		assertEquals("[Steve] Sold 66 DIAMOND for 6600.0\n[Steve] You were given 6600.00 and now have 6600.00\n", said());
		assertEquals(0, ServerShop.getAmount(host.player, 264));
		assertEquals(10, ServerShop.getAmount(host.player, 4));

		host.give(264, 1);
		host.click("[ServerShop]", "Sell");
		// The balance carries over within one server: 6600 + 100 = 6700.
		assertEquals("[Steve] Sold 1 DIAMOND for 100.0\n[Steve] You were given 100.00 and now have 6700.00\n", said());
	}

	@Test
	public void refusedDepositOrMissingEconomyIsReportedAndKeepsTheItems() throws Exception {
		writePrices("0264 -1.00\n");
		StandInServer host = new StandInServer();
		host.give(264, 3);
		host.click("[ServerShop]", "Sell");
		assertEquals("[Steve] Sold 3 DIAMOND for -3.0\n[Steve] An error occured: Cannot deposit a negative amount\n", said());
		// The refused deposit leaves all 3 diamonds in the inventory.
		assertEquals(3, ServerShop.getAmount(host.player, 264));

		ServerShop.econ = null;
		host.click("[ServerShop]", "Sell");
		assertEquals("[Steve] Sold 3 DIAMOND for -3.0\n[Steve] An error occured: no economy\n", said());
	}
}
