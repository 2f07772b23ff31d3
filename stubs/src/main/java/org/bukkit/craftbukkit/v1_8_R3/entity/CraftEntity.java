// Stand-in for the 1.8.8 server (see README.md): not the real one.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class CraftEntity implements LivingEntity {
    private static int lastId;

    public final int id = ++lastId;
    private final EntityType type;
    private final UUID uuid;
    public Location location;
    public double health = 20, maxHealth = 20;
    int fireTicks;
    /** Each effect with the tick at which it ends. */
    public final Map<PotionEffect, Long> effects = new LinkedHashMap<>();

    public CraftEntity(EntityType type, UUID uuid, Location location) {
        this.type = type;
        this.uuid = uuid;
        this.location = location;
    }

    /** How the console names it. */
    public String name() {
        return type.name().toLowerCase() + " " + id;
    }

    @Override
    public EntityType getType() { return type; }
    @Override
    public UUID getUniqueId() { return uuid; }
    @Override
    public Location getLocation() { return location.clone(); }
    @Override
    public void setFireTicks(int ticks) { fireTicks = ticks; }
    @Override
    public void remove() { Bukkit.server.entities.remove(id); }
    @Override
    public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects.keySet()); }
    @Override
    public void removePotionEffect(PotionEffectType type) { effects.keySet().removeIf(effect -> effect.getType() == type); }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        // This stub always replaces an existing effect of the same type and returns true, unlike
        // CraftBukkit 1.8, which keeps the old effect and returns false unless the add is forced.
        removePotionEffect(effect.getType());
        effects.put(effect, Bukkit.server.tick + effect.getDuration());
        return true;
    }

    @Override
    public void setMaxHealth(double health) {
        maxHealth = health;
        this.health = Math.min(this.health, health);
    }

    @Override
    public void setHealth(double health) {
        if (health < 0 || health > maxHealth) {
            throw new IllegalArgumentException("Health must be between 0 and " + maxHealth);
        }
        this.health = health;
    }

    @Override
    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }

    public void damage(double amount) {
        health = Math.max(0, health - amount);
        Bukkit.server.out.println(name() + " damage: " + amount + ", health " + health);
    }

    public static class CraftVillager extends CraftEntity implements Villager {
        public CraftVillager(Location location) {
            super(EntityType.VILLAGER, UUID.randomUUID(), location);
        }
    }

    public static class CraftItem extends CraftEntity implements Item {
        private final ItemStack stack;

        public CraftItem(ItemStack stack, Location location) {
            super(EntityType.DROPPED_ITEM, UUID.randomUUID(), location);
            this.stack = stack;
        }

        @Override
        public ItemStack getItemStack() { return stack; }
    }
}
