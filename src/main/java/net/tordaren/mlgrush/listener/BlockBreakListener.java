/*
 * Decides which block breaks are allowed and runs MLGRush scoring. An admin in creative may break
 * anything, and a player in a match may break the blocks tracked in MLGRush.blocks, which the
 * place listener fills. Breaking the opponent's bed scores a point; which bed it is comes from its
 * distance to location ".4" or ".5". A point clears the placed blocks and updates stats,
 * scoreboards and action bars. Both players then go back to their spawns, or at 5 points the match
 * ends, both return to the lobby and the arena's row in the Arenas table is reset.
 */
package net.tordaren.mlgrush.listener;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.UUID;

import net.tordaren.mlgrush.MLGRush;
import net.tordaren.mlgrush.arenamanager.ArenaManager;
import net.tordaren.mlgrush.utils.ActionbarAPI;
import net.tordaren.mlgrush.utils.Inventorys;
import net.tordaren.mlgrush.utils.MySQL;
import net.tordaren.mlgrush.utils.ScoreboardAPI;
import net.tordaren.mlgrush.utils.StatsAPI;
import net.tordaren.mlgrush.utils.UUIDFetcher;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.ItemSpawnEvent;

public class BlockBreakListener implements Listener {

    @EventHandler
    public void onBreak(BlockBreakEvent e) {
        Player player = e.getPlayer();
        // This is checked first, so an admin with the permission in creative mode skips every
        // arena rule below.
        if (player.getGameMode() == GameMode.CREATIVE && player.hasPermission("tordaren.administrator")) {
            e.setCancelled(false);
        } else if (MLGRush.ingame.contains(player) && MLGRush.blocks.contains(e.getBlock())) {
            e.setCancelled(false);
            // The tracked block is dropped from the list, so the list keeps only blocks that were
            // placed during a match and still stand.
            MLGRush.blocks.remove(e.getBlock());
        } else {
            // Every other break by a player in a match is cancelled, and a bed break is cancelled
            // too, so the bed stays and only counts as a point.
            if (MLGRush.ingame.contains(player) && e.getBlock().getType() == Material.BED_BLOCK) {
                e.setCancelled(true);
                try {
                    // A bed within 7 blocks of location ".4" belongs to the seat whose name
                    // contains "1", and one near ".5" to the seat with "2"; a seat string such as
                    // "Player1" is matched with contains.
                    if (e.getBlock().getLocation().distance(MLGRush.getLocation().LoadLocation(ArenaManager.getPlayerArena(player) + ".4")) <= 7) {
                        if (ArenaManager.getPlayerSeat(player).contains("1")) {
                            player.sendMessage(MLGRush.prefix + "§cDu kannst dein eigenes Bett nicht abbauen");
                            return;
                        } else if (ArenaManager.getPlayerSeat(player).contains("2")) {
                            // Every tracked block within 100 blocks of the arena's ".2" location
                            // is set to air, which removes what was placed this round.
                            for (Block s : MLGRush.blocks) {
                                if (s.getLocation().distance(MLGRush.getLocation().LoadLocation(ArenaManager.getPlayerArena(player) + ".2")) <= 100) {
                                    s.setType(Material.AIR);
                                }
                            }
                            int spawn = 0;
                            int spawn2 = 0;

                            // Stats count the bed first, and then the breaker's arena score is
                            // raised by one from its current value.
                            StatsAPI.setBeds(player.getUniqueId(), StatsAPI.getBeds(player.getUniqueId()) + 1);
                            ArenaManager.setArenaPointsPlayer(ArenaManager.getPlayerArena(player), player, ArenaManager.getArenaPointsPlayer(player.getUniqueId()) + 1);
                            // The opponent is looked up online by the UUID string that
                            // ArenaManager keeps for this player.
                            Player player2 = Bukkit.getPlayer(UUID.fromString(ArenaManager.getPlayerOpponement(player)));
                            // Scoreboard errors are swallowed so that the round still finishes
                            // when a board cannot be set.
                            try {
                                ScoreboardAPI.setBoardIngame(player);
                                ScoreboardAPI.setBoardIngame(player2);
                            } catch (Exception exception) {

                            }
                            // Each action bar shows the reader's own points first and the
                            // opponent's points second.
                            ActionbarAPI.sendActionBar(player, "§7Deine Punkte §8• §b" + ArenaManager.getArenaPointsPlayer(player.getUniqueId()) + " §8┃ §7Gegner §8• §b" + ArenaManager.getArenaPointsPlayer(player2.getUniqueId()));
                            ActionbarAPI.sendActionBar(player2, "§7Deine Punkte §8• §b" + ArenaManager.getArenaPointsPlayer(player2.getUniqueId()) + " §8┃ §7Gegner §8• §b" + ArenaManager.getArenaPointsPlayer(player.getUniqueId()));
                            // The seat name picks the spawn index: "Player1" gives 1 and "Player2"
                            // gives 2, so in arena "A" a Player2 is sent to location "A.2". A seat
                            // that matches neither leaves 0.
                            if (ArenaManager.getPlayerSeat(player).equalsIgnoreCase("Player1")) {
                                spawn = 1;
                            } else if (ArenaManager.getPlayerSeat(player).equalsIgnoreCase("Player2")) {
                                spawn = 2;
                            }
                            if (ArenaManager.getPlayerSeat(player2).equalsIgnoreCase("Player1")) {
                                spawn2 = 1;
                            } else if (ArenaManager.getPlayerSeat(player2).equalsIgnoreCase("Player2")) {
                                spawn2 = 2;
                            }
                            // The score is read back after the raise; e.g. going from 3 to 4
                            // starts a new round, while going from 4 to 5 ends the match.
                            if (ArenaManager.getArenaPointsPlayer(player.getUniqueId()) != 5) {
                                player.teleport(MLGRush.getLocation().LoadLocation(ArenaManager.getPlayerArena(player) + "." + spawn));
                                // Both players go back to their seat spawns with refilled
                                // inventories; the scorer hears a level-up sound and the opponent
                                // a bass note.
                                player2.teleport(MLGRush.getLocation().LoadLocation(ArenaManager.getPlayerArena(player2) + "." + spawn2));
                                Inventorys.setIngame(player);
                                Inventorys.setIngame(player2);
                                player.playSound(player.getLocation(), Sound.LEVEL_UP, 1, 1);
                                player2.playSound(player2.getLocation(), Sound.NOTE_BASS, 1, 1);
                                try {
                                    ScoreboardAPI.setBoardIngame(player);
                                    ScoreboardAPI.setBoardIngame(player2);
                                } catch (Exception exception) {

                                }
                                return;
                            } else {
                                // Ending the match moves the winner from the ingame set to the
                                // lobby set before the arena is freed.
                                MLGRush.ingame.remove(player);
                                MLGRush.lobby.add(player);
                                for (Block s : MLGRush.blocks) {
                                    if (s.getLocation().distance(MLGRush.getLocation().LoadLocation(ArenaManager.getPlayerArena(player) + ".2")) <= 100) {
                                        s.setType(Material.AIR);
                                    }
                                }
                                player.sendMessage(MLGRush.prefix + "§7Du hast das §bSpiel §7gewonnen.");
                                player.teleport(MLGRush.getLocation().LoadLocation("Spawn.1"));
                                player.sendTitle("§7Du hast das", "§bSpiel §7gewonnen!");
                                Inventorys.SpawnInventory(player);
                                // The winner and every online player are shown to each other.
                                Bukkit.getOnlinePlayers().forEach(players -> {
                                    players.showPlayer(player);
                                    player.showPlayer(players);
                                });
                                // The loser is found by name, which UUIDFetcher resolves from the
                                // same opponent UUID; when the loser is offline the result is null
                                // and only the arena reset below runs.
                                Player loser = Bukkit.getPlayer(UUIDFetcher.getName(UUID.fromString(ArenaManager.getPlayerOpponement(player))));
                                if (loser != null) {
                                    MLGRush.ingame.remove(loser);
                                    MLGRush.lobby.add(loser);
                                    Bukkit.getOnlinePlayers().forEach(players -> {
                                        players.showPlayer(loser);
                                        loser.showPlayer(players);
                                        // Lobby scoreboards go only to players who are no longer
                                        // in a match; the loser was removed from ingame just
                                        // above, so the loser gets one too.
                                        if (!MLGRush.ingame.contains(players)) {
                                            try {
                                                ScoreboardAPI.setBoard(players);
                                            } catch (Exception exception) {

                                            }
                                        }
                                    });
                                    Inventorys.SpawnInventory(loser);
                                    loser.sendMessage(MLGRush.prefix + "§7Der Spieler §b" + player.getName() + " §7hat das §bSpiel §7gewonnen");
                                    loser.teleport(MLGRush.getLocation().LoadLocation("Spawn.1"));
                                    loser.sendTitle(player.getName() + " §7hat das", "§bSpiel §7gewonnen!");
                                }
                                // The arena is marked "avaible" and its row is reset: both seats
                                // to 'Keiner' and both scores to '0', with the arena name bound as
                                // the only parameter.
                                ArenaManager.setArenaStatus(ArenaManager.getPlayerArena(player), "avaible");
                                PreparedStatement ps = MySQL.conn.prepareStatement("UPDATE Arenas SET " +
                                        "Player1='Keiner', " +
                                        "Player2='Keiner', " +
                                        "PointsPlayer1='0', " +
                                        "PointsPlayer2='0' " +
                                        "WHERE Arena=?");
                                ps.setString(1, ArenaManager.getPlayerArena(player));
                                ps.executeUpdate();
                                ps.close();
                                return;
                            }
                        }
                    }
                    // This is not an else: it runs when the bed was not within 7 blocks of ".4",
                    // or when the seat matched neither digit there.
                    if (e.getBlock().getLocation().distance(MLGRush.getLocation().LoadLocation(ArenaManager.getPlayerArena(player) + ".5")) <= 7) {
                        // Here the ".5" bed is the seat-2 bed; the event stays cancelled and only
                        // the message is sent.
                        if (ArenaManager.getPlayerSeat(player).contains("2")) {
                            player.sendMessage(MLGRush.prefix + "§cDu kannst dein eigenes Bett nicht abbauen");
                        } else if (ArenaManager.getPlayerSeat(player).contains("1")) {
                            for (Block s : MLGRush.blocks) {
                                if (s.getLocation().distance(MLGRush.getLocation().LoadLocation(ArenaManager.getPlayerArena(player) + ".2")) <= 100) {
                                    s.setType(Material.AIR);
                                }
                            }
                            int spawn = 0;
                            int spawn2 = 0;
                            e.setCancelled(true);
                            // In this branch the point is added before the stats update, the
                            // reverse of the ".4" branch; both end with one more point and one
                            // more bed.
                            ArenaManager.setArenaPointsPlayer(ArenaManager.getPlayerArena(player), player, ArenaManager.getArenaPointsPlayer(player.getUniqueId()) + 1);
                            Player player2 = Bukkit.getPlayer(UUID.fromString(ArenaManager.getPlayerOpponement(player)));
                            try {
                                ScoreboardAPI.setBoardIngame(player);
                                ScoreboardAPI.setBoardIngame(player2);
                            } catch (Exception exception) {

                            }
                            StatsAPI.setBeds(player.getUniqueId(), StatsAPI.getBeds(player.getUniqueId()) + 1);
                            ActionbarAPI.sendActionBar(player, "§7Deine Punkte §8• §b" + ArenaManager.getArenaPointsPlayer(player.getUniqueId()) + " §8┃ §7Gegner §8• §b" + ArenaManager.getArenaPointsPlayer(player2.getUniqueId()));
                            ActionbarAPI.sendActionBar(player2, "§7Deine Punkte §8• §b" + ArenaManager.getArenaPointsPlayer(player2.getUniqueId()) + " §8┃ §7Gegner §8• §b" + ArenaManager.getArenaPointsPlayer(player.getUniqueId()));
                            if (ArenaManager.getPlayerSeat(player).equalsIgnoreCase("Player1")) {
                                spawn = 1;
                            } else if (ArenaManager.getPlayerSeat(player).equalsIgnoreCase("Player2")) {
                                spawn = 2;
                            }
                            if (ArenaManager.getPlayerSeat(player2).equalsIgnoreCase("Player1")) {
                                spawn2 = 1;
                            } else if (ArenaManager.getPlayerSeat(player2).equalsIgnoreCase("Player2")) {
                                spawn2 = 2;
                            }
                            // This is the same limit of 5 as in the ".4" branch, tested the other
                            // way round: reaching 5 ends the match.
                            if (ArenaManager.getArenaPointsPlayer(player.getUniqueId()) == 5) {
                                MLGRush.ingame.remove(player);
                                MLGRush.lobby.add(player);
                                for (Block s : MLGRush.blocks) {
                                    if (s.getLocation().distance(MLGRush.getLocation().LoadLocation(ArenaManager.getPlayerArena(player) + ".2")) <= 100) {
                                        s.setType(Material.AIR);
                                    }
                                }
                                player.sendMessage(MLGRush.prefix + "§7Du hast das §bSpiel §7gewonnen.");
                                player.teleport(MLGRush.getLocation().LoadLocation("Spawn.1"));
                                player.sendTitle("§7Du hast das ", "§bSpiel §7gewonnen!");
                                Inventorys.SpawnInventory(player);
                                Bukkit.getOnlinePlayers().forEach(players -> {
                                    players.showPlayer(player);
                                    player.showPlayer(players);
                                });
                                Player loser = Bukkit.getPlayer(UUIDFetcher.getName(UUID.fromString(ArenaManager.getPlayerOpponement(player))));
                                if (loser != null) {
                                    MLGRush.ingame.remove(loser);
                                    MLGRush.lobby.add(loser);
                                    Bukkit.getOnlinePlayers().forEach(players -> {
                                        players.showPlayer(loser);
                                        loser.showPlayer(players);
                                        if (!MLGRush.ingame.contains(players)) {
                                            try {
                                                ScoreboardAPI.setBoard(players);
                                            } catch (Exception exception) {

                                            }
                                        }
                                    });
                                    Inventorys.SpawnInventory(loser);
                                    loser.sendMessage(MLGRush.prefix + "§7Der Spieler §b" + player.getName() + " §7hat das §bSpiel §7gewonnen");
                                    loser.teleport(MLGRush.getLocation().LoadLocation("Spawn.1"));
                                    loser.sendTitle(player.getName() + " §7hat das", "§bSpiel §7gewonnen!");
                                }
                                ArenaManager.setArenaStatus(ArenaManager.getPlayerArena(player), "avaible");
                                PreparedStatement ps = MySQL.conn.prepareStatement("UPDATE Arenas SET " +
                                        "Player1='Keiner', " +
                                        "Player2='Keiner', " +
                                        "PointsPlayer1='0', " +
                                        "PointsPlayer2='0' " +
                                        "WHERE Arena=?");
                                ps.setString(1, ArenaManager.getPlayerArena(player));
                                ps.executeUpdate();
                                ps.close();
                            } else {
                                // Below 5 the round restarts just as in the ".4" branch.
                                player.teleport(MLGRush.getLocation().LoadLocation(ArenaManager.getPlayerArena(player) + "." + spawn));
                                player2.teleport(MLGRush.getLocation().LoadLocation(ArenaManager.getPlayerArena(player2) + "." + spawn2));
                                Inventorys.setIngame(player);
                                Inventorys.setIngame(player2);
                                player.playSound(player.getLocation(), Sound.LEVEL_UP, 1, 1);
                                player2.playSound(player2.getLocation(), Sound.NOTE_BASS, 1, 1);
                                try {
                                    ScoreboardAPI.setBoardIngame(player);
                                    ScoreboardAPI.setBoardIngame(player2);
                                } catch (Exception exception) {

                                }
                            }
                        }
                    }
                } catch (SQLException exception) {
                    // Any SQLException thrown inside the bed handling is printed here, and the
                    // break stays cancelled.
                    exception.printStackTrace();
                }
            } else {
                // Breaks by a player in a match on an untracked block that is not a bed end up
                // here.
                e.setCancelled(true);
            }

        }
    }

    @EventHandler
    public void ItemSpawn(ItemSpawnEvent e) {
        // Item entities of these three types are removed as soon as they spawn, so none of them
        // stays on the ground.
        if (e.getEntity().getItemStack().getType() == Material.BED_BLOCK) {
            e.getEntity().remove();
        }
        if (e.getEntity().getItemStack().getType() == Material.BED) {
            e.getEntity().remove();
        }
        if (e.getEntity().getItemStack().getType() == Material.SANDSTONE) {
            e.getEntity().remove();
        }
    }
}
