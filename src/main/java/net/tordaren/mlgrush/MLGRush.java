/*
 * Runs the plug-in's start and stop. On enable it saves the default config, opens the MySQL
 * connection, creates the tables, frees every arena and drops every challenge, then registers the
 * listeners and the four command executors. The static lists for the lobby, ingame, queue,
 * spawnschutz and blocks are shared by all code that reads them. getInstance and getLocation hand
 * out the plug-in and its one LocationAPI, and the steps in onEnable must run in order because
 * later ones read what earlier ones set up.
 */
package net.tordaren.mlgrush;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import net.tordaren.mlgrush.arenamanager.ArenaManager;
import net.tordaren.mlgrush.challenger.ChallengeManager;
import net.tordaren.mlgrush.commands.ArenaCommand;
import net.tordaren.mlgrush.commands.DenyCommand;
import net.tordaren.mlgrush.commands.LeaveArenaCommand;
import net.tordaren.mlgrush.commands.SpawnCommand;
import net.tordaren.mlgrush.inventorysort.InvSortListener;
import net.tordaren.mlgrush.listener.BlockBreakListener;
import net.tordaren.mlgrush.listener.BlockPlaceListener;
import net.tordaren.mlgrush.listener.EntityListener;
import net.tordaren.mlgrush.listener.InteractAtEntity;
import net.tordaren.mlgrush.listener.JoinListener;
import net.tordaren.mlgrush.listener.MoveListener;
import net.tordaren.mlgrush.listener.PickUpListener;
import net.tordaren.mlgrush.listener.QuitListener;
import net.tordaren.mlgrush.listener.WeatherChangeListener;
import net.tordaren.mlgrush.utils.LocationAPI;
import net.tordaren.mlgrush.utils.MySQL;
import net.tordaren.mlgrush.utils.UUIDFetcher;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class MLGRush extends JavaPlugin {
	
	/**
	 * Section-sign colour codes: §8 dark grey around the name, §b aqua for it, §7 grey for the
	 * message that follows.
	 */
	public static String prefix = "§8[§bMLGRush§8] §7";
	
	/**
	 * These lists are static and so shared by every class; ScoreboardAPI shows the sizes of lobby
	 * and ingame, and neither onEnable nor onDisable clears any of them.
	 */
	public static ArrayList<Player> ingame = new ArrayList<>();
	public static ArrayList<Player> lobby = new ArrayList<>();
	public static ArrayList<Player> queue = new ArrayList<>();
	public static ArrayList<Player> spawnschutz = new ArrayList<>();
	public static ArrayList<Block> blocks = new ArrayList<>();
	
	private static MLGRush instance;
	private static LocationAPI location;
	
	@Override
	public void onEnable() {
		// This must come first: LocationAPI's field initialiser calls
		// getInstance().getDataFolder(), and MySQL.connect reads getInstance().getConfig().
		instance = this;
		location = new LocationAPI();
		// Writes config.yml only if none exists yet, which must happen before connect reads the
		// MySQL keys from it.
		saveDefaultConfig();
		MySQL.connect();
		MySQL.createTables();
		
		// Right after a start nobody is in a match, so every arena is freed and every challenge dropped.
		try {
			ArenaManager.clearArenas();
			ChallengeManager.deleteChallenges();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		for(Listener listener : Arrays.asList(new BlockBreakListener(), new BlockPlaceListener(), new EntityListener(), new InteractAtEntity(),
				new JoinListener(), new MoveListener(), new PickUpListener(), new QuitListener(), new WeatherChangeListener(), new InvSortListener())) {
			Bukkit.getPluginManager().registerEvents(listener, this);
		}
		
		getCommand("setspawn").setExecutor(new SpawnCommand());
		getCommand("leavearena").setExecutor(new LeaveArenaCommand());
		getCommand("arena").setExecutor(new ArenaCommand());
		getCommand("deny").setExecutor(new DenyCommand());
	}
	
	@Override
	public void onDisable() {
		MySQL.close();
	}
	
	public static MLGRush getInstance() {
		return instance;
	}
	
	public static LocationAPI getLocation() {
		return location;
	}
	
	/**
	 * Data value 3 makes SKULL_ITEM a player head, and the owner is set by the player's name. uuid
	 * must parse as a UUID, or UUID.fromString throws, and the lore is a single line.
	 */
	public static ItemStack getSkull(String uuid, String displayName, String lore) {
		ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
		SkullMeta meta = (SkullMeta) skull.getItemMeta();
		meta.setOwner(UUIDFetcher.getName(UUID.fromString(uuid)));
		meta.setDisplayName(displayName);
		meta.setLore(Arrays.asList(lore));
		skull.setItemMeta(meta);
		return skull;
	}
}
