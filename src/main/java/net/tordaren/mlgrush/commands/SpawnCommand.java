/*
 * Lets an administrator save arena positions from where they stand, under the key "<map>.<id>",
 * through MLGRush.getLocation().saveLocation. The id picks the meaning: 1 to 3 are spawns and the
 * deathline, 4 and 5 are beds, 6 is the build height limit, and 7 and 8 are opposite corners of
 * the arena. Any other id prints this list instead.
 */
package net.tordaren.mlgrush.commands;

import net.tordaren.mlgrush.MLGRush;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SpawnCommand implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player) {
			Player player = (Player) sender;
			// Senders without the permission get a refusal, while senders that are not players get
			// no reply at all.
			if(player.hasPermission("tordaren.administrator")) {
				if(args.length == 2) {
					// The parsed value replaces this zero; a non-numeric second argument ends the
					// command with a message before anything is saved.
					int id = 0;
					try {
						 id = Integer.parseInt(args[1]);
					}catch(NumberFormatException e) {
						player.sendMessage(MLGRush.prefix+"§cDu musst eine Zahl angeben.");
						return true;
					}
					// Ids 1 to 3 are stored as a spawn point at the player's exact position.
					if(id >= 1 && id <= 3 ) {
						MLGRush.getLocation().saveLocation(player.getLocation(), args[0]+"."+id);
						player.sendMessage(MLGRush.prefix+"§7Du hast den §eSpawn §7für §b"+args[0]+" §7erfolgreich §7gesetzt§7.");
					}else if (id > 3 && id <= 5) {
						// Beds are saved one block below the player, who stands on top of the bed.
						// For example, standing at y 65 and running /setspawn Map 4 stores Map.4
						// at y 64.
						MLGRush.getLocation().saveLocation(player.getLocation().add(0, -1, 0), args[0]+"."+id);
						player.sendMessage(MLGRush.prefix+"§7Du hast das Bett §7für §b"+args[0]+" §7erfolgreich §7gesetzt§7.");
					}else if (id > 5 && id <= 6) {
						MLGRush.getLocation().saveLocation(player.getLocation(), args[0]+"."+id);
						player.sendMessage(MLGRush.prefix+"§7Du hast die maximale Bauhöhe §7für §b"+args[0]+" §7erfolgreich §7gesetzt§7.");
					}else if (id > 6 && id <= 8) {
						MLGRush.getLocation().saveLocation(player.getLocation(), args[0]+"."+id);
						player.sendMessage(MLGRush.prefix+"§7Du hast die Umrandung §7für §b"+args[0]+" §7erfolgreich §7gesetzt§7.");
					}else{
						player.sendMessage(MLGRush.prefix+"§4Die Arenen müssen mindestens 100 Blöcke Distanz haben.");
						player.sendMessage(MLGRush.prefix+"§4Die Betten dürfen maximal 7 Blöcke unter dem jeweiligem Spawn sein.");
						player.sendMessage(MLGRush.prefix+"§cDu musst eine Zahl von 1-8 angeben.");
						player.sendMessage(MLGRush.prefix+"§b1 = Spieler 1");
						player.sendMessage(MLGRush.prefix+"§b2 = Spieler 2");
						player.sendMessage(MLGRush.prefix+"§b3 = Deathline");
						player.sendMessage(MLGRush.prefix+"§b4 = Spieler 1 Bett aufs Bett stellen");
						player.sendMessage(MLGRush.prefix+"§b5 = Spieler 2 Bett aufs Bett stellen");
						player.sendMessage(MLGRush.prefix+"§b6 = Maximale Bauhöhe");
						player.sendMessage(MLGRush.prefix+"§b7 = Arena Position 1 = eine Seite unten");
						player.sendMessage(MLGRush.prefix+"§b8 = Arena Position 2 = andere Seite oben");
					}
				}else {
					// Any other number of arguments shows the usage. The lobby and queue spawns
					// are set with the map name Spawn and id 1 or 2.
					player.sendMessage(MLGRush.prefix+"§c/setspawn <map> <id>");
					player.sendMessage(MLGRush.prefix+"§c/setspawn Spawn 1 = Lobby Spawn");
					player.sendMessage(MLGRush.prefix+"§c/setspawn Spawn 2 = Warteschlange");
				}
			}else {
				player.sendMessage(MLGRush.prefix+"§cDu hast nicht genügend Rechte für diesen Command!");
			}
		}
		// Always returns true, so the registered usage text is never shown.
		return true;
	}

}
