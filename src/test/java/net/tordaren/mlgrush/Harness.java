package net.tordaren.mlgrush;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Comparator;
import java.util.UUID;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the stand-in server with the plug-in from target/classes, as a server loads a plug-in
 * jar, and plays typed actions on it. Each test starts with no tables and no plug-in folder, and
 * with the operator admin online, who set the lobby spawn at (0.5 64 0.5).
 */
abstract class Harness {
    /** The spawns 1 to 8 of the arena a1 of the README's example. */
    static final String SPAWNS = "tp admin 100 70 0\ncmd admin setspawn a1 1\ntp admin 100 70 30\ncmd admin setspawn a1 2\n"
            + "tp admin 100 50 15\ncmd admin setspawn a1 3\ntp admin 100 71 2\ncmd admin setspawn a1 4\n"
            + "tp admin 100 71 28\ncmd admin setspawn a1 5\ntp admin 100 80 15\ncmd admin setspawn a1 6\n"
            + "tp admin 90 55 -10\ncmd admin setspawn a1 7\ntp admin 110 90 40\ncmd admin setspawn a1 8\n";
    /** The finished arena a1 with its beds at (100 70 2) and (100 70 28). */
    static final String ARENA = "cmd admin arena create a1\n" + SPAWNS
            + "cmd admin arena finish a1\nsetblock 100 70 2 BED_BLOCK\nsetblock 100 70 28 BED_BLOCK\n";
    static final String CHALLENGE = "slot alice 4\nhit alice bob\n";
    /** alice challenges bob, bob accepts: bob is Player1 at (100 70 0), alice Player2 at (100 70 30). */
    static final String MATCH = "join alice\njoin bob\ntick 20\n" + CHALLENGE + "slot bob 4\nhit bob alice\n";

    private ByteArrayOutputStream out;
    private CraftServer server;
    private int seen;

    @BeforeEach
    void fresh() throws Exception {
        update("DROP TABLE IF EXISTS Arenas, Challenger, MLGRush");
        if (new File("plugins").exists()) {
            Files.walk(Paths.get("plugins")).sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
        start();
        for (String line : "join admin\nop admin\ncmd admin setspawn Spawn 1".split("\n")) {
            server.run(line);
        }
        seen = out.size();
    }

    void start() throws Exception {
        out = new ByteArrayOutputStream();
        seen = 0;
        server = new CraftServer(new PrintStream(out, true, "UTF-8"));
        server.load(new File("../classes"));
    }

    void restart() throws Exception {
        server.run("stop");
        start();
    }

    @AfterEach
    void stop() {
        server.run("stop");
    }

    /** Carries out the actions, one a line, and returns what they printed. */
    String run(String actions) {
        for (String line : actions.split("\n")) {
            server.run(line);
        }
        String printed = new String(out.toByteArray(), seen, out.size() - seen, StandardCharsets.UTF_8);
        seen = out.size();
        assertFalse(printed.contains("Exception"), printed);
        return printed;
    }

    static void assertShows(String printed, String... lines) {
        for (String line : lines) {
            assertTrue(printed.contains(line), "expected \"" + line + "\" in:\n" + printed);
        }
    }

    static Connection db() throws SQLException {
        return DriverManager.getConnection("jdbc:mysql://localhost:3306/mlgrush?useSSL=false", "mlgrush", "mlgrush");
    }

    static void update(String sql) throws SQLException {
        try (Connection conn = db()) {
            conn.createStatement().executeUpdate(sql);
        }
    }

    /** The rows, one a line, their columns split by spaces. */
    static String query(String sql) throws SQLException {
        StringBuilder rows = new StringBuilder();
        try (Connection conn = db(); ResultSet result = conn.createStatement().executeQuery(sql)) {
            while (result.next()) {
                for (int i = 1; i <= result.getMetaData().getColumnCount(); i++) {
                    rows.append(i > 1 ? " " : "").append(result.getString(i));
                }
                rows.append('\n');
            }
        }
        return rows.toString();
    }

    static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }
}
