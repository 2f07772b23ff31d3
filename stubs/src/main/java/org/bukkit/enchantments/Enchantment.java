// Stand-in for the Bukkit 1.8.8 API (see README.md): only the members the plug-in calls.
package org.bukkit.enchantments;

public class Enchantment {
    public static final Enchantment KNOCKBACK = new Enchantment("KNOCKBACK");

    private final String name;

    private Enchantment(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    public static Enchantment getByName(String name) {
        return KNOCKBACK.name.equals(name) ? KNOCKBACK : null;
    }
}
