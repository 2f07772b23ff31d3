/*
 * Stores a location as six keys under its name (world, x, y, z, yaw, pitch), writing the file on
 * every save, and rebuilds the Location from those keys.
 */
package net.tordaren.mlgrush.utils;

import java.io.File;
import java.io.IOException;

import net.tordaren.mlgrush.MLGRush;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Keeps named locations such as "Spawn.1" or "arena1.4" in plugins/MLGRush/locations.yml.
 */
public class LocationAPI {

    /**
     * Evaluated when the object is built, so MLGRush.instance must already be set, as onEnable
     * does.
     */
    private File file = new File(MLGRush.getInstance().getDataFolder(), "locations.yml");
    /**
     * The file is read only once, so edits made to it while the server runs are not seen and are
     * overwritten by the next save.
     */
    private YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);

    public void saveLocation(Location loc, String name) {
        cfg.set(name + ".world", loc.getWorld().getName());
        cfg.set(name + ".x", loc.getX());
        cfg.set(name + ".y", loc.getY());
        cfg.set(name + ".z", loc.getZ());
        cfg.set(name + ".yaw", loc.getYaw());
        cfg.set(name + ".pitch", loc.getPitch());
        try {
            cfg.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a name that was never saved.
     */
    public Location LoadLocation(String name) {
        if (cfg.getString(name + ".world") == null) {
            return null;
        }
        // getWorld returns null if that world is not loaded; yaw and pitch come back as doubles
        // and are cast to float.
        return new Location(Bukkit.getWorld(cfg.getString(name + ".world")), cfg.getDouble(name + ".x"), cfg.getDouble(name + ".y"),
                cfg.getDouble(name + ".z"), (float) cfg.getDouble(name + ".yaw"), (float) cfg.getDouble(name + ".pitch"));
    }
}
