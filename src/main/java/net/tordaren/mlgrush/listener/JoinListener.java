/*
 * Resets each joining player to the lobby state. The player is moved from the ingame list to the
 * lobby list, given a scoreboard and reset by performSpawn. The joiner and every player in a match
 * are then hidden from each other. A second teleport to "Spawn.1" runs 15 ticks later.
 * performSpawn is static and public, so it can be called without a join event.
 */
package net.tordaren.mlgrush.listener;

import net.tordaren.mlgrush.MLGRush;
import net.tordaren.mlgrush.utils.Inventorys;
import net.tordaren.mlgrush.utils.ScoreboardAPI;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.potion.PotionEffect;

public class JoinListener implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent event){
        // A null join message suppresses the broadcast.
        event.setJoinMessage(null);
        Player player = event.getPlayer();

        if(MLGRush.ingame.contains(player)){
            MLGRush.ingame.remove(player);
        }

        MLGRush.lobby.add(player);

        try {
            ScoreboardAPI.setBoard(player);
        }catch (Exception e){

        }

        performSpawn(player);

        // players in a match and the joining player don't see each other
        Bukkit.getOnlinePlayers().forEach(players ->{
            // Hiding is done in both directions, but only for ingame players; every other online
            // player, the joiner included, gets setBoard called again.
            if(MLGRush.ingame.contains(players)){
                player.hidePlayer(players);
                players.hidePlayer(player);
        }else{
                try {
                    ScoreboardAPI.setBoard(players);
                }catch (Exception e){

                }
        }
        });


        // 15 ticks is 0.75 s at 20 ticks per second; this repeats the teleport performSpawn
        // already made.
        Bukkit.getScheduler().runTaskLater(MLGRush.getInstance(), () ->{
            player.teleport(MLGRush.getLocation().LoadLocation( "Spawn.1"));
        }, 15L);
    }

    public static void performSpawn(Player player) {


        // Clears the items, armour, potion effects, experience and fire ticks, turns flying off
        // and sets survival mode with full food and health. It then teleports the player to
        // "Spawn.1" and hands out the lobby hotbar.
        player.getInventory().clear();
        player.getInventory().setArmorContents(null);
        for (PotionEffect effect : player.getActivePotionEffects()) {
            player.removePotionEffect(effect.getType());
        }
        player.setExp(0);
        player.setLevel(0);
        player.setFlying(false);
        player.setGameMode(GameMode.SURVIVAL);
        player.setFoodLevel(20);
        player.setFireTicks(0);
        // Max health is set before health because Bukkit rejects a health value above the current
        // maximum.
        player.setMaxHealth(20d);
        player.setHealth(20d);
        player.setFoodLevel(20);
        player.teleport(MLGRush.getLocation().LoadLocation( "Spawn.1"));
        Inventorys.SpawnInventory(player);
    }
}
