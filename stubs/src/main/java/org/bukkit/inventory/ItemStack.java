// Stand-in for the Bukkit 1.8.8 API (see README.md): only the members the plug-in calls.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.CraftItemMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final int amount;
    private final short durability;
    private CraftItemMeta meta = new CraftItemMeta();

    public ItemStack(Material type) {
        this(type, 1, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public Material getType() { return type; }
    public boolean hasItemMeta() { return !meta.equals(new CraftItemMeta()); }

    /**
     * A copy: changes count only once it is set back with setItemMeta.
     */
    public ItemMeta getItemMeta() { return meta.clone(); }

    /**
     * Always true here, unlike Bukkit, which returns false when the meta does not fit the material
     * and takes null to clear the meta; null throws in this stub.
     */
    public boolean setItemMeta(ItemMeta meta) {
        this.meta = ((CraftItemMeta) meta).clone();
        return true;
    }

    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("==", "ItemStack");
        map.put("type", type.name());
        map.put("amount", amount);
        map.put("damage", (int) durability);
        map.put("meta", meta.serialize());
        return map;
    }

    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> map) {
        ItemStack item = new ItemStack(Material.valueOf((String) map.get("type")), (Integer) map.get("amount"), ((Integer) map.get("damage")).shortValue());
        item.meta = CraftItemMeta.deserialize((Map<String, Object>) map.get("meta"));
        return item;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack && ((ItemStack) o).serialize().equals(serialize());
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, durability);
    }

    @Override
    public String toString() {
        return type + " x" + amount + meta;
    }
}
