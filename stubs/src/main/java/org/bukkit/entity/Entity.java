// Stand-in for the Bukkit 1.8.8 API (see README.md): only the members the plug-in calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public interface Entity {
    EntityType getType();
    UUID getUniqueId();
    Location getLocation();
    boolean teleport(Location location);
    void setFireTicks(int ticks);
    void remove();
}
