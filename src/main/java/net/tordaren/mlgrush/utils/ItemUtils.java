/*
 * Builds named item stacks, optionally with one enchantment, by setting the meta on a new
 * ItemStack and writing it back.
 */
package net.tordaren.mlgrush.utils;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemUtils {

    public static ItemStack createItem(Material material, int amount, short data, String name) {
        ItemStack item = new ItemStack(material, amount, data);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }

    public static ItemStack buildItemenchantment(Material material, int amount, int data, String name, Enchantment enchantment, int level) {
        ItemStack item = createItem(material, amount, (short) data, name);
        ItemMeta meta = item.getItemMeta();
        // Passing true lets the level exceed the enchantment's normal maximum; the meta is read
        // again because createItem already wrote the name into it.
        meta.addEnchant(enchantment, level, true);
        item.setItemMeta(meta);
        return item;
    }
}
