/*
 * Builds the inventories players see. These are the lobby hotbar, the default in-game kit, a
 * kit-sorting menu and a five-slot top-five leaderboard. Kit layouts are stored by InventorySort
 * per player UUID and kit name. setIngame, which MoveListener calls after a fall, prefers the
 * saved "Standard" layout. openKitSort creates a missing layout file from IngameKit, so the next
 * opening restores that file instead. The leaderboard reads the MLGRush table through the shared
 * MySQL.conn.
 */
package net.tordaren.mlgrush.utils;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.UUID;

import net.tordaren.mlgrush.MLGRush;
import net.tordaren.mlgrush.inventorysort.InventorySort;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Inventorys {

    /**
     * Lobby hotbar: gold nugget in slot 0, the diamond challenge sword that EntityListener reacts
     * to in slot 4, and a comparator in slot 8.
     */
    public static void SpawnInventory(Player player) {

        player.getInventory().clear();

        ItemStack top5 = ItemUtils.createItem(Material.GOLD_NUGGET, 1, (short) 0, "§8» §bTop5");
        ItemStack challenge = ItemUtils.createItem(Material.DIAMOND_SWORD, 1, (short) 0, "§8» §bHerausfordern");
        ItemStack kitSort = ItemUtils.createItem(Material.REDSTONE_COMPARATOR, 1, (short) 0, "§8» §bInventarsortierung");


        player.getInventory().setItem(0, top5);
        player.getInventory().setItem(8, kitSort);
        player.getInventory().setItem(4, challenge);
        // Sends the changed contents to the client.
        player.updateInventory();
    }

    /**
     * Works on any inventory, a player's or a nine-slot menu: knockback stick in slot 0,
     * unbreakable stone pickaxe in slot 1, 32 sandstone in slot 8, and every other slot left empty
     * after the clear.
     */
    public static void IngameKit(Inventory inventory){
        inventory.clear();

        inventory.setItem(0, ItemUtils.buildItemenchantment(Material.STICK, 1, 0, "§eKnockback-Stick", Enchantment.KNOCKBACK, 1));

        ItemStack s = ItemUtils.createItem(Material.STONE_PICKAXE, 1, (short) 0, "§eSpitzhacke");
        ItemMeta im = s.getItemMeta();
        // Unbreakable is set through the spigot() view of the item meta.
        im.spigot().setUnbreakable(true);
        s.setItemMeta(im);

        inventory.setItem(1, s);
        inventory.setItem(8, ItemUtils.createItem(Material.SANDSTONE, 32, (short) 0, "§eBlöcke"));
    }


    /**
     * Uses the player's saved "Standard" layout if one exists, otherwise the default kit. If
     * restoring the layout fails, the player gets the default kit as well.
     */
    public static void setIngame(Player player){
        try {

            if(InventorySort.existFile(player.getUniqueId().toString(), "Standard")){
                InventorySort.restore(player.getInventory(), player.getUniqueId().toString(), "Standard");
            }else{
                IngameKit(player.getInventory());
            }



        }catch (Exception e){
            IngameKit(player.getInventory());
        }

    }

    /**
     * Opens a nine-slot menu titled with the kit name, filled from the saved layout file or, when
     * none exists, from the default kit.
     */
    public static void openKitSort(Player player, String kit){
        Inventory inv = Bukkit.createInventory(null, 9, "§eInventar §8• §b" + kit);
        // The player's own inventory is cleared in both branches before the menu opens.
        player.getInventory().clear();


        if(InventorySort.existFile(player.getUniqueId().toString(), kit)){
            try {
                // An IOException here is only printed, and the menu still opens with whatever the
                // restore put in it.
                InventorySort.restore(inv, player.getUniqueId().toString(), kit);
            }catch (IOException e){
                e.printStackTrace();
            }
            player.openInventory(inv);
        }else{
            IngameKit(inv);
        for(int j = 0;j < inv.getSize(); j++){
            if(inv.getItem(j) != null){

                ItemStack itemstack = inv.getItem(j);
                ItemMeta meta = itemstack.getItemMeta();
                // translateAlternateColorCodes turns '&' codes into '§' codes, e.g. "&eX" becomes
                // "§eX"; names already written with '§' come out the same.
                meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', itemstack.getItemMeta().getDisplayName()));
                itemstack.setItemMeta(meta);
            }
        }

        try {
            // Saving the default layout makes existFile true on the next call, so later openings
            // take the restore branch.
            InventorySort.save(inv, player.getUniqueId().toString(), kit);
        }catch (IOException e){
         e.printStackTrace();
        }
        player.openInventory(inv);
        }
    }

    public static void openTop5(Player player){
        // A hopper inventory has five slots, one per leaderboard place.
        Inventory top = Bukkit.createInventory(null, InventoryType.HOPPER, "§8» §aTop5");

        try {
            Statement st = MySQL.conn.createStatement();
            // Each query returns the top N rows by Beds in descending order, skipping rows with
            // zero beds, for N from 1 to 5.
            ResultSet result = st.executeQuery("SELECT UUID, Beds FROM MLGRush WHERE NOT Beds=0 ORDER BY Beds DESC LIMIT 0, 1");
            Statement st2 = MySQL.conn.createStatement();
            ResultSet result2 = st2.executeQuery("SELECT UUID, Beds FROM MLGRush WHERE NOT Beds=0 ORDER BY Beds DESC LIMIT 0, 2");
            Statement st3 = MySQL.conn.createStatement();
            ResultSet result3 = st3.executeQuery("SELECT UUID, Beds FROM MLGRush WHERE NOT Beds=0 ORDER BY Beds DESC LIMIT 0, 3");
            Statement st4 = MySQL.conn.createStatement();
            ResultSet result4 = st4.executeQuery("SELECT UUID, Beds FROM MLGRush WHERE NOT Beds=0 ORDER BY Beds DESC LIMIT 0, 4");
            Statement st5 = MySQL.conn.createStatement();
            ResultSet result5 = st5.executeQuery("SELECT UUID, Beds FROM MLGRush WHERE NOT Beds=0 ORDER BY Beds DESC LIMIT 0, 5");
            int place = 1;
            // each query's last row is the player for that place
            while (result.next()) {
                // Each pass overwrites the same slot, so the last row, place N, is what remains;
                // e.g. with beds 9, 7, 4, 2, 1 the fourth query ends on the 2-bed row, which fills
                // slot 3.
                String uuidstring = result.getString("UUID");
                UUID uuid = UUID.fromString(uuidstring);
                String beds = result.getString("Beds");
                String name = UUIDFetcher.getName(uuid);
                ItemStack stack = MLGRush.getSkull(uuidstring, "§8• §b" + name, "§e1. §7Platz §8┃ §7Punkte §8» §a" + beds);
                top.setItem(0, stack);
            }

            while (result2.next()) {
                String uuidstring = result2.getString("UUID");
                UUID uuid = UUID.fromString(uuidstring);
                String beds = result2.getString("Beds");
                String name = UUIDFetcher.getName(uuid);
                ItemStack stack = MLGRush.getSkull(uuidstring, "§8• §b" + name, "§e2. §7Platz §8┃ §7Punkte §8» §a" + beds);
                top.setItem(1, stack);
            }
            while (result3.next()) {
                String uuidstring = result3.getString("UUID");
                UUID uuid = UUID.fromString(uuidstring);
                String beds = result3.getString("Beds");
                String name = UUIDFetcher.getName(uuid);
                ItemStack stack = MLGRush.getSkull(uuidstring, "§8• §b" + name, "§e3. §7Platz §8┃ §7Punkte §8» §a" + beds);
                top.setItem(2, stack);
            }
            while (result4.next()) {
                String uuidstring = result4.getString("UUID");
                UUID uuid = UUID.fromString(uuidstring);
                String beds = result4.getString("Beds");
                String name = UUIDFetcher.getName(uuid);
                ItemStack stack = MLGRush.getSkull(uuidstring, "§8• §b" + name, "§e4. §7Platz §8┃ §7Punkte §8» §a" + beds);
                top.setItem(3, stack);
            }
            while (result5.next()) {
                String uuidstring = result5.getString("UUID");
                UUID uuid = UUID.fromString(uuidstring);
                String beds = result5.getString("Beds");
                String name = UUIDFetcher.getName(uuid);
                ItemStack stack = MLGRush.getSkull(uuidstring, "§8• §b" + name, "§e5. §7Platz §8┃ §7Punkte §8» §a" + beds);
                top.setItem(4, stack);
            }
            player.openInventory(top);

            // All five statements and result sets are closed together 20 ticks (one second) later;
            // the skulls are already built by then.
            Bukkit.getScheduler().runTaskLater(MLGRush.getInstance(), new Runnable() {
                @Override
                public void run() {
                    try {
                        result.close();
                        st.close();
                        result2.close();
                        st2.close();
                        result3.close();
                        st3.close();
                        result4.close();
                        st4.close();
                        result5.close();
                        st5.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 20L);

        }catch (SQLException e){
            // Any SQLException from the queries sends this chat error and opens no menu.
            player.sendMessage(MLGRush.prefix + "§cEs ist ein Fehler aufgetreten.");
            e.printStackTrace();
        }
    }
}
