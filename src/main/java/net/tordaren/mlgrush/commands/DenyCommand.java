/*
 * Handles /deny <player>: it resolves the given name to a UUID and has ChallengeManager drop that
 * player's challenge to the sender.
 */
package net.tordaren.mlgrush.commands;

import java.sql.SQLException;

import net.tordaren.mlgrush.MLGRush;
import net.tordaren.mlgrush.challenger.ChallengeManager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DenyCommand implements CommandExecutor {

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player) {
			Player player = (Player) sender;
			if(args.length == 1) {
				try {
					// The name lookup is the deprecated getOfflinePlayer(String), hence the
					// suppressed warning. It always returns a player object, so even an unknown
					// name yields a UUID.
					ChallengeManager.denyChallenge(player, Bukkit.getOfflinePlayer(args[0]).getUniqueId());
				}catch(SQLException e) {
					e.printStackTrace();
				}
			}else {
				player.sendMessage(MLGRush.prefix+"§c/deny <player>");
			}
		}else {
			sender.sendMessage(MLGRush.prefix+"§cDu bist kein Spieler");
		}
		return true;
	}

}
