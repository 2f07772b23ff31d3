/*
 * Plays each job of the plug-in through the harness's typed actions, then checks both what the
 * server printed and the rows left in MySQL. Most tests build on the ARENA and MATCH scripts, so
 * arena a1 is finished before the checked steps run. In those tests bob is Player1 and alice is
 * Player2.
 */
package net.tordaren.mlgrush;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/**
 * One test a job, played as a player would.
 */
class JobsTest extends Harness {

    @Test
    void startCreatesTablesFreesArenasAndDropsChallenges() throws Exception {
        assertEquals("Arenas\nChallenger\nMLGRush\n", query("SHOW TABLES"));
        // A busy arena and a stale challenge are written straight into MySQL, and the restart must
        // undo both.
        update("INSERT INTO Arenas VALUES ('a1', 'x', 'y', 3, 2, 'Ingame')");
        update("INSERT INTO Challenger VALUES ('x', 'y')");
        restart();
        // Keiner and avaible are the literal values a freed arena gets, with both scores back to
        // 0.
        assertEquals("a1 Keiner Keiner 0 0 avaible\n", query("SELECT * FROM Arenas"));
        assertEquals("", query("SELECT * FROM Challenger"));
    }

    @Test
    void setspawnLocationsOutlastARestart() throws Exception {
        assertShows(run(ARENA), "admin: [MLGRush] Du hast das Bett für a1 erfolgreich gesetzt.");
        // Position 4 was set at y 70, which is read back from the file itself.
        assertEquals(70.0, YamlConfiguration.loadConfiguration(new File("plugins/MLGRush/locations.yml")).getDouble("a1.4.y"));
        restart();
        // After the restart a new LocationAPI reads the file, and the match still puts bob at
        // spawn 1 and alice at spawn 2.
        assertShows(run(MATCH), "bob teleport: 100.0 70.0 0.0", "alice teleport: 100.0 70.0 30.0");
    }

    @Test
    void arenaCreateFinishDelete() throws Exception {
        // Finishing with no spawns set names the first one missing and leaves the status
        // unfinished.
        assertShows(run("cmd admin arena create a1\ncmd admin arena finish a1"),
                "Du hast die Arena a1 erstellt", "Der Spawn für Spieler 1 fehlt. Nummer=1");
        assertEquals("unfinished\n", query("SELECT Status FROM Arenas"));
        assertShows(run(SPAWNS + "cmd admin arena finish a1"), "Du hast die Arena a1 fertiggestellt");
        assertEquals("avaible\n", query("SELECT Status FROM Arenas"));
        assertShows(run("cmd admin arena delete a1"), "Du hast die Arena a1 gelöscht");
        assertEquals("", query("SELECT * FROM Arenas"));
    }

    @Test
    void joinPutsThePlayerInTheLobby() {
        // The lobby count is 2 because admin also joined in the setup; the gold nugget, sword and
        // comparator sit in slots 0, 4 and 8.
        assertShows(run("join alice\ninv alice\nboard alice"), "alice teleport: 0.5 64.0 0.5",
                "alice inv 0: GOLD_NUGGET x1 \"» Top5\"", "alice inv 4: DIAMOND_SWORD x1 \"» Herausfordern\"",
                "alice inv 8: REDSTONE_COMPARATOR x1 \"» Inventarsortierung\"",
                "alice board 4: Betten » 0", "alice board 2: Lobby » 2", "alice board 1: Im Spiel » 0");
    }

    @Test
    void challengeAndAcceptStartAMatch() throws Exception {
        // admin is left at position 8, the last place setspawn ran, and both players are hidden
        // from him, just as he is hidden from alice.
        assertShows(run(ARENA + MATCH + "inv alice\nstatus alice\nstatus admin\nboard bob"),
                "bob: [MLGRush] alice hat dich herausgefordert", "bob teleport: 100.0 70.0 0.0",
                "alice teleport: 100.0 70.0 30.0", "alice: [MLGRush] Du spielst gegen bob!",
                "alice inv 0: STICK x1 \"Knockback-Stick\" 1 enchantment(s)", "alice inv 8: SANDSTONE x32",
                "alice status: at 100.0 70.0 30.0, SURVIVAL, health 20.0, effects [], cannot see [admin]",
                "admin status: at 110.0 90.0 40.0, SURVIVAL, health 20.0, effects [], cannot see [bob, alice]",
                "bob board 3: Gegner » alice");
        // Accepting a challenge removes its row.
        assertEquals("", query("SELECT * FROM Challenger"));
        // A hit back accepts the earlier of two challengers too; a1 is taken, so no arena is found.
        assertShows(run("join carol\njoin dave\njoin erin\ntick 20\nslot carol 4\nhit carol erin\nslot dave 4\nhit dave erin\nslot erin 4\nhit erin carol"),
                "erin: [MLGRush] Es wurde keine freie Arena gefunden.");
        // Only dave's challenge to erin is left, since erin's hit took up carol's.
        assertEquals(uuid("dave") + " " + uuid("erin") + "\n", query("SELECT * FROM Challenger"));
    }

