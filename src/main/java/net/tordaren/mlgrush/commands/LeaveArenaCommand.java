/*
 * Handles the leave-arena command. A player sender with no arguments is taken out of the arena
 * through ArenaManager if they are in one, and every other case only gets a message back.
 */
package net.tordaren.mlgrush.commands;

import net.tordaren.mlgrush.MLGRush;
import net.tordaren.mlgrush.arenamanager.ArenaManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LeaveArenaCommand implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String lable, String[] args) {
		if(sender instanceof Player) {
			Player player = (Player) sender;
			if(args.length == 0) {
				// Errors from the arena check or from leaving are printed, and the player is told.
				try {
					if(ArenaManager.isinarena(player.getUniqueId())) {
						ArenaManager.leaveArena(player);
					}else {
						player.sendMessage(MLGRush.prefix+"§cDu bist in keiner Arena");
					}
				}catch(Exception e) {
					player.sendMessage(MLGRush.prefix+"§cEs ist ein Fehler aufgetreten.");
					e.printStackTrace();
				}
			}else {
				player.sendMessage(MLGRush.prefix+"§c/leavearena");
			}
		}else {
			sender.sendMessage(MLGRush.prefix+"§cDu bist kein Spieler");
		}
		// Always returns true, so Bukkit never falls back to the registered usage text; wrong
		// arguments are answered by the message above.
		return true;
	}

}
