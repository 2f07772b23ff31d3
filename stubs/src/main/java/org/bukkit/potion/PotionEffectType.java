// Stand-in for the Bukkit 1.8.8 API (see README.md): only the members the plug-in calls.
package org.bukkit.potion;

public class PotionEffectType {
    public static final PotionEffectType JUMP = new PotionEffectType("JUMP");
    public static final PotionEffectType SPEED = new PotionEffectType("SPEED");

    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
    }

    public String getName() { return name; }
}