    @Test
    void denyDropsTheChallenge() throws Exception {
        assertShows(run("join alice\njoin bob\ntick 20\n" + CHALLENGE + "cmd bob deny alice"),
                "alice: [MLGRush] bob hat deine Anfragen abgelehnt", "bob: [MLGRush] Du hast die Anfrage von alice abgelehnt");
        assertEquals("", query("SELECT * FROM Challenger"));
        // Denying carol must not touch alice's challenge to bob, which stays as the only row.
        assertShows(run("join carol\nslot carol 4\nhit carol bob\n" + CHALLENGE + "cmd bob deny carol"), "bob: [MLGRush] Du hast die Anfrage von carol abgelehnt");
        assertEquals(uuid("alice") + " " + uuid("bob") + "\n", query("SELECT * FROM Challenger"));
    }

    @Test
    void villagerQueuePairsTwoPlayers() throws Exception {
        // The villager's entity id is read from the spawn message so that the interactions can
        // name it.
        Matcher villager = Pattern.compile("spawned VILLAGER as entity (\\d+)").matcher(run(ARENA + "join alice\njoin bob\ntick 20\nspawn villager 5 64 5"));
        villager.find();
        assertShows(run("interact alice " + villager.group(1)), "alice: [MLGRush] Du wurdest zur Warteschlange hinzugefügt");
        // The second interaction pairs the two players, and they go to spawns 1 and 2 just as in a
        // challenge match.
        assertShows(run("interact bob " + villager.group(1)), "bob teleport: 100.0 70.0 0.0", "alice teleport: 100.0 70.0 30.0");
        assertEquals("Ingame\n", query("SELECT Status FROM Arenas"));
    }

    @Test
    void blocksPlacedInTheArenaCanBeBrokenAgain() {
        run(ARENA + MATCH);
        // Neither placing nor breaking is cancelled here; broken sandstone drops nothing, while
        // broken dirt is dropped.
        String printed = run("place alice 100 72 10 SANDSTONE\nblock 100 72 10\nbreak alice 100 72 10\nblock 100 72 10\n"
                + "place alice 100 72 11 DIRT\nbreak alice 100 72 11");
        assertShows(printed, "block 100 72 10 is SANDSTONE", "block 100 72 10 is AIR", "dropped DIRT");
        assertFalse(printed.contains("cancelled") || printed.contains("dropped SANDSTONE"), printed);
    }

    @Test
    void bedsScoreAndTheFifthPointWins() throws Exception {
        // Breaking bob's bed at (100 70 2) scores a point for alice, puts both players back on
        // their spawns and adds a bed to her stats.
        assertShows(run(ARENA + MATCH + "break alice 100 70 2\nboard bob"), "alice actionbar: Deine Punkte • 1 ┃ Gegner • 0",
                "alice teleport: 100.0 70.0 30.0", "bob teleport: 100.0 70.0 0.0", "bob board 1: Gegner Punkte » 1");
        assertEquals("1\n", query("SELECT Beds FROM MLGRush"));
        // Four more beds make 5 points, which ends the match, sends both players to the lobby
        // spawn and frees a1.
        assertShows(run("break alice 100 70 2\nbreak alice 100 70 2\nbreak alice 100 70 2\nbreak alice 100 70 2\ninv bob"),
                "alice: [MLGRush] Du hast das Spiel gewonnen.", "alice teleport: 0.5 64.0 0.5",
                "bob: [MLGRush] Der Spieler alice hat das Spiel gewonnen", "bob teleport: 0.5 64.0 0.5", "bob inv 4: DIAMOND_SWORD");
        assertEquals("a1 Keiner Keiner 0 0 avaible\n", query("SELECT * FROM Arenas"));
        assertEquals("5\n", query("SELECT Beds FROM MLGRush"));
    }

    @Test
    void fallingBelowTheDeathlineRespawns() {
        // y 49 is just under spawn 3's height of 50; bob is sent back to spawn 1 with jump and
        // speed effects and cannot be damaged.
        assertShows(run(ARENA + MATCH + "move bob 100 49 0\ndamage bob 2\nstatus bob"), "bob teleport: 100.0 70.0 0.0",
                "server: EntityDamageEvent cancelled", "bob status: at 100.0 70.0 0.0, SURVIVAL, health 20.0, effects [JUMP, SPEED]");
        // 29 ticks after the respawn bob is still protected, but one tick more and damage reaches
        // him.
        assertShows(run("tick 29\ndamage bob 2"), "server: EntityDamageEvent cancelled");
        assertShows(run("tick 1\ndamage bob 2"), "bob damage: 0.0, health 20.0");
    }

