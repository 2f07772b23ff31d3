// Stand-in for the 1.8.8 server (see README.md): not the real one.
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.Arrays;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * A created inventory, or (36 slots, with armor) a player's own.
 */
public class CraftInventory implements PlayerInventory {
    private final String title;
    private final ItemStack[] items;
    private ItemStack[] armor = new ItemStack[4];

    public CraftInventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    @Override
    public String getName() { return title; }
    @Override
    public int getSize() { return items.length; }
    @Override
    public ItemStack getItem(int index) { return items[index]; }
    @Override
    public void setItem(int index, ItemStack item) { items[index] = item; }
    @Override
    public ItemStack[] getContents() { return items.clone(); }
    @Override
    public boolean contains(ItemStack item) { return Arrays.asList(items).contains(item); }
    @Override
    public void clear() { Arrays.fill(items, null); }
    /**
     * Armor is only kept in this field, which nothing in this stub reads, while Bukkit puts it
     * into the player's armor slots.
     */
    @Override
    public void setArmorContents(ItemStack[] items) { armor = items == null ? new ItemStack[4] : items.clone(); }

    @Override
    public void setContents(ItemStack[] items) {
        if (items.length > this.items.length) {
            throw new IllegalArgumentException("Invalid inventory size; expected " + this.items.length + " or less");
        }
        clear();
        System.arraycopy(items, 0, this.items, 0, items.length);
    }
}
