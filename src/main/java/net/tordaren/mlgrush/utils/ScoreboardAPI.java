/*
 * Builds a fresh sidebar for a player, either for the lobby or for a match. Each board has four
 * lines, filled from StatsAPI, the static lobby and ingame lists and ArenaManager.
 */
package net.tordaren.mlgrush.utils;

import java.util.UUID;

import net.tordaren.mlgrush.MLGRush;
import net.tordaren.mlgrush.arenamanager.ArenaManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

public class ScoreboardAPI {

    /**
     * Lobby sidebar: the player's beds and rank, and the counts of the lobby and the matches.
     */
    public static void setBoard(Player player) throws Exception {
        // Each call makes a new scoreboard that replaces the old one whole, so lines with outdated
        // values never linger; callers redraw by calling again.
        Scoreboard board = Bukkit.getScoreboardManager().getNewScoreboard();
        Objective obj = board.registerNewObjective("lobby", "dummy");
        obj.setDisplaySlot(DisplaySlot.SIDEBAR);
        obj.setDisplayName("§bMLGRush");
        // Scores 4 down to 1 set the order from top to bottom. Each line's text is its key, so two
        // lines with equal text would merge.
        obj.getScore("§7Betten §8» §a" + StatsAPI.getBeds(player.getUniqueId())).setScore(4);
        obj.getScore("§7Rang §8» §a" + StatsAPI.getRank(player.getUniqueId().toString())).setScore(3);
        obj.getScore("§7Lobby §8» §a" + MLGRush.lobby.size()).setScore(2);
        obj.getScore("§7Im Spiel §8» §a" + MLGRush.ingame.size()).setScore(1);
        player.setScoreboard(board);
    }

    /**
     * Match sidebar: the arena, the opponent and both players' points.
     */
    public static void setBoardIngame(Player player) throws Exception {
        // The stored opponent must be a UUID string, or fromString throws and the board is not
        // set.
        UUID opponent = UUID.fromString(ArenaManager.getPlayerOpponement(player));
        Scoreboard board = Bukkit.getScoreboardManager().getNewScoreboard();
        Objective obj = board.registerNewObjective("ingame", "dummy");
        obj.setDisplaySlot(DisplaySlot.SIDEBAR);
        obj.setDisplayName("§bMLGRush");
        obj.getScore("§7Arena §8» §a" + ArenaManager.getPlayerArena(player)).setScore(4);
        obj.getScore("§7Gegner §8» §a" + UUIDFetcher.getName(opponent)).setScore(3);
        obj.getScore("§7Deine Punkte §8» §a" + ArenaManager.getArenaPointsPlayer(player.getUniqueId())).setScore(2);
        obj.getScore("§7Gegner Punkte §8» §a" + ArenaManager.getArenaPointsPlayer(opponent)).setScore(1);
        player.setScoreboard(board);
    }
}
