/*
 * Turns a right-click on any villager into queue handling, using the shared list MLGRush.queue. A
 * queued player who clicks leaves the queue. When the queue is empty, the clicker is added to it.
 * When someone is already waiting, the clicker is paired with the first waiting player and sent
 * into an arena. The interaction with the villager is always cancelled.
 */
package net.tordaren.mlgrush.listener;

import net.tordaren.mlgrush.MLGRush;
import net.tordaren.mlgrush.arenamanager.ArenaManager;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;

public class InteractAtEntity implements Listener {

    @EventHandler
    public void InteractQueue(PlayerInteractEntityEvent event){
        Player player = event.getPlayer();


        if(event.getRightClicked().getType() == EntityType.VILLAGER) {
            event.setCancelled(true);

            if (MLGRush.queue.contains(player)) {
                player.sendMessage(MLGRush.prefix + "§cDu hast die Warteschlange verlassen");
                MLGRush.queue.remove(player);
                return;
            }

            if (MLGRush.queue.size() == 0) {
                player.sendMessage(MLGRush.prefix + "§7Du wurdest zur §bWarteschlange §7hinzugefügt");
                MLGRush.queue.add(player);
                return;
            }

            // This branch runs when the queue is non-empty and the clicker isn't in it; e.g. queue
            // [A] and B clicks, so B and A go to setPlayersinArena and both are then removed, even
            // if arena setup threw.
            if (MLGRush.queue.size() > 0) {

                // pair with the first waiting player
                Player target = MLGRush.queue.get(0);
                try {
                    ArenaManager.setPlayersinArena(player, target);

                } catch (Exception e) {

                }
                MLGRush.queue.remove(player);
                MLGRush.queue.remove(target);
            }
        }
    }
}
