// Stand-in for the Bukkit 1.8.8 API (see README.md): only the members the plug-in calls.
package org.bukkit.plugin;

public interface Plugin {
    void onEnable();
    void onDisable();
}
