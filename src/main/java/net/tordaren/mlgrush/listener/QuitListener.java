/*
 * Clears up a leaving player. The challenges the player made are deleted. Challenges made against
 * the player are expired one challenger at a time. The player leaves their arena and is removed
 * from the lobby, queue, ingame and spawn-protection lists. The manager calls each have their own
 * try, so a failure there does not skip the list removals that follow. Finally, the scoreboard of
 * every player not in a match is rebuilt.
 */
package net.tordaren.mlgrush.listener;

import java.util.UUID;

import net.tordaren.mlgrush.MLGRush;
import net.tordaren.mlgrush.arenamanager.ArenaManager;
import net.tordaren.mlgrush.challenger.ChallengeManager;
import net.tordaren.mlgrush.utils.ScoreboardAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class QuitListener implements Listener {

    @EventHandler
    public void Quit(PlayerQuitEvent event){
        // A null quit message suppresses the broadcast.
        event.setQuitMessage(null);
        Player player = event.getPlayer();
        try{

            ChallengeManager.deletePlayerChallenges(player.getUniqueId());

        }catch (Exception e){

        }
        try {
            // While the player is marked as challenged, the challenges of the player returned by
            // getChallengedby are cleared as well, one challenger at a time.
            while (ChallengeManager.isChallenged(player.getUniqueId().toString())){
            // The loop only ends once expiring the returned challenger's challenges makes
            // isChallenged false for this player.
            ChallengeManager.expirePlayerChallenges(UUID.fromString(ChallengeManager.getChallengedby(player.getUniqueId())));
        }
        }catch (Exception e){
            e.printStackTrace();

        }

        try {
            ArenaManager.leaveArena(player);
        }catch(Exception e){

        }

        if(MLGRush.lobby.contains(player)){
            MLGRush.lobby.remove(player);
        }

        if(MLGRush.queue.contains(player)){
            MLGRush.queue.remove(player);
        }

        if(MLGRush.ingame.contains(player)){
            MLGRush.ingame.remove(player);
        }

        if(MLGRush.spawnschutz.contains(player)){
            MLGRush.spawnschutz.remove(player);
        }

        // The quitting player is no longer in the ingame list here, so if still listed as online
        // they get setBoard like any lobby player.
        Bukkit.getOnlinePlayers().forEach(players ->{
            if(!MLGRush.ingame.contains(players)){
                try {
                    ScoreboardAPI.setBoard(players);
                }catch (Exception e){

                }
            }
        });


    }
}
