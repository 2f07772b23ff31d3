/*
 * Holds the plug-in's single JDBC connection in a static field. It is opened from the config's
 * MySQL keys, closed on disable and used to create the three tables.
 */
package net.tordaren.mlgrush.utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import net.tordaren.mlgrush.MLGRush;

import org.bukkit.configuration.file.FileConfiguration;

public class MySQL {

    /**
     * Stays null if connect failed, since the exception is only printed.
     */
    public static Connection conn;

    public static void connect() {
        FileConfiguration cfg = MLGRush.getInstance().getConfig();
        try {
            conn = DriverManager.getConnection("jdbc:mysql://" + cfg.getString("MySQL.host") + ":" + cfg.getInt("MySQL.port") + "/"
                    + cfg.getString("MySQL.database") + "?useSSL=false", cfg.getString("MySQL.user"), cfg.getString("MySQL.password"));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void close() {
        try {
            if (conn != null) {
                conn.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The column order matters: rows are read by index (ArenaManager, StatsAPI.getBeds).
     */
    public static void createTables() {
        try {
            Statement st = conn.createStatement();
            // IF NOT EXISTS keeps the rows across restarts; Status holds words such as unfinished,
            // avaible and Ingame.
            st.executeUpdate("CREATE TABLE IF NOT EXISTS Arenas(Arena VARCHAR(100), Player1 VARCHAR(100), Player2 VARCHAR(100), PointsPlayer1 INT, PointsPlayer2 INT, Status VARCHAR(100))");
            st.executeUpdate("CREATE TABLE IF NOT EXISTS Challenger(UUID VARCHAR(100), Challenged VARCHAR(100))");
            st.executeUpdate("CREATE TABLE IF NOT EXISTS MLGRush(UUID VARCHAR(100), Kills INT, Deaths INT, Beds INT, Siege INT)");
            st.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
