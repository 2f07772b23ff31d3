/*
 * Manages MLG-Rush arenas kept as rows in the Arenas table over a shared MySQL connection, each
 * row read as arena name, two seat UUIDs, two point counts and a status in that column order.
 * Admin methods create, finish and delete rows, while setPlayersinArena and leaveArena move
 * players between the plugin's ingame and lobby sets, teleport them, toggle visibility and rewrite
 * the seats. Many lookups first call existArena or isinarena and then query again, and misses are
 * signalled with the strings "null" and "Keine", while an empty seat holds "Keiner". Spawns and
 * other points come from the plugin's location store under keys made of the arena name plus ".1"
 * to ".8".
 */
package net.tordaren.mlgrush.arenamanager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import net.tordaren.mlgrush.MLGRush;
import net.tordaren.mlgrush.utils.Inventorys;
import net.tordaren.mlgrush.utils.MySQL;
import net.tordaren.mlgrush.utils.ScoreboardAPI;
import net.tordaren.mlgrush.utils.UUIDFetcher;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class ArenaManager {
	
	/**
	 * Returns true as soon as the first matching row is read and false when the query yields none;
	 * both paths close the result set and statement before returning.
	 */
	public static boolean existArena(String arena) throws SQLException {
		PreparedStatement ps = MySQL.conn.prepareStatement("SELECT * FROM Arenas WHERE Arena=?");
		ps.setString(1, arena);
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
	
	public static void setfinished(Player player, String arena) throws SQLException {
		
		// getArenaStatus returns the string "null" for an unknown name, so a missing arena also
		// gets this message; only rows still marked "unfinished" can be finished.
		if(!getArenaStatus(arena).equalsIgnoreCase("unfinished")) {
			player.sendMessage(MLGRush.prefix + "§cDiese Arena ist bereits fertig.");
			return;
		}
		
		// The eight location keys are checked in order and only the first missing one is reported;
		// with .1 and .2 set but .3 missing, the deathline message is sent and nothing is updated.
		// Keys .1 and .2 are the player spawns used by setPlayersinArena, and .2 also centres the
		// block cleanup in leaveArena.
		if(MLGRush.getLocation().LoadLocation(arena + ".1")==null) { 
			player.sendMessage(MLGRush.prefix + "§7Der §bSpawn §7für §eSpieler 1 §7fehlt. Nummer=§41"); 
			return; }
		if(MLGRush.getLocation().LoadLocation(arena + ".2")==null) { 
			player.sendMessage(MLGRush.prefix + "§7Der §bSpawn §7für §eSpieler 2 §7fehlt. Nummer=§42"); 
			return; }
		if(MLGRush.getLocation().LoadLocation(arena + ".3")==null) { 
			player.sendMessage(MLGRush.prefix + "§7Der §bSpawn §7für die §eDeathline §7fehlt. Nummer=§43"); 
			return; }
		if(MLGRush.getLocation().LoadLocation(arena + ".4")==null) { 
			player.sendMessage(MLGRush.prefix + "§7Der §bSpawn §7für §eSpieler 1 Bett §7fehlt. Nummer=§44"); 
			return; }
		if(MLGRush.getLocation().LoadLocation(arena + ".5")==null) { 
			player.sendMessage(MLGRush.prefix + "§7Der §bSpawn §7für §eSpieler 2 Bett §7fehlt. Nummer=§45"); 
			return; }
		if(MLGRush.getLocation().LoadLocation(arena + ".6")==null) { 
			player.sendMessage(MLGRush.prefix + "§7Der §bSpawn §7für die §emaximale Bauhöhe §7fehlt. Nummer=§46"); 
			return; }
		if(MLGRush.getLocation().LoadLocation(arena + ".7")==null) { 
			player.sendMessage(MLGRush.prefix + "§7Die §eArena Position 1 §7fehlt. Nummer=§47"); 
			return; }
		if(MLGRush.getLocation().LoadLocation(arena + ".8")==null) { 
			player.sendMessage(MLGRush.prefix + "§7Der §eArena Position 2 §7fehlt. Nummer=§48"); 
			return; }
		
		// Setting status "avaible" is what lets getavaibleArena hand this arena out.
		PreparedStatement ps = MySQL.conn.prepareStatement("UPDATE Arenas SET Status='avaible' WHERE Arena=?");
		ps.setString(1, arena);
		ps.executeUpdate();
		ps.close();
		player.sendMessage(MLGRush.prefix + "§7Du hast die Arena §b" + arena + " §7fertiggestellt");
			
	}
	
	public static void deleteArena(String arena, Player player) throws SQLException {
		
		// Deleting removes the whole row, so players seated in it are no longer found by
		// isinarena.
		if(!existArena(arena)) {
			player.sendMessage(MLGRush.prefix + "§cDiese Arena existiert nicht.");
			return;
		}
		
		PreparedStatement ps = MySQL.conn.prepareStatement("DELETE FROM Arenas WHERE Arena=?");
		ps.setString(1, arena);
		ps.executeUpdate();
		ps.close();
		player.sendMessage(MLGRush.prefix + "§7Du hast die Arena §b" + arena + " §cgelöscht");
	}
	
	
	public static String getArenaStatus(String arena) throws SQLException {
		
		String status = "";
		
		// An unknown arena yields the literal string "null", not Java null, so callers can call
		// equalsIgnoreCase on the result; otherwise column 6 is read, and with duplicate names the
		// last row wins.
		if(existArena(arena)) {
		
			PreparedStatement ps = MySQL.conn.prepareStatement("SELECT * FROM Arenas WHERE Arena=?");
			ps.setString(1, arena);
			ResultSet result = ps.executeQuery();
			
			
			while(result.next()) {
				status = result.getString(6);
			}
			result.close();
			ps.close();
			return status;
		
		} return "null";
	}
	
	public static void createArena(Player player, String arena) throws SQLException {
		if(existArena(arena)) {
			player.sendMessage(MLGRush.prefix + "§cDiese Arena existiert bereits."); 
			return;
		}
		
		// New rows start with both seats set to "Keiner", zero points and status "unfinished", so
		// getavaibleArena ignores them until setfinished succeeds.
		PreparedStatement ps = MySQL.conn.prepareStatement("INSERT INTO Arenas(Arena,Player1,Player2,PointsPlayer1,PointsPlayer2,Status) VALUES (?,'Keiner','Keiner','0','0','unfinished')");
		ps.setString(1, arena);
		ps.executeUpdate();
		ps.close();
		player.sendMessage(MLGRush.prefix + "§7Du hast die Arena §b" + arena + " §7erstellt");
	}
	
	public static boolean isinarena(UUID uuid) throws SQLException {
		// A player counts as in an arena when their UUID string is stored in either seat column of
		// any row.
		PreparedStatement ps = MySQL.conn.prepareStatement("SELECT * FROM Arenas WHERE Player1='" + uuid + "' OR Player2='" + uuid + "'");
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
	
	public static String getavaibleArena() throws SQLException {
		String arena = "null";
		// Every available row is visited and the last one read is kept, so the choice follows the
		// row order the database returns; "null" is returned when no row is available.
		PreparedStatement ps = MySQL.conn.prepareStatement("SELECT * FROM Arenas WHERE Status='avaible'");
		ResultSet result = ps.executeQuery();
		
		while(result.next()) {
			arena = result.getString(1);
		}
		result.close();
		ps.close();
		
		return arena;
	}
	
	/**
	 * Resets every arena row to empty seats and zero points, and to "avaible" unless it is still
	 * "unfinished".
	 */
	public static void clearArenas() throws SQLException {
		PreparedStatement ps = MySQL.conn.prepareStatement("SELECT * FROM Arenas");
		ResultSet result = ps.executeQuery();
		
		while(result.next()) {
			
			// Rows in any status other than "unfinished", including "Ingame", are made available
			// again.
			if(!result.getString(6).equalsIgnoreCase("unfinished")) {
				setArenaStatus(result.getString(1), "avaible");
			}
			
			// A separate statement is prepared per row because the outer result set is still being
			// iterated.
			PreparedStatement ps2 = MySQL.conn.prepareStatement("UPDATE Arenas SET "
					+ "Player1='Keiner', "
					+ "Player2='Keiner', "
					+ "PointsPlayer1='0', "
					+ "PointsPlayer2='0' "
					+ "WHERE Arena=?");
			ps2.setString(1, result.getString(1));
			ps2.executeUpdate();
			ps2.close();
		}
		result.close();
		ps.close();
		
	}
	
	public static void setArenaStatus(String arena, String status) throws SQLException {
		// The existence check means an unknown arena name is skipped without error.
		if(existArena(arena)) {
		PreparedStatement ps = MySQL.conn.prepareStatement("UPDATE Arenas SET Status=? WHERE Arena=?");
		ps.setString(1, status);
		ps.setString(2, arena);
		ps.executeUpdate();
		ps.close();
		}
		
	}
	

		
		public static void setArenaPointsPlayer(String arena, Player player, int points) throws SQLException {
			if(existArena(arena)) {
			// The column name is built from the seat, so a player in seat "Player1" with points 3
			// produces SET PointsPlayer1='3'; points are written as a quoted string like the '0'
			// values used elsewhere.
			PreparedStatement ps = MySQL.conn.prepareStatement("UPDATE Arenas SET "
					+ "Points" + getPlayerSeat(player) + "='" + points + "' "
					+ "WHERE Arena=?");
			ps.setString(1, arena);
			ps.executeUpdate();
			ps.close();
			}
			
		}
	
	
	public static Integer getArenaPointsPlayer(UUID uuid) throws SQLException {
		
		Integer points = 0;
		
		if(isinarena(uuid)) {
			PreparedStatement ps = MySQL.conn.prepareStatement("SELECT * FROM Arenas WHERE Player1='" + uuid + "' OR Player2='" + uuid + "'");
			ResultSet result = ps.executeQuery();
			
			
			while(result.next()) {
				// Column 2 is compared first, so the player's points come from column 4 for seat
				// one and column 5 for seat two; a player in no arena gets 0.
				if(result.getString(2).equalsIgnoreCase(uuid.toString())) {
				points = result.getInt(4);
				} else if(result.getString(3).equalsIgnoreCase(uuid.toString())) {
				points = result.getInt(5);
				} 
			}
			result.close();
			ps.close();
			return points;
		}
		
		return 0;
		
	}
	
	public static void leaveArena(Player player) throws SQLException {
		
		// Does nothing unless the player is seated; the arena name and opponent are looked up from
		// the row before the seats are reset at the end, because after that reset isinarena no
		// longer finds the player.
		if(isinarena(player.getUniqueId()) == true) {
			MLGRush.ingame.remove(player);
			MLGRush.lobby.add(player);
			
			// Clears every tracked block lying within 100 blocks of the arena's player-two spawn
			// (key .2); the arena name is queried again for each block.
			for(Block s : MLGRush.blocks) {
				if(s.getLocation().distance(MLGRush.getLocation().LoadLocation(ArenaManager.getPlayerArena(player) + ".2")) <= 100)
					s.setType(Material.AIR);
			}
			
			
			player.sendMessage(MLGRush.prefix + "§7Du hast die §bArena §7verlassen.");
			player.teleport(MLGRush.getLocation().LoadLocation("Spawn.1"));
			Inventorys.SpawnInventory(player);

			// Online players who are not in a match and the leaving player are made visible to
			// each other again, undoing the hiding done in setPlayersinArena.
			Bukkit.getOnlinePlayers().forEach(players -> {
				if(!MLGRush.ingame.contains(players)) {
					players.showPlayer(player);
					player.showPlayer(players);
				}
			});
			
			// The opponent's seat value is parsed as a UUID, resolved to a name and then to an
			// online player; winner is null when that player is not online.
			Player winner = Bukkit.getPlayer(UUIDFetcher.getName(UUID.fromString(ArenaManager.getPlayerOpponement(player))));
			if(winner != null) {
				MLGRush.ingame.remove(winner);
				MLGRush.lobby.add(winner);
				
				Bukkit.getOnlinePlayers().forEach(players -> {
					if(!MLGRush.ingame.contains(players)) {
						try {
							// Exceptions from the scoreboard update are swallowed so one failing
							// viewer does not stop the loop.
							ScoreboardAPI.setBoard(players);
							players.showPlayer(winner);
							winner.showPlayer(players);
						} catch (Exception e) {}	
					}
				});

				Inventorys.SpawnInventory(winner);
				winner.sendMessage(MLGRush.prefix + "§7Der Spieler §b" + player.getName() + " §7hat das §bSpiel §7verlassen");
				winner.teleport(MLGRush.getLocation().LoadLocation("Spawn.1"));
			}
			
			
			// Status and seats are reset last; getPlayerArena in the statement parameter still
			// finds the row because the seats are only cleared by this update.
			ArenaManager.setArenaStatus(ArenaManager.getPlayerArena(player), "avaible");
			
			PreparedStatement ps = MySQL.conn.prepareStatement("UPDATE Arenas SET "
					+ "Player1='Keiner', "
					+ "Player2='Keiner', "
					+ "PointsPlayer1='0', "
					+ "PointsPlayer2='0' "
					+ "WHERE Arena=?");
			ps.setString(1, ArenaManager.getPlayerArena(player));
			ps.executeUpdate();
			ps.close();
			
		
		}
		
	}
	
	public static void setPlayersinArena(Player player, Player player2) throws SQLException {
		
		// If either player is already seated the method does nothing and sends no message.
		if(isinarena(player.getUniqueId()) == false && isinarena(player2.getUniqueId()) == false) {

		int spawn = 0;	
		int spawn2 = 0;
				
		if(ArenaManager.getavaibleArena().equalsIgnoreCase("null")) {
			player.sendMessage(MLGRush.prefix + "§cEs wurde keine freie Arena gefunden.");
			player2.sendMessage(MLGRush.prefix + "§cEs wurde keine freie Arena gefunden.");
			return;
		}
		// The first player goes into seat one and the second into seat two of the arena chosen by
		// getavaibleArena, which is called again for the parameter.
		PreparedStatement ps = MySQL.conn.prepareStatement("UPDATE Arenas SET "
				+ "Player1='" + player.getUniqueId() + "', "
				+ "Player2='" + player2.getUniqueId() + "', "
				+ "PointsPlayer1='0', "
				+ "PointsPlayer2='0' "
				+ "WHERE Arena=?");
		ps.setString(1, ArenaManager.getavaibleArena());
		ps.executeUpdate();
		ps.close();

		MLGRush.ingame.add(player);
		MLGRush.lobby.remove(player);
		
		MLGRush.ingame.add(player2);
		MLGRush.lobby.remove(player2);
	
		// Marking the arena "Ingame" removes it from getavaibleArena's results; this must follow
		// the seat update because getPlayerArena finds the arena through the stored UUIDs.
		ArenaManager.setArenaStatus(ArenaManager.getPlayerArena(player), "Ingame");
		
		// The seat number picks the spawn key, so a player in seat one of arena A is teleported to
		// location A.1; spawn stays 0 if no seat matches.
		if(ArenaManager.getPlayerSeat(player).equalsIgnoreCase("Player1")) {
		spawn = 1;
		} else if(ArenaManager.getPlayerSeat(player).equalsIgnoreCase("Player2")) {
		spawn = 2;
		}
		
		if(ArenaManager.getPlayerSeat(player2).equalsIgnoreCase("Player1")) {
		spawn2 = 1;
		} else if(ArenaManager.getPlayerSeat(player2).equalsIgnoreCase("Player2")) {
		spawn2 = 2;
		}
		
		
		player.teleport(MLGRush.getLocation().LoadLocation(ArenaManager.getPlayerArena(player) + "." + spawn));
		player2.teleport(MLGRush.getLocation().LoadLocation(ArenaManager.getPlayerArena(player2) + "." + spawn2));	
		
		Inventorys.setIngame(player);
		Inventorys.setIngame(player2);
		
		// For each online player the pair is hidden from them and they from the pair, then the two
		// are shown to each other again, so in the end the pair only see each other; players not
		// in a match also get a fresh scoreboard.
		for(Player all : Bukkit.getOnlinePlayers()) {
			
			if(!MLGRush.ingame.contains(all)) {
				try {
				ScoreboardAPI.setBoard(all);
				} catch (Exception e) {}
			}
			
			all.hidePlayer(player);
			all.hidePlayer(player2);
			player.hidePlayer(all);
			player2.hidePlayer(all);
			player.showPlayer(player2);
			player2.showPlayer(player);
		}

		
		player2.sendMessage(MLGRush.prefix + "§7Du spielst gegen §b" + player.getName() + "§7!");
		player.sendMessage(MLGRush.prefix + "§7Du spielst gegen §b" + player2.getName() + "§7!");
		
		player2.sendMessage(MLGRush.prefix + "§cDas Spiel kannst du mit §e/leavearena §cverlassen.");
		player.sendMessage(MLGRush.prefix + "§cDas Spiel kannst du mit §e/leavearena §cverlassen.");
		

		try {
			ScoreboardAPI.setBoardIngame(player);
			ScoreboardAPI.setBoardIngame(player2);
		} catch(Exception e) {}
	}
	}
	
	public static String getPlayerOpponement(Player player) throws SQLException {
		
		String opponent = "";
		
		if(isinarena(player.getUniqueId()) == true) {
			PreparedStatement ps = MySQL.conn.prepareStatement("SELECT * FROM Arenas WHERE Player1='" + player.getUniqueId() + "' OR Player2='" + player.getUniqueId() + "'");
			ResultSet result = ps.executeQuery();
			
			
			// Returns the UUID string stored in the other seat, which is "Keiner" when that seat
			// is empty, or "Keine" when the player is not in an arena.
			while(result.next()) {
				if(result.getString(2).equalsIgnoreCase(player.getUniqueId().toString())) {
				opponent = result.getString(3);
				} else if(result.getString(3).equalsIgnoreCase(player.getUniqueId().toString())) {
				opponent = result.getString(2);
				}  
			}
			result.close();
			ps.close();
			return opponent;
		}
		
		return "Keine";	
	}
	
	// Liefert den Platz des Spielers in der Arena ("Player1"/"Player2"), sonst "Keine"
	public static String getPlayerSeat(Player player) throws SQLException {
		
		String seat = "";
		
		if(isinarena(player.getUniqueId()) == true) {
			PreparedStatement ps = MySQL.conn.prepareStatement("SELECT * FROM Arenas WHERE Player1='" + player.getUniqueId() + "' OR Player2='" + player.getUniqueId() + "'");
			ResultSet result = ps.executeQuery();
			
			
			// Column 2 is checked first, so a player stored in both seats of a row is reported as
			// "Player1".
			while(result.next()) {
				if(result.getString(2).equalsIgnoreCase(player.getUniqueId().toString())) {
				seat = "Player1";
				} else if(result.getString(3).equalsIgnoreCase(player.getUniqueId().toString())) {
				seat = "Player2";
				} 
			}
			result.close();
			ps.close();
			return seat;
		}
		
		return "Keine";	
	}
	
	public static String getPlayerArena(Player player) throws SQLException {
		
		String arena = "";
		
		if(isinarena(player.getUniqueId()) == true) {
			PreparedStatement ps = MySQL.conn.prepareStatement("SELECT * FROM Arenas WHERE Player1='" + player.getUniqueId() + "' OR Player2='" + player.getUniqueId() + "'");
			ResultSet result = ps.executeQuery();
			
			
			// Returns column 1 of the row holding the player's UUID, the last such row if several
			// match.
			while(result.next()) {
				arena = result.getString(1);
			}
			result.close();
			ps.close();
			return arena;
		}
		
		return "Keine";	
	}
	
}
