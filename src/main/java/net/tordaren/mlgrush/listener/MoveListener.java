/*
 * Watches every move of a player who is in an arena and catches falls. A fall counts once the
 * player reaches the height of the arena's ".3" location. The player is then put back at the spawn
 * location of their seat, given their kit again and added to MLGRush.spawnschutz for 30 ticks.
 * EntityListener reads that list and cancels damage while the player is in it.
 */
package net.tordaren.mlgrush.listener;

import net.tordaren.mlgrush.MLGRush;
import net.tordaren.mlgrush.arenamanager.ArenaManager;
import net.tordaren.mlgrush.utils.Inventorys;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class MoveListener implements Listener {

    @EventHandler
    public void onMove(PlayerMoveEvent event){
        Player player = event.getPlayer();


        try {
            if(ArenaManager.isinarena(player.getUniqueId())){

                // Seat "Player1" maps to location suffix 1 and "Player2" to 2; any other seat
                // keeps 0, so the teleport target becomes "<arena>.0".
                int spawn = 0;

                if(ArenaManager.getPlayerSeat(player).equalsIgnoreCase("Player1")){
                    spawn = 1;
                }else if(ArenaManager.getPlayerSeat(player).equalsIgnoreCase("Player2")){
                    spawn = 2;
                }

                // below the arena's ".3" height: respawn with a short spawn protection
                if(player.getLocation().getY() <= MLGRush.getLocation().LoadLocation(ArenaManager.getPlayerArena(player) + ".3").getY()){
                    // Example: in arena "A" with "A.3" at y=50, a Player2 at y=49.8 is sent to
                    // "A.2".
                    player.teleport(MLGRush.getLocation().LoadLocation(ArenaManager.getPlayerArena(player) + "." + spawn));
                    // Both effects last 10 ticks.
                    player.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 10, -10000));
                    player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 10, -10000));
                    Inventorys.setIngame(player);
                    MLGRush.spawnschutz.add(player);
                    // Protection ends 30 ticks (1.5 s) after the fall.
                    Bukkit.getScheduler().runTaskLater(MLGRush.getInstance(), () -> {
                        MLGRush.spawnschutz.remove(player);
                    }, 30L);
                }
        }
            }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
