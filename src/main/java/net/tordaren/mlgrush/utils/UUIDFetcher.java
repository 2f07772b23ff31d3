package net.tordaren.mlgrush.utils;

import java.util.UUID;

import org.bukkit.Bukkit;

public class UUIDFetcher {

    /**
     * The name of any player who has played on this server, or null.
     */
    public static String getName(UUID uuid) {
        return Bukkit.getOfflinePlayer(uuid).getName();
    }
}
