// Stand-in for the 1.8.8 server (see README.md): not the real one.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.PlayerConnection;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_8_R3.CraftInventory;
import org.bukkit.craftbukkit.v1_8_R3.CraftScoreboard;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.Scoreboard;

/**
 * A player, online or (not in the server's online list) offline. What the player is shown is
 * printed as a line that begins with the name.
 */
public class CraftPlayer extends CraftEntity implements Player {
    private final String name;
    private final EntityPlayer handle = new EntityPlayer(new PlayerConnection(this));
    public final CraftInventory inventory = new CraftInventory(36, "container.inventory");
    public final Set<Player> hidden = new LinkedHashSet<>();
    public boolean op;
    public int slot;
    public InventoryView view;
    public CraftScoreboard board;
    GameMode gameMode = GameMode.SURVIVAL;
    int food = 20, level;
    float exp;
    boolean flying;

    public CraftPlayer(String name, UUID uuid, Location location) {
        super(EntityType.PLAYER, uuid, location);
        this.name = name;
    }

    public EntityPlayer getHandle() { return handle; }

    public void show(String kind, String text) {
        Bukkit.server.out.println(name + (kind == null ? "" : " " + kind) + ": " + ChatColor.stripColor(text));
    }

    @Override
    public String name() { return name; }
    @Override
    public String getName() { return name; }
    @Override
    public void sendMessage(String message) { show(null, message); }
    /**
     * Every permission is granted only when op is set, unlike Bukkit, where a player who is not op
     * still has the permissions granted or marked as default.
     */
    @Override
    public boolean hasPermission(String permission) { return op; }
    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) { show("sound", sound.name()); }
    @Override
    public void sendTitle(String title, String subtitle) { show("title", title + " | " + subtitle); }
    @Override
    public void hidePlayer(Player player) { if (player != this) hidden.add(player); }
    @Override
    public void showPlayer(Player player) { hidden.remove(player); }
    @Override
    public CraftInventory getInventory() { return inventory; }
    /**
     * Does nothing here, unlike CraftBukkit, which resends the inventory to the client.
     */
    @Override
    public void updateInventory() { }
    @Override
    public GameMode getGameMode() { return gameMode; }
    @Override
    public void setGameMode(GameMode mode) { gameMode = mode; }
    @Override
    public void setExp(float exp) { this.exp = exp; }
    @Override
    public void setLevel(int level) { this.level = level; }
    @Override
    public void setFlying(boolean flying) { this.flying = flying; }
    @Override
    public void setFoodLevel(int level) { food = level; }
    @Override
    public void setScoreboard(Scoreboard scoreboard) { board = (CraftScoreboard) scoreboard; }

    @Override
    public ItemStack getItemInHand() {
        ItemStack item = inventory.getItem(slot);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        if (view != null) {
            Bukkit.server.closeInventory(this);
        }
        show("opens", inventory.getName());
        return view = new InventoryView(this, inventory);
    }

    @Override
    public boolean teleport(Location location) {
        super.teleport(location);
        show("teleport", location.toString());
        return true;
    }
}
