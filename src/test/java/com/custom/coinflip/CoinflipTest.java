/*
 * Runs the coinflip plug-in end to end: each test gets a fresh StandInServer over a JUnit
 * temporary plugins folder, loaded from target/classes. All printed lines go into one shared
 * buffer that run clears before each batch, so each check sees only the output of its own lines.
 * The coinflip winner is random, so the payout tests read who won from the printed result.
 */
package com.custom.coinflip;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Drives the plug-in on the stand-in server from console lines, as a player would. */
class CoinflipTest {

    /**
     * JUnit gives each test a new folder; the plug-in's data file lands under Coinflip/ in it, and
     * a restart within a test reuses it.
     */
    @TempDir
    File plugins;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StandInServer server;

    @BeforeEach
    void start() throws Exception {
        // The constructor makes this server the one Bukkit returns, so a second start replaces the
        // first.
        server = new StandInServer(plugins, new PrintStream(output, true, StandardCharsets.UTF_8));
        // load looks up plugin.yml in this folder, so the main build must have run first.
        server.load(new File("target/classes"));
    }

    /** Runs the lines and returns what they printed. */
    private String run(String... lines) throws Exception {
        output.reset();
        // Lines the server cannot read print a cannot read message; any other exception fails the
        // test.
        for (String line : lines) server.run(line);
        return output.toString(StandardCharsets.UTF_8);
    }

    private void expect(String printed, String... lines) throws Exception {
        String result = run(lines);
        assertTrue(result.contains(printed), result);
    }

    private double balance(String name) throws Exception {
        // The line reads e.g. alice has 75.00; the greedy .* removes up to the last space, leaving
        // 75.00 and the line end, which strip drops.
        return Double.parseDouble(run("balance " + name).replaceAll(".* ", "").strip());
    }

    @Test
    void openCoinflipsComeBackAfterRestartAndBrokenEntriesAreSkipped() throws Exception {
        // Slot 11 of the side chooser is HEADS; stop then calls onDisable, which saves the open
        // coinflip.
        run("join alice 100", "alice /cf new 10", "alice click 11");
        server.stop();
        File data = new File(plugins, "Coinflip/data.yml");
        // Appends an entry with the side EDGE and nothing else; after the restart alice's coinflip
        // must still be listed.
        Files.writeString(data.toPath(), "  broken:\n    chosenSide: EDGE\n", StandardOpenOption.APPEND);

        // A second server over the same folder acts as the restart.
        start();
        // The closes line comes from quit bob, which shuts his open list.
        expect("[bob]   slot 0: alice's Coinflip | Amount: $10.00 | They picked: HEADS | Click to play!\n[bob] closes",
                "join bob 100", "bob /cf", "quit bob");
    }

    @Test
    void listShowsWhoseCoinflipItIs() throws Exception {
        run("join alice 100", "join bob 100", "alice /cf new 10", "alice click 15");
        // The creator's entry says Your coinflip to them and Click to play! to bob.
        expect("slot 0: alice's Coinflip | Amount: $10.00 | They picked: TAILS | Your coinflip", "alice /cf");
        expect("slot 0: alice's Coinflip | Amount: $10.00 | They picked: TAILS | Click to play!", "bob /cf");
    }

    @Test
    void newOpensTheSideChooser() throws Exception {
        expect("[alice] opens menu \"Choose Heads or Tails\"\n"
                + "[alice]   slot 11: HEADS | Amount: $25.00 | Click to choose HEADS!\n"
                + "[alice]   slot 15: TAILS | Amount: $25.00 | Click to choose TAILS!\n", "join alice 100", "alice /cf new 25");
    }

    @Test
    void newRefusesBadAmountsAndASecondCoinflip() throws Exception {
        run("join alice 100");
        expect("Usage: /cf new <amount>", "alice /cf new");
        expect("Invalid amount.", "alice /cf new ten");
        expect("Amount must be greater than 0.", "alice /cf new 0");
        expect("You don't have enough money.", "alice /cf new 100.01");
        // A side is clicked to place the first coinflip before the second new is tried.
        expect("You already have an active coinflip!", "alice /cf new 10", "alice click 11", "alice /cf new 10");
    }

    @Test
    void choosingASideTakesTheStakeAndListsTheCoinflip() throws Exception {
        expect("[alice] [Coinflip] Coinflip created for $25.00 on HEADS!", "join alice 100", "alice /cf new 25", "alice click 11");
        assertEquals(75, balance("alice"));
        expect("slot 0: alice's Coinflip", "alice /cf");
    }

