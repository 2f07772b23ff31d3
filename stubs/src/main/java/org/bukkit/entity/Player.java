// Stand-in for the Bukkit 1.8.8 API (see README.md): only the members the plug-in calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends HumanEntity, CommandSender, OfflinePlayer {
    void playSound(Location location, Sound sound, float volume, float pitch);
    void hidePlayer(Player player);
    void showPlayer(Player player);
    void updateInventory();
    void setExp(float exp);
    void setLevel(int level);
    void setFlying(boolean flying);
    void setFoodLevel(int level);
    void sendTitle(String title, String subtitle);
    void setScoreboard(Scoreboard scoreboard);
}