    @Test
    void leavearenaEndsTheMatch() throws Exception {
        String printed = run(ARENA + MATCH + "cmd bob leavearena");
        assertShows(printed, "bob: [MLGRush] Du hast die Arena verlassen.", "bob teleport: 0.5 64.0 0.5",
                "alice: [MLGRush] Der Spieler bob hat das Spiel verlassen", "alice teleport: 0.5 64.0 0.5");
        // The command must not fall back to printing its usage line.
        assertFalse(printed.contains("bob: /leavearena"), printed);
        assertEquals("a1 Keiner Keiner 0 0 avaible\n", query("SELECT * FROM Arenas"));
    }

    @Test
    void quittingWithdrawsChallengesAndFreesTheArena() throws Exception {
        // Quitting with an open challenge withdraws it, and quitting during a match frees the
        // arena. Quitting with two challengers waiting tells each of them that their challenge
        // expired.
        assertShows(run(ARENA + "join alice\njoin bob\njoin carol\ntick 20\nslot carol 4\nhit carol alice\nquit carol"),
                "alice: [MLGRush] Der Spieler carol hat die Herausforderung zurückgezogen.");
        assertEquals("", query("SELECT * FROM Challenger"));
        assertShows(run(CHALLENGE + "slot bob 4\nhit bob alice\nquit bob"), "alice: [MLGRush] Der Spieler bob hat das Spiel verlassen");
        assertEquals("a1 Keiner Keiner 0 0 avaible\n", query("SELECT * FROM Arenas"));
        assertShows(run("join dave\njoin erin\ntick 20\nslot dave 4\nhit dave alice\nslot erin 4\nhit erin alice\nquit alice"),
                "dave: [MLGRush] Deine Herausforderung an alice ist abgelaufen.", "erin: [MLGRush] Deine Herausforderung an alice ist abgelaufen.");
        assertEquals("", query("SELECT * FROM Challenger"));
    }

    @Test
    void kitSortLayoutIsTheNextMatchKit() {
        // Swapping slots 0 and 8 in the editor moves the stick to 8 and the sandstone to 0, and
        // the next match kit must show this layout.
        assertShows(run(ARENA + "join alice\njoin bob\ntick 20\nslot alice 8\nrightclick alice\nswap alice 0 8\nclose alice\ntick 1"),
                "alice opens: Inventar • Standard", "alice: [MLGRush] Du hast dein Inventar gespeichert");
        assertShows(run(CHALLENGE + "slot bob 4\nhit bob alice\ninv alice"), "alice inv 0: SANDSTONE x32", "alice inv 8: STICK x1");
        // A layout gone while the editor is open: the closed editor is saved as the layout.
        run("join carol\ntick 20\nslot carol 8\nrightclick carol");
        // The saved layout lives at Inventories/Standard/<uuid>.yml in the plug-in folder.
        new File("plugins/MLGRush/Inventories/Standard/" + uuid("carol") + ".yml").delete();
        assertShows(run("close carol\ntick 1"), "carol: [MLGRush] Du hast dein Inventar gespeichert");
    }

    @Test
    void top5ListsPlayersByBeds() throws Exception {
        run("join alice\njoin bob\njoin carol");
        // Bed counts 3, 7 and 5 must come back sorted as bob, carol, alice.
        update("INSERT INTO MLGRush VALUES ('" + uuid("alice") + "', 0, 0, 3, 0), ('" + uuid("bob") + "', 0, 0, 7, 0), ('" + uuid("carol") + "', 0, 0, 5, 0)");
        assertShows(run("tick 20\nslot alice 0\nrightclick alice\ninv alice"), "alice opens: » Top5",
                "alice open 0: SKULL_ITEM x1 \"• bob\" [1. Platz ┃ Punkte » 7]", "alice open 1: SKULL_ITEM x1 \"• carol\" [2. Platz ┃ Punkte » 5]",
                "alice open 2: SKULL_ITEM x1 \"• alice\" [3. Platz ┃ Punkte » 3]");
    }

    @Test
    void worldRules() {
        // Outside a match, explosions break no blocks, and zombies, storms, pickups, placing and
        // breaking are all refused, while a villager may still spawn.
        assertShows(run("join alice\nsetblock 1 60 1 STONE\nexplode 1 60 1\nblock 1 60 1\nspawn zombie 0 64 0\nspawn villager 0 64 0\n"
                + "weather storm\npickup alice STONE\nplace alice 2 64 2 DIRT\nbreak alice 1 60 1"),
                "the explosion breaks 0 block(s)", "block 1 60 1 is STONE", "CreatureSpawnEvent cancelled", "spawned VILLAGER",
                "WeatherChangeEvent cancelled", "weather clear", "PlayerPickupItemEvent cancelled", "BlockPlaceEvent cancelled",
                "BlockBreakEvent cancelled");
    }
}
