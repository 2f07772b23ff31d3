/*
 * Ties the kit-sort menu to the per-kit layout files of InventorySort. When a menu titled with the
 * sort prefix closes, the saved layout is restored into a scratch inventory. The closed menu must
 * still hold every saved stack and the player's own inventory must be empty. Only then are the
 * player's items cleared and refilled and the menu contents saved under the kit name taken from
 * the title. A failed check sends a refusal message and gives back the spawn items without saving.
 */
package net.tordaren.mlgrush.inventorysort;

import java.io.IOException;

import net.tordaren.mlgrush.MLGRush;
import net.tordaren.mlgrush.utils.Inventorys;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Listener for the kit-sort menu. It opens the menu from a named comparator (and the Top5 view from
 * the named gold nugget) and, when the menu closes, checks the layout and stores it.
 */
public class InvSortListener implements Listener {

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        Player player = e.getPlayer();
        Action action = e.getAction();
        if (action == Action.RIGHT_CLICK_AIR || action == Action.RIGHT_CLICK_BLOCK) {
            // Only right-clicks with an item that carries a display name get past these guards, so
            // an unnamed comparator or nugget does nothing.
            if (player.getItemInHand() == null) {
                return;
            }
            if (!player.getItemInHand().hasItemMeta()) {
                return;
            }
            if (!player.getItemInHand().getItemMeta().hasDisplayName()) {
                return;
            }
            if (e.getItem().getType() == Material.REDSTONE_COMPARATOR) {
                // Cancelling stops the comparator's default right-click use, such as placing it,
                // before the menu opens.
                e.setCancelled(true);

                Inventorys.openKitSort(player, "Standard");
            }
            if (e.getItem().getType() == Material.GOLD_NUGGET) {
                Inventorys.openTop5(player);
            }
        }
    }

    @EventHandler
    public void onClose(InventoryCloseEvent e) {
        Player player = (Player) e.getPlayer();
        // The tail of the title after the prefix is the kit name, e.g. "§eInventar §8• §bStandard"
        // gives "Standard" for both restore and save.
        if (e.getInventory().getName().startsWith("§eInventar §8•")) {
            Inventory inv = e.getInventory();
            // stored is a scratch inventory. It only receives the stored layout so the closed menu
            // can be compared against it.
            Inventory stored = Bukkit.createInventory(null, 9, "§eInventar §8• §bStandard");
            try {
                // If no layout is loaded, stored stays empty and the loop below finds no stack to
                // miss, so a first save always gets past this check.
                InventorySort.restore(stored, player.getUniqueId().toString(), e.getInventory().getName().replaceAll("§eInventar §8• §b", ""));
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
            for (ItemStack i : stored.getContents()) {
                if (i != null) {
                    // Bukkit's contains(ItemStack) needs type and amount to match, so a split or
                    // missing saved stack rejects the layout; the player's items are cleared and
                    // the spawn items come back one tick later.
                    if (!inv.contains(i)) {
                        player.sendMessage(MLGRush.prefix + "§4Dein Inventar wurde nicht abgespeichert.");
                        player.getInventory().clear();
                        Bukkit.getScheduler().runTaskLater(MLGRush.getInstance(), () -> {
                            player.updateInventory();
                            Inventorys.SpawnInventory(player);
                        }, 1);
                        return;
                    }
                }
            }
            // Any item left in the player's own inventory was taken out of the menu, so the save
            // is refused and the spawn items are set at once.
            for (int i = 0; i < player.getInventory().getSize(); i++) {
                if (player.getInventory().getItem(i) != null) {
                    player.sendMessage(MLGRush.prefix + "§cBitte behalte die Items oben!");
                    player.sendMessage(MLGRush.prefix + "§4Dein Inventar wurde nicht abgespeichert.");
                    Inventorys.SpawnInventory(player);
                    return;
                }
            }

            player.getInventory().clear();
            // The refill is scheduled one tick later, so it runs after this close handling has
            // finished.
            Bukkit.getScheduler().runTaskLater(MLGRush.getInstance(), () -> {
                player.updateInventory();
                Inventorys.SpawnInventory(player);
            }, 1);


            try {
                // The save uses the closed menu's contents, which the clear and refill of the
                // player's own inventory do not touch.
                InventorySort.save(e.getInventory(), player.getUniqueId().toString(), e.getInventory().getName().replaceAll("§eInventar §8• §b", ""));
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            player.sendMessage(MLGRush.prefix + "§7Du hast dein §bInventar §7gespeichert");

        }
    }
}
