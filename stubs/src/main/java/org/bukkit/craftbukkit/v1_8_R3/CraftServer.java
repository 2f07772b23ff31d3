// Stand-in for the 1.8.8 server (see README.md): not the real one.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity.CraftItem;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity.CraftVillager;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scoreboard.DisplaySlot;
import org.yaml.snakeyaml.Yaml;

/**
 * A console server: it loads one plug-in as a server loads it from plugins/, and turns the player
 * actions typed on standard input, one a line, into the events and commands that a server fires.
 * Time stands still between the actions; "tick N" lets N ticks pass.
 */
public class CraftServer implements Server, PluginManager, BukkitScheduler {
    public final List<CraftPlayer> online = new ArrayList<>();
    public final Map<Integer, CraftEntity> entities = new HashMap<>();
    public final CraftWorld world = new CraftWorld();
    public final PrintStream out;
    public long tick;
    private final List<Object[]> handlers = new ArrayList<>();
    private final List<Object[]> tasks = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final File usersFile = new File("usercache.yml");
    private final YamlConfiguration users = YamlConfiguration.loadConfiguration(usersFile);
    private JavaPlugin plugin;

    public CraftServer(PrintStream out) {
        this.out = out;
        Bukkit.server = this;
    }

    /**
     * Usage: java -jar server.jar PLUGIN.jar, in the server folder.
     */
    public static void main(String[] args) throws Exception {
        CraftServer server = new CraftServer(System.out);
        server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && server.run(line)) {
        }
        if (line == null) {
            server.run("stop");
        }
    }

    /**
     * Reads plugin.yml from the jar (or classes folder), creates its main class and enables it,
     * with plugins/NAME as its data folder.
     */
    @SuppressWarnings("unchecked")
    public void load(File jar) throws Exception {
        // Only onEnable is called here, while the real server calls onLoad on each plugin before
        // enabling it.
        URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        ((Map<String, Map<String, String>>) description.get("commands")).forEach((name, command) -> commands.put(name, new PluginCommand(command.get("usage"))));
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(new File("plugins", (String) description.get("name")), commands);
        out.println("server: enabling " + description.get("name"));
        plugin.onEnable();
    }

    /**
     * Carries out one action; false after "stop", which disables the plug-in.
     */
    public boolean run(String line) {
        String[] a = line.trim().split("\\s+");
        try {
            switch (a[0]) {
                case "": case "#":
                    break;
                case "join":
                    CraftPlayer joined = new CraftPlayer(a[1], offlineUUID(a[1]), new Location(world, 0.5, 64, 0.5));
                    users.set(joined.getUniqueId().toString(), a[1]);
                    users.save(usersFile);
                    online.add(joined);
                    PlayerJoinEvent join = new PlayerJoinEvent(joined, a[1] + " joined the game");
                    callEvent(join);
                    if (join.getJoinMessage() != null) {
                        out.println("server: " + join.getJoinMessage());
                    }
                    break;
                case "quit":
                    CraftPlayer left = player(a[1]);
                    if (left.view != null) {
                        closeInventory(left);
                    }
                    PlayerQuitEvent quit = new PlayerQuitEvent(left, a[1] + " left the game");
                    callEvent(quit);
                    online.remove(left);
                    if (quit.getQuitMessage() != null) {
                        out.println("server: " + quit.getQuitMessage());
                    }
                    break;
                case "op":
                    player(a[1]).op = true;
                    break;
                case "gamemode":
                    player(a[1]).setGameMode(GameMode.valueOf(a[2].toUpperCase()));
                    break;
                case "tp":
                    player(a[1]).teleport(location(a, 2));
                    break;
                case "move":
                    CraftPlayer mover = player(a[1]);
                    Location from = mover.getLocation();
                    mover.location = location(a, 2);
                    if (call(new PlayerMoveEvent(mover))) {
                        mover.location = from;
                    }
                    break;
                case "slot":
                    player(a[1]).slot = Integer.parseInt(a[2]);
                    break;
                case "rightclick":
                    CraftPlayer clicker = player(a[1]);
                    call(new PlayerInteractEvent(clicker, Action.RIGHT_CLICK_AIR, clicker.getInventory().getItem(clicker.slot)));
                    break;
                case "hit":
                    CraftEntity target = entity(a[2]);
                    // Every hit deals 1 damage here whatever the held item, where the real server
                    // works the damage out from the attacker's weapon and effects.
                    EntityDamageByEntityEvent hit = new EntityDamageByEntityEvent(player(a[1]), target, DamageCause.ENTITY_ATTACK, 1);
                    if (!call(hit)) {
                        target.damage(hit.getDamage());
                    }
                    break;
                case "damage":
                    EntityDamageEvent damage = new EntityDamageEvent(player(a[1]), DamageCause.FALL, Double.parseDouble(a[2]));
                    if (!call(damage)) {
                        player(a[1]).damage(damage.getDamage());
                    }
                    break;
                case "spawn":
                    EntityType type = EntityType.valueOf(a[1].toUpperCase());
                    CraftEntity spawned = type == EntityType.VILLAGER ? new CraftVillager(location(a, 2)) : new CraftEntity(type, UUID.randomUUID(), location(a, 2));
                    if (!call(new CreatureSpawnEvent(spawned))) {
                        entities.put(spawned.id, spawned);
                        out.println("server: spawned " + type + " as entity " + spawned.id);
                    }
                    break;
                case "interact":
                    call(new PlayerInteractEntityEvent(player(a[1]), entity(a[2])));
                    break;
                case "place":
                    Block placed = world.getBlockAt(location(a, 2));
                    Material replaced = placed.getType();
                    placed.setType(Material.valueOf(a[5].toUpperCase()));
                    if (call(new BlockPlaceEvent(placed, player(a[1])))) {
                        placed.setType(replaced);
                    }
                    break;
                case "break":
                    Block broken = world.getBlockAt(location(a, 2));
                    // Each block drops itself here, a bed block giving a bed, while the real
                    // server uses each block's own drops, so stone gives cobblestone and glass
                    // gives nothing.
                    Material drop = broken.getType() == Material.BED_BLOCK ? Material.BED : broken.getType();
                    if (!call(new BlockBreakEvent(broken, player(a[1])))) {
                        broken.setType(Material.AIR);
                        if (drop != Material.AIR && player(a[1]).getGameMode() != GameMode.CREATIVE) {
                            CraftItem item = new CraftItem(new ItemStack(drop), broken.getLocation());
                            entities.put(item.id, item);
                            if (call(new ItemSpawnEvent(item))) {
                                item.remove();
                            } else if (entities.containsKey(item.id)) {
                                out.println("server: dropped " + drop + " as entity " + item.id);
                            }
                        }
                    }
                    break;
                case "setblock":
                    world.getBlockAt(location(a, 1)).setType(Material.valueOf(a[4].toUpperCase()));
                    break;
                case "block":
                    out.println("server: block " + a[1] + " " + a[2] + " " + a[3] + " is " + world.getBlockAt(location(a, 1)).getType());
                    break;
                case "explode":
                    // Every non-air block in the 3 by 3 by 3 cube is removed and none drops, where
                    // the real server weighs blast power against block resistance and drops some
                    // of the blocks.
                    List<Block> blocks = new ArrayList<>();
                    Location center = location(a, 1);
                    for (int x = -1; x <= 1; x++) {
                        for (int y = -1; y <= 1; y++) {
                            for (int z = -1; z <= 1; z++) {
                                Block block = world.getBlockAt(center.clone().add(x, y, z));
                                if (block.getType() != Material.AIR) {
                                    blocks.add(block);
                                }
                            }
                        }
                    }
                    EntityExplodeEvent explode = new EntityExplodeEvent(blocks);
                    if (!call(explode)) {
                        explode.blockList().forEach(block -> block.setType(Material.AIR));
                        out.println("server: the explosion breaks " + explode.blockList().size() + " block(s)");
                    }
                    break;
                case "weather":
                    if (!call(new WeatherChangeEvent(world))) {
                        world.storm = a[1].equals("storm");
                    }
                    out.println("server: weather " + (world.storm ? "storm" : "clear"));
                    break;
                case "pickup":
                    if (!call(new PlayerPickupItemEvent(player(a[1])))) {
                        giveItem(player(a[1]), new ItemStack(Material.valueOf(a[2].toUpperCase())));
                    }
                    break;
                case "swap":
                    // No InventoryClickEvent is fired for swap or take, while the real server
                    // fires one for each click, so cancelling listeners cannot stop these actions.
                    Inventory open = player(a[1]).view.getTopInventory();
                    ItemStack first = open.getItem(Integer.parseInt(a[2]));
                    open.setItem(Integer.parseInt(a[2]), open.getItem(Integer.parseInt(a[3])));
                    open.setItem(Integer.parseInt(a[3]), first);
                    break;
                case "take":
                    Inventory from2 = player(a[1]).view.getTopInventory();
                    giveItem(player(a[1]), from2.getItem(Integer.parseInt(a[2])));
                    from2.setItem(Integer.parseInt(a[2]), null);
                    break;
                case "close":
                    closeInventory(player(a[1]));
                    break;
                case "cmd":
                    // No PlayerCommandPreprocessEvent is fired before the command here, unlike the
                    // real server.
                    command(player(a[1]), a[2].replaceFirst("^/", ""), Arrays.copyOfRange(a, 3, a.length));
                    break;
                case "tick":
                    for (int i = Integer.parseInt(a[1]); i > 0; i--) {
                        tick();
                    }
                    break;
                case "inv":
                    CraftPlayer owner = player(a[1]);
                    print(owner, "inv", owner.getInventory());
                    if (owner.view != null) {
                        owner.show("open", owner.view.getTopInventory().getName());
                        print(owner, "open", owner.view.getTopInventory());
                    }
                    break;
                case "board":
                    CraftPlayer viewer = player(a[1]);
                    if (viewer.board != null && viewer.board.slot == DisplaySlot.SIDEBAR) {
                        viewer.show("board", viewer.board.displayName);
                        viewer.board.scores.entrySet().stream().sorted((x, y) -> y.getValue() - x.getValue())
                                .forEach(e -> viewer.show("board " + e.getValue(), e.getKey()));
                    }
                    break;
                case "status":
                    CraftPlayer p = player(a[1]);
                    p.show("status", "at " + p.getLocation() + ", " + p.getGameMode() + ", health " + p.health
                            + ", effects " + p.effects.keySet().stream().map(e -> e.getType().getName()).collect(Collectors.toList())
                            + ", cannot see " + p.hidden.stream().map(Player::getName).collect(Collectors.toList()));
                    break;
                case "stop":
                    plugin.onDisable();
                    return false;
                default:
                    out.println("server: unknown action " + a[0]);
            }
        } catch (IOException | RuntimeException e) {
            out.println("server: cannot " + line + ": " + e);
        }
        return true;
    }

    private CraftPlayer player(String name) {
        CraftPlayer player = (CraftPlayer) getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private CraftEntity entity(String name) {
        CraftEntity entity = name.matches("\\d+") ? entities.get(Integer.parseInt(name)) : player(name);
        if (entity == null) {
            throw new IllegalArgumentException("no entity " + name);
        }
        return entity;
    }

    private Location location(String[] a, int from) {
        return new Location(world, Double.parseDouble(a[from]), Double.parseDouble(a[from + 1]), Double.parseDouble(a[from + 2]));
    }

    /**
     * The item takes the first empty slot without joining matching stacks as on the real server.
     * With no slot empty, setItem gets -1 and throws, so the action fails.
     */
    private void giveItem(CraftPlayer player, ItemStack item) {
        List<ItemStack> slots = Arrays.asList(player.getInventory().getContents());
        player.getInventory().setItem(slots.indexOf(null), item);
    }

    private void print(CraftPlayer player, String label, Inventory inventory) {
        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) != null) {
                player.show(label + " " + i, inventory.getItem(i).toString());
            }
        }
    }

    private void command(CraftPlayer player, String name, String[] args) {
        PluginCommand command = commands.get(name);
        if (command == null) {
            player.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        try {
            // The permission named in plugin.yml is not tested here, while the real server checks
            // it before calling the executor and sends the permission message on failure.
            command.execute(player, name, args);
        } catch (Throwable e) {
            player.sendMessage("An internal error occurred while attempting to perform this command");
            log("Exception executing command " + name, e);
        }
    }

    private void tick() {
        tick++;
        for (Object[] task : new ArrayList<>(tasks)) {
            if ((Long) task[0] <= tick) {
                tasks.remove(task);
                try {
                    ((Runnable) task[1]).run();
                } catch (Throwable e) {
                    log("A task threw an exception", e);
                }
            }
        }
        for (CraftPlayer player : online) {
            player.effects.values().removeIf(end -> end <= tick);
        }
    }

    public void closeInventory(CraftPlayer player) {
        callEvent(new InventoryCloseEvent(player.view));
        player.view = null;
    }

    private void log(String message, Throwable e) {
        out.println("server: " + message);
        e.printStackTrace(out);
    }

    /** Fires the event; true when a handler cancelled it. */
    private boolean call(Event event) {
        callEvent(event);
        if (event.isCancelled()) {
            out.println("server: " + event.getClass().getSimpleName() + " cancelled");
        }
        return event.isCancelled();
    }

    @Override
    public void callEvent(Event event) {
        // Handlers run in registration order, and the priority and ignoreCancelled of
        // @EventHandler are never read. The real server orders handlers by priority and skips
        // ignoreCancelled handlers of cancelled events.
        for (Object[] handler : new ArrayList<>(handlers)) {
            Method method = (Method) handler[1];
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(handler[0], event);
                } catch (InvocationTargetException e) {
                    log("Could not pass event " + event.getClass().getSimpleName() + " to " + handler[0].getClass().getName(), e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found here, whereas the real server also registers non-public
        // @EventHandler methods declared in the listener class.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(new Object[] { listener, method });
            }
        }
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        tasks.add(new Object[] { tick + delay, task });
        return () -> System.identityHashCode(task);
    }

    @Override
    public Player getPlayer(String name) {
        // Only a whole name matches here. When no name matches exactly, the real server takes the
        // online player whose name begins with the given text most closely.
        return online.stream().filter(p -> name.equalsIgnoreCase(p.getName())).findFirst().orElse(null);
    }

    @Override
    public Player getPlayer(UUID id) {
        return online.stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public CraftPlayer getOfflinePlayer(UUID id) {
        Player player = getPlayer(id);
        return player != null ? (CraftPlayer) player : new CraftPlayer(users.getString(id.toString()), id, null);
    }

    public CraftPlayer getOfflinePlayer(String name) {
        Player player = getPlayer(name);
        // The UUID here is always the offline-mode one, while a server in online mode resolves the
        // name to the account's UUID instead.
        return player != null ? (CraftPlayer) player : new CraftPlayer(name, offlineUUID(name), null);
    }

    /** The UUID that a server in offline mode gives a name. */
    private static UUID offlineUUID(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }
}
