// Stand-in for the Bukkit 1.8.8 API (see README.md): only the members the plug-in calls.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.craftbukkit.v1_8_R3.CraftInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.craftbukkit.v1_8_R3.CraftScoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
    public static CraftServer server;

    public static Server getServer() { return server; }
    public static Collection<? extends Player> getOnlinePlayers() { return server.online; }
    public static Player getPlayer(String name) { return server.getPlayer(name); }
    public static Player getPlayer(UUID id) { return server.getPlayer(id); }
    public static OfflinePlayer getOfflinePlayer(UUID id) { return server.getOfflinePlayer(id); }
    public static OfflinePlayer getOfflinePlayer(String name) { return server.getOfflinePlayer(name); }
    /**
     * Only the one stub world can match, and only in exact case, while Bukkit searches every
     * loaded world and ignores case.
     */
    public static World getWorld(String name) { return server.world.getName().equals(name) ? server.world : null; }
    public static BukkitScheduler getScheduler() { return server; }
    public static PluginManager getPluginManager() { return server; }
    public static ScoreboardManager getScoreboardManager() { return CraftScoreboard::new; }

    /**
     * The owner is dropped here, while Bukkit keeps it as the inventory's holder.
     */
    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new CraftInventory(size, title);
    }

    public static Inventory createInventory(InventoryHolder owner, InventoryType type, String title) {
        return new CraftInventory(type.getDefaultSize(), title);
    }
}
