/*
 * Checks the edge rules that the jobs rest on. These are the arena build box, setspawn's argument
 * errors, one challenge target at a time and own-bed refusal. The rest are no free arena, a
 * refused kit layout, damage outside a match and unfinished arenas across a restart.
 */
package net.tordaren.mlgrush;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/**
 * The rules that the jobs rest on, each a path that no job test takes.
 */
class RulesTest extends Harness {

    /**
     * True when placing sandstone at the given x y z was not cancelled.
     */
    private boolean placed(String at) {
        return !run("place alice " + at + " SANDSTONE").contains("BlockPlaceEvent cancelled");
    }

    @Test
    void arenaBoxRunsFromPosition7UpToPosition8AndBelowTheBuildHeight() {
        run(ARENA + MATCH);
        // The box runs from position 7 (90 55 -10) to position 8 (110 90 40). y 56 is allowed,
        // while y 54, x 111 and z 41 lie outside it, and y 80 is refused even though it is inside.
        assertTrue(placed("100 56 10"));
        assertFalse(placed("100 54 10"));
        assertFalse(placed("111 72 10"));
        assertFalse(placed("100 72 41"));
        assertFalse(placed("100 80 10"));
        // With the two corners swapped the box stays the same, so the order of positions 7 and 8
        // does not matter.
        run("tp admin 110 55 40\ncmd admin setspawn a1 7\ntp admin 90 90 -10\ncmd admin setspawn a1 8");
        assertTrue(placed("100 72 12"));
        assertFalse(placed("89 72 12"));
    }

    @Test
    void setspawnErrors() {
        assertShows(run("cmd admin setspawn a1 abc"), "admin: [MLGRush] Du musst eine Zahl angeben.");
        assertShows(run("cmd admin setspawn a1 0"), "admin: [MLGRush] Du musst eine Zahl von 1-8 angeben.");
        assertShows(run("cmd admin setspawn a1 9"), "admin: [MLGRush] Du musst eine Zahl von 1-8 angeben.");
        // The bad numbers write nothing to locations.yml.
        assertNull(YamlConfiguration.loadConfiguration(new File("plugins/MLGRush/locations.yml")).get("a1"));
        assertShows(run("cmd admin setspawn a1"), "admin: [MLGRush] /setspawn <map> <id>");
        assertShows(run("join alice\ncmd alice setspawn a1 1"), "alice: [MLGRush] Du hast nicht genügend Rechte für diesen Command!");
    }

    @Test
    void aPlayerChallengesOneTargetAtATime() throws Exception {
        run("join alice\njoin bob\njoin carol\ntick 20\n" + CHALLENGE);
        // A second hit on the same target is refused, and hitting someone else withdraws the first
        // challenge, so only one row remains.
        assertShows(run("hit alice bob"), "alice: [MLGRush] Du hast diesen Spieler bereits herausgefordert");
        assertShows(run("hit alice carol"), "bob: [MLGRush] Der Spieler alice hat die Herausforderung zurückgezogen.",
                "carol: [MLGRush] alice hat dich herausgefordert");
        assertEquals(uuid("alice") + " " + uuid("carol") + "\n", query("SELECT * FROM Challenger"));
        // bob's challenge to carol does not change the reply to alice's repeated hit on carol.
        assertShows(run("slot bob 4\nhit bob carol\nhit alice carol"), "alice: [MLGRush] Du hast diesen Spieler bereits herausgefordert");
    }

    @Test
    void yourOwnBedIsRefused() throws Exception {
        run(ARENA + MATCH);
        assertShows(run("break bob 100 70 2"), "bob: [MLGRush] Du kannst dein eigenes Bett nicht abbauen");
        // The refused break leaves both scores at 0.
        assertEquals("0 0\n", query("SELECT PointsPlayer1, PointsPlayer2 FROM Arenas"));
    }

    @Test
    void noFreeArena() {
        // No arena was made, so both players are told.
        assertShows(run(MATCH), "alice: [MLGRush] Es wurde keine freie Arena gefunden.", "bob: [MLGRush] Es wurde keine freie Arena gefunden.");
    }

    @Test
    void kitEditorRefusesALayoutWithAnItemTakenOut() {
        // Taking an item out of the editor rejects the layout, and the player gets the lobby items
        // back.
        assertShows(run("join alice\ntick 20\nslot alice 8\nrightclick alice\ntake alice 0\nclose alice\ntick 1\ninv alice"),
                "alice: [MLGRush] Dein Inventar wurde nicht abgespeichert.", "alice inv 8: REDSTONE_COMPARATOR");
    }

    @Test
    void noDamageOutsideAMatchNorToVillagers() {
        Matcher villager = Pattern.compile("spawned VILLAGER as entity (\\d+)").matcher(run("join alice\nspawn villager 5 64 5"));
        villager.find();
        assertShows(run("damage alice 2"), "server: EntityDamageEvent cancelled");
        // In the lobby alice takes no damage, and hitting a villager is cancelled.
        assertShows(run("hit alice " + villager.group(1)), "server: EntityDamageByEntityEvent cancelled");
    }

    @Test
    void unfinishedArenasStayUnfinishedAfterAStart() throws Exception {
        run("cmd admin arena create a1");
        restart();
        // The restart's freeing of arenas leaves an unfinished arena as it was.
        assertEquals("unfinished\n", query("SELECT Status FROM Arenas"));
    }
}
