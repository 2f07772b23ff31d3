/*
 * Keeps pending duel challenges in the Challenger table, one row per challenger, holding the
 * challenger's UUID and the challenged player's UUID as strings. createChallenge either inserts a
 * row or points an existing row at a new target. denyChallenge and acceptChallenge remove the row
 * once the target answers, and acceptChallenge then hands both players to ArenaManager. Every
 * query goes through the shared MySQL.conn connection. UUIDFetcher turns UUIDs into names, both to
 * find online players and to word the messages.
 */
package net.tordaren.mlgrush.challenger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import net.tordaren.mlgrush.MLGRush;
import net.tordaren.mlgrush.arenamanager.ArenaManager;
import net.tordaren.mlgrush.utils.MySQL;
import net.tordaren.mlgrush.utils.UUIDFetcher;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class ChallengeManager {
	/**
	 * There are two branches. A challenger without a row gets a new one after a check that the
	 * target is online. A challenger who already has a row keeps it but has its target rewritten,
	 * and the previous target is told the challenge was withdrawn. In both branches the same
	 * target twice is refused, and an offline target leaves the table unchanged.
	 */
	public static void createChallenge(Player player, UUID toChallenge) throws SQLException {
		if(haveChallenged(player.getUniqueId().toString()) == false) {
			// Refuses when the table names this player as the target's challenger, read from the
			// first column of the target's row.
			if(!getChallengedby(toChallenge).equalsIgnoreCase(player.getUniqueId().toString())) {
				// The online player is looked up by name, so UUIDFetcher must resolve the UUID
				// first. A null result means the target is not online.
				Player tochallenge = Bukkit.getServer().getPlayer(UUIDFetcher.getName(toChallenge));
				if(tochallenge != null) {
					PreparedStatement ps = MySQL.conn.prepareStatement("INSERT INTO Challenger(UUID, Challenged) VALUES ('" + player.getUniqueId() +"', '" + toChallenge +"');");
		    		ps.executeUpdate();
		    		ps.close();
		    		player.sendMessage(MLGRush.prefix+"§7Du hast den §eSpieler §a" + tochallenge.getName() + " §7erfolgreich herausgefordert");
					player.playSound(player.getLocation(), Sound.LEVEL_UP, 1, 1);
		    		tochallenge.sendMessage(MLGRush.prefix + "§b" + player.getName() + " §7hat dich §eherausgefordert");
		    		tochallenge.playSound(tochallenge.getLocation(), Sound.LEVEL_UP, 1, 1);
				}else {
					player.sendMessage(MLGRush.prefix+"§cDieser Spieler ist nicht online.");
				}
			}else {
				player.sendMessage(MLGRush.prefix+"§cDu hast diesen Spieler bereits herausgefordert");
			}
		}else {
			// Compares the challenger's current target with the requested one; if they are equal,
			// it is a repeat challenge.
			if(!getChallenged(player.getUniqueId()).equalsIgnoreCase(toChallenge.toString())) {
				Player tochallenge = Bukkit.getServer().getPlayer(UUIDFetcher.getName(toChallenge));
				if(tochallenge != null) {
					// The old target is read before the UPDATE below, because after it the row
					// holds the new target.
					Player oldTarget = Bukkit.getServer().getPlayer(UUIDFetcher.getName(UUID.fromString(getChallenged(player.getUniqueId()))));
					if(oldTarget != null) {
			    		oldTarget.sendMessage(MLGRush.prefix+"§cDer Spieler §b"+player.getName() +" §chat die Herausforderung zurückgezogen.");
						oldTarget.playSound(oldTarget.getLocation(), Sound.NOTE_BASS, 1, 1);
					}
					// Rewrites the existing row instead of inserting a second one, so the
					// challenger keeps exactly one pending challenge.
					PreparedStatement ps = MySQL.conn.prepareStatement("UPDATE Challenger SET Challenged='" + toChallenge + "' WHERE UUID='" + player.getUniqueId().toString()+"'");
					ps.executeUpdate();
					ps.close();
    				player.sendMessage(MLGRush.prefix+"§7Du hast den §eSpieler §a" + tochallenge.getName() + " §7erfolgreich herausgefordert");
					player.playSound(player.getLocation(), Sound.LEVEL_UP, 1, 1);
		    		tochallenge.sendMessage(MLGRush.prefix + "§b" + player.getName() + " §7hat dich §eherausgefordert");
		    		tochallenge.playSound(tochallenge.getLocation(), Sound.LEVEL_UP, 1, 1);
				}else {
					player.sendMessage(MLGRush.prefix+"§cDieser Spieler ist nicht online.");
				}
			}else {
				player.sendMessage(MLGRush.prefix+"§cDu hast diesen Spieler bereits herausgefordert");
			}
		}
	}
	
	
	/**
	 * Returns true as soon as one row has this UUID in the challenger column, and closes the
	 * result and the statement on both paths.
	 */
	public static boolean haveChallenged(String uuid) throws SQLException {
		PreparedStatement ps = MySQL.conn.prepareStatement("SELECT * FROM Challenger WHERE UUID= ?");
		ps.setString(1, uuid);
		ResultSet result = ps.executeQuery();
		
		while(result.next()) {
			if(result != null) {
				result.close();
				ps.close();
				return true;
			}
		}
		result.close();
		ps.close();
		return false;
		
	}
	
	/**
	 * Works like haveChallenged but matches the Challenged column, so it tells whether anyone has
	 * challenged this UUID.
	 */
	public static boolean isChallenged(String uuid) throws SQLException {
		PreparedStatement ps = MySQL.conn.prepareStatement("SELECT * FROM Challenger WHERE Challenged= ?");
		ps.setString(1, uuid);
		ResultSet result = ps.executeQuery();
		
		while(result.next()) {
			if(result != null) {
				result.close();
				ps.close();
				return true;
			}
		}
		result.close();
		ps.close();
		return false;
		
	}
	
	public static void denyChallenge(Player player, UUID challenger) throws SQLException {
		// Goes ahead only if the challenger's stored target is this player; otherwise nothing is
		// deleted and the player is told there is no request.
		if(getChallenged(challenger).equalsIgnoreCase(player.getUniqueId().toString())) {
			PreparedStatement ps = MySQL.conn.prepareStatement("DELETE FROM Challenger WHERE UUID='" + challenger + "' AND Challenged='" + player.getUniqueId()+"'");
			ps.executeUpdate();
			ps.close();
			Player player2 = Bukkit.getServer().getPlayer(UUIDFetcher.getName(challenger));
			if(player2 != null) {
				player2.sendMessage(MLGRush.prefix+"§b"+player.getName()+" §7hat deine §aAnfragen §cabgelehnt");
			}
			player.sendMessage(MLGRush.prefix+"§7Du hast die §eAnfrage §7von §a"+ UUIDFetcher.getName(challenger) +" §cabgelehnt");
		}else {
			player.sendMessage(MLGRush.prefix+"§cDu hast von diesem Spieler keine Anfrage");
		}
	}
	
	/**
	 * Deletes the challenge in both directions, so a challenge the player sent to the challenger
	 * is also gone before both enter the arena.
	 */
	public static void acceptChallenge(Player player, UUID challenger) throws SQLException {
		if(getChallenged(challenger).equalsIgnoreCase(player.getUniqueId().toString())) {
			PreparedStatement ps = MySQL.conn.prepareStatement("DELETE FROM Challenger WHERE UUID='" + challenger + "' AND Challenged='" + player.getUniqueId()+"'");
			ps.executeUpdate();
			ps.close();
			PreparedStatement ps2 = MySQL.conn.prepareStatement("DELETE FROM Challenger WHERE UUID='" + player.getUniqueId() + "' AND Challenged='" + challenger +"'");
			ps2.executeUpdate();
			ps2.close();
			Player player2 = Bukkit.getServer().getPlayer(UUIDFetcher.getName(challenger));
			ArenaManager.setPlayersinArena(player, player2);
		}else {
			player.sendMessage(MLGRush.prefix+"§cDu hast von diesem Spieler keine Anfrage");
		}
	}
	
	/**
	 * Empties the whole table and drops every pending challenge without telling anyone.
	 */
	public static void deleteChallenges() throws SQLException {
		PreparedStatement ps = MySQL.conn.prepareStatement("DELETE FROM Challenger");
		ps.executeUpdate();
		ps.close();
	}
	
	/**
	 * The expiry message looks up the target's name through getChallenged, so it has to run before
	 * the DELETE removes the row.
	 */
	public static void expirePlayerChallenges(UUID player) throws SQLException {
		if(haveChallenged(player.toString())) {
			Player player2 = Bukkit.getServer().getPlayer(player);
			if(player2 != null) {
				player2.sendMessage(MLGRush.prefix+"§cDeine Herausforderung an §b"+UUIDFetcher.getName(UUID.fromString(getChallenged(player)))+" §cist abgelaufen.");
				player2.playSound(player2.getLocation(), Sound.NOTE_BASS, 1, 1);
			}
			PreparedStatement ps = MySQL.conn.prepareStatement("DELETE FROM Challenger WHERE UUID='"+player+"'");
			ps.executeUpdate();
			ps.close();
		}
	}
	
	
	/**
	 * Like expirePlayerChallenges, except the target is told the challenge was withdrawn instead
	 * of the challenger being told it expired.
	 */
	public static void deletePlayerChallenges(UUID player) throws SQLException {
		if(haveChallenged(player.toString())) {
			Player player2 = Bukkit.getServer().getPlayer(UUIDFetcher.getName(UUID.fromString(getChallenged(player))));
			if(player2 != null) {
				player2.sendMessage(MLGRush.prefix+"§cDer Spieler §b"+UUIDFetcher.getName(player)+" §chat die Herausforderung zurückgezogen.");
				player2.playSound(player2.getLocation(), Sound.NOTE_BASS, 1, 1);
			}
			PreparedStatement ps = MySQL.conn.prepareStatement("DELETE FROM Challenger WHERE UUID='"+player+"'");
			ps.executeUpdate();
			ps.close();
		}
	}
	
	/**
	 * Walks all matching rows and keeps the first column, the challenger UUID, of the last one.
	 * Returns an empty string when no row matches.
	 */
	public static String getChallengedby(UUID player) throws SQLException {
		String challengedby = "";
		
		PreparedStatement ps = MySQL.conn.prepareStatement("SELECT * FROM Challenger WHERE Challenged='" +player+"'");
		ResultSet result = ps.executeQuery();
		while(result.next()) {
			challengedby = result.getString(1);
		}result.close();
		ps.close();
		
		return challengedby;
	}
	
	/**
	 * Mirrors getChallengedby: it filters on the challenger column and returns the second column,
	 * the target UUID, of the last matching row, or an empty string.
	 */
	public static String getChallenged(UUID player) throws SQLException {
		String challenged = "";
		
		PreparedStatement ps = MySQL.conn.prepareStatement("SELECT * FROM Challenger WHERE UUID='" +player+"'");
		ResultSet result = ps.executeQuery();
		while(result.next()) {
			challenged = result.getString(2);
		}result.close();
		ps.close();
		
		return challenged;
	}
}
