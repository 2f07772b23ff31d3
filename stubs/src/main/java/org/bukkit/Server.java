// Stand-in for the Bukkit 1.8.8 API (see README.md): only the members the plug-in calls.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface Server {
    Player getPlayer(String name);
    Player getPlayer(UUID id);
}
