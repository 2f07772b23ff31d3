/*
 * Handles /arena create, delete and finish for players holding tordaren.administrator, passing the
 * arena name to ArenaManager and printing the three usage lines for anything else.
 */
package net.tordaren.mlgrush.commands;

import java.sql.SQLException;

import net.tordaren.mlgrush.MLGRush;
import net.tordaren.mlgrush.arenamanager.ArenaManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ArenaCommand implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// The console gets no reply, and returning true keeps Bukkit from printing the plugin.yml
		// usage.
		if(sender instanceof Player) {
			Player player = (Player) sender;
			if(player.hasPermission("tordaren.administrator")) {
				try {
					if(args.length == 2 && args[0].equalsIgnoreCase("create")) {
						ArenaManager.createArena(player, args[1]);
					}else if(args.length == 2 && args[0].equalsIgnoreCase("delete")) {
						// The argument order differs here: deleteArena takes the name first,
						// unlike createArena and setfinished.
						ArenaManager.deleteArena(args[1], player);
					}else if(args.length == 2 && args[0].equalsIgnoreCase("finish")) {
						ArenaManager.setfinished(player, args[1]);
					}else {
						player.sendMessage(MLGRush.prefix+"§c/arena create <name>");
						player.sendMessage(MLGRush.prefix+"§c/arena delete <name>");
						player.sendMessage(MLGRush.prefix+"§c/arena finish <name>");
					}
				}catch(SQLException e) {
					e.printStackTrace();
				}
			}else {
				player.sendMessage(MLGRush.prefix+"§cDu hast nicht genügend Rechte für diesen Command!");
			}
		}
		return true;
	}

}
