/*
 * Limits block placing. A player in a match may place only inside the arena box given by corners
 * ".7" and ".8" and below the height of location ".6", and each accepted block joins
 * MLGRush.blocks so the break listener later allows and clears it. Players not in a match may
 * place only in creative mode.
 */
package net.tordaren.mlgrush.listener;

import net.tordaren.mlgrush.MLGRush;
import net.tordaren.mlgrush.arenamanager.ArenaManager;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public class BlockPlaceListener implements Listener {



    @EventHandler
    public void onBlockPlaceEvent(BlockPlaceEvent e) {
        Player player = e.getPlayer();
        if (MLGRush.ingame.contains(player)) {
            // Any exception while loading the arena locations cancels the placement instead of
            // allowing it.
            try {
                if (!isinArena(e.getBlock().getLocation(), ArenaManager.getPlayerArena(player))) {
                    e.setCancelled(true);
                } else if (e.getBlock().getLocation().getY() >= MLGRush.getLocation().LoadLocation(ArenaManager.getPlayerArena(player) + ".6").getY()) {
                    e.setCancelled(true);
                } else {
                    e.setCancelled(false);
                    MLGRush.blocks.add(e.getBlock());
                }
            } catch (Exception exception) {
                e.setCancelled(true);
            }
        } else {
            if (player.getGameMode() != GameMode.CREATIVE) {
                e.setCancelled(true);
            } else {
                e.setCancelled(false);
            }
        }
    }

    /**
     * Box test between corners ".7" (A) and ".8" (C). X and Z accept either corner order, but Y
     * must lie from A up to C. Example: A=(-10,60,-10), C=(10,80,10) accepts (0,70,0) and rejects
     * (0,85,0).
     */
    public static boolean isinArena(Location loc, String arena) {
        Location A = MLGRush.getLocation().LoadLocation(arena + ".7");
        Location C = MLGRush.getLocation().LoadLocation(arena + ".8");
        // Each bound is inclusive, so a block on a corner's own coordinate counts as inside.
        if (
                (A.getX() <= loc.getX() && C.getX() >= loc.getX() && A.getY() <= loc.getY() && C.getY() >= loc.getY() ||
                        A.getX() >= loc.getX() && C.getX() <= loc.getX()) &&
                        (A.getZ() <= loc.getZ() && C.getZ() >= loc.getZ() && A.getY() <= loc.getY() && C.getY() >= loc.getY() ||
                                A.getZ() >= loc.getZ() && C.getZ() <= loc.getZ() && A.getY() <= loc.getY() && C.getY() >= loc.getY())
                ) {
            return true;
        }
        return false;
    }
}
