/*
 * Shapes damage, spawning and explosions for the lobby and the arenas. Explosions destroy no
 * blocks, and only villagers may spawn. A player hitting another player while holding a diamond
 * sword sends or accepts a challenge through ChallengeManager instead of dealing damage. Player
 * damage is cancelled outside an arena. Inside an arena it is cancelled while the player is in
 * MLGRush.spawnschutz, which MoveListener fills after a fall, and otherwise goes through with zero
 * damage.
 */
package net.tordaren.mlgrush.listener;

import net.tordaren.mlgrush.MLGRush;
import net.tordaren.mlgrush.arenamanager.ArenaManager;
import net.tordaren.mlgrush.challenger.ChallengeManager;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;

public class EntityListener implements Listener {

    @EventHandler
    public void onEntityExplode(EntityExplodeEvent event) {
        // The explosion event itself still happens, but with an empty block list no block is
        // removed.
        event.blockList().clear();
    }

    @EventHandler
    public void onCreature(CreatureSpawnEvent event){
        if(event.getEntity().getType() != EntityType.VILLAGER){
            // Every non-villager spawn is cancelled, whatever the spawn reason, so villagers are
            // the only creatures that can appear; InteractAtEntity uses them as the queue point.
            event.setCancelled(true);
        }
    }


    @EventHandler
    public void onPlayerHit(EntityDamageByEntityEvent event){
        if(event.getEntity() instanceof Player && event.getDamager() instanceof Player){
            Player damager = (Player) event.getDamager();
            Player player = (Player) event.getEntity();

           // hitting with the challenge sword sends or accepts a challenge instead of dealing damage
           if(damager.getItemInHand().getType() == Material.DIAMOND_SWORD){
               // The hit is cancelled before the challenge logic runs, so a sword hit never deals
               // damage even when ChallengeManager throws.
               event.setCancelled(true);
              try{
                  // Starting or accepting a challenge takes the attacker out of the matchmaking
                  // queue.
                  if(MLGRush.queue.contains(damager)){
                      MLGRush.queue.remove(damager);
                      damager.sendMessage(MLGRush.prefix + "§cDu wurdest aus der §bWarteschlange §centfernt.");
                  }

                  // If the hit player's stored challenged UUID is the attacker's, the hit player
                  // challenged the attacker first, so this hit accepts; any other value makes a
                  // new challenge from the attacker to the hit player.
                  if(ChallengeManager.getChallenged(player.getUniqueId()).equalsIgnoreCase(damager.getUniqueId().toString())){
                      if(MLGRush.queue.contains(player)){
                          MLGRush.queue.remove(player);
                          player.sendMessage(MLGRush.prefix + "§cDu wurdest aus der §bWarteschlange §centfernt.");
                      }
                      ChallengeManager.acceptChallenge(damager, player.getUniqueId());
                  }else{

                      ChallengeManager.createChallenge(damager, player.getUniqueId());
                  }
            }catch (Exception e){
               e.printStackTrace();
              }
           }
        }
    }

    @EventHandler
    public void onDamage(EntityDamageEvent event){
        if (event.getEntity() instanceof Villager) {
            // Villagers are made immune to every damage cause.
            if(event.getCause() != null){
                event.setCancelled(true);
            }
        }
        if(event.getEntity() instanceof Player) {
            Player player = (Player) event.getEntity();
            try{
                // If the arena lookup throws, the exception is swallowed and the event is left as
                // it was.
                if(ArenaManager.isinarena(player.getUniqueId())){
                    if (MLGRush.spawnschutz.contains(player)){
                        event.setCancelled(true);
                }

                else {
                        event.setDamage(0);

                }
            }else {
                    event.setCancelled(true);

                }
            }catch (Exception e){

            }
        }
    }
}
