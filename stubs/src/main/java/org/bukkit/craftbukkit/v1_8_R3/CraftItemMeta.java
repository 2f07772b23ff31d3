// Stand-in for the 1.8.8 server (see README.md): not the real one.
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.SkullMeta;

public class CraftItemMeta implements SkullMeta, Cloneable {
    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private boolean unbreakable;
    private String owner;

    @Override
    public boolean hasDisplayName() { return displayName != null; }
    @Override
    public String getDisplayName() { return displayName; }
    @Override
    public void setDisplayName(String name) { displayName = name; }
    @Override
    public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }
    /**
     * This always returns true, while Bukkit refuses names longer than 16 characters and returns
     * false.
     */
    @Override
    public boolean setOwner(String owner) { this.owner = owner; return true; }

    @Override
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        // The level is never checked here, and a changed level gives false. Unless told to ignore
        // restrictions, Bukkit refuses levels outside the enchantment's range, and it returns true
        // when the level changes.
        return enchants.put(ench, level) == null;
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void setUnbreakable(boolean value) { unbreakable = value; }
        };
    }

    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("display-name", displayName);
        map.put("lore", lore);
        Map<String, Object> ench = new LinkedHashMap<>();
        enchants.forEach((e, level) -> ench.put(e.getName(), level));
        map.put("enchants", ench);
        map.put("Unbreakable", unbreakable);
        map.put("skull-owner", owner);
        return map;
    }

    @SuppressWarnings("unchecked")
    public static CraftItemMeta deserialize(Map<String, Object> map) {
        CraftItemMeta meta = new CraftItemMeta();
        meta.displayName = (String) map.get("display-name");
        meta.lore = (List<String>) map.get("lore");
        ((Map<String, Integer>) map.get("enchants")).forEach((e, level) -> meta.enchants.put(Enchantment.getByName(e), level));
        meta.unbreakable = (Boolean) map.get("Unbreakable");
        meta.owner = (String) map.get("skull-owner");
        return meta;
    }

    @Override
    public CraftItemMeta clone() {
        return deserialize(serialize());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CraftItemMeta && ((CraftItemMeta) o).serialize().equals(serialize());
    }

    @Override
    public int hashCode() {
        return serialize().hashCode();
    }

    @Override
    public String toString() {
        return (displayName == null ? "" : " \"" + displayName + "\"") + (lore == null ? "" : " " + lore) + (enchants.isEmpty() ? "" : " " + enchants.size() + " enchantment(s)") + (unbreakable ? " unbreakable" : "");
    }
}