    @Test
    void choosingASideChecksTheBalanceAgain() throws Exception {
        // Rejoining with 50 resets alice below the 80 asked at /cf new, so the side click has to
        // check the money again; her balance stays 50 and nothing is listed.
        expect("[alice] [Coinflip] You don't have enough money.", "join alice 100", "alice /cf new 80", "join alice 50", "alice click 15");
        assertEquals(50, balance("alice"));
        assertFalse(run("alice /cf").contains("slot 0:"));
    }

    @Test
    void joiningPaysThePotToTheWinner() throws Exception {
        String result = run("join alice 100", "join bob 100", "alice /cf new 30", "alice click 11", "bob /cf", "bob click 0");
        String winner = result.contains("alice won") ? "alice" : "bob";
        String loser = winner.equals("alice") ? "bob" : "alice";
        assertTrue(result.contains("[console] [Coinflip] " + winner + " won a $30.00 coinflip!"), result);
        assertTrue(result.contains("[" + winner + "] [Coinflip] You won the coinflip against " + loser + "! You won $60.00"), result);
        assertTrue(result.contains("[" + loser + "] [Coinflip] You lost the coinflip against " + winner + "."), result);
        // Each staked 30, so the winner ends at 100 - 30 + 60 = 130 and the loser at 70.
        assertEquals(130, balance(winner));
        assertEquals(70, balance(loser));
        assertFalse(run("bob /cf").contains("slot 0:"));
    }

    @Test
    void anOfflineCreatorIsPaidWhenTheyWin() throws Exception {
        run("join alice 1000", "join bob 1000");
        // One round can go either way, so rounds repeat, at most 50, until alice wins once.
        for (int round = 0; round < 50; round++) {
            double before = balance("alice");
            run("alice /cf new 10", "alice click 11", "quit alice");
            String result = run("bob /cf", "bob click 0");
            assertFalse(result.contains("[alice]"), result);
            assertEquals(2000, balance("alice") + balance("bob"), 1e-9);
            if (result.contains("alice won")) {
                // before was read ahead of her stake: minus 10 staked, plus the 20 pot, net plus
                // 10.
                assertEquals(before + 10, balance("alice"), 1e-9);
                return;
            }
            // Bob won; join sets alice's balance to its current value and brings her back online
            // for the next round.
            run("join alice " + balance("alice"));
        }
        fail("the creator never won");
    }

    @Test
    void joiningRefusesOwnGoneAndUnaffordableCoinflips() throws Exception {
        run("join alice 100", "join bob 100", "join carol 5", "alice /cf new 10", "alice click 11");
        expect("You cannot join your own coinflip.", "alice /cf", "alice click 0");
        expect("You don't have enough money to join this coinflip.", "carol /cf", "carol click 0");
        assertEquals(5, balance("carol"));
        // Bob's list was opened before alice cancelled, so his click hits a coinflip that is gone,
        // and he is charged nothing.
        expect("This coinflip no longer exists.", "bob /cf", "alice /cf cancel", "bob click 0");
        assertEquals(100, balance("bob"));
    }

    @Test
    void cancelRefundsTheStake() throws Exception {
        run("join alice 100", "alice /cf new 40", "alice click 11");
        expect("Your coinflip has been cancelled and $40.00 has been refunded.", "alice /cf cancel");
        assertEquals(100, balance("alice"));
        expect("You don't have an active coinflip to cancel.", "alice /cf cancel");
    }

    @Test
    void aboutShowsTheVersionFromPluginYml() throws Exception {
        expect("Coinflip v1.0.0\n[alice] Author: Norvik", "join alice 100", "alice /cf about");
    }

    @Test
    void anyOtherWordShowsTheHelp() throws Exception {
        expect("[alice] /cf new <amount> - Creates a new coinflip.", "join alice 100", "alice /cf what");
    }

    @Test
    void tabCompletesSubcommandsAndTheAmount() throws Exception {
        run("join alice 100");
        // The trailing space makes the server add an empty last word, which all three subcommands
        // match.
        assertEquals("[alice] tab: new, cancel, about\n", run("alice tab /cf "));
        // Uppercase C still completes to cancel.
        assertEquals("[alice] tab: cancel\n", run("alice tab /cf C"));
        assertEquals("[alice] tab: <amount>\n", run("alice tab /cf new "));
    }

    @Test
    void theConsoleIsRefused() throws Exception {
        // assertEquals rather than contains: the refusal must be the only line printed.
        assertEquals("[console] Only players can use this command.\n", run("console /cf new 10"));
    }
}
