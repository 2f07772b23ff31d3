/*
 * Cancels item pickup for everyone except players in creative mode holding the
 * "tordaren.administrator" permission; for them the event is explicitly uncancelled.
 */
package net.tordaren.mlgrush.listener;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPickupItemEvent;

public class PickUpListener implements Listener {

    @EventHandler
    public void onPickUp(PlayerPickupItemEvent event){
        Player player = event.getPlayer();
        if(player.getGameMode() == GameMode.CREATIVE && player.hasPermission("tordaren.administrator")){
            event.setCancelled(false);
        }else {
            event.setCancelled(true);
        }
    }
}
