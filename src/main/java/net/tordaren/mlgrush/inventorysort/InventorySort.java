/*
 * Stores and loads one inventory layout per player and kit as YAML files at
 * plugins/MLGRush/Inventories/<kit>/<uuid>.yml, relative to the server's working directory. save
 * writes the whole contents array under "inventory.content", and restore reads that list back into
 * a given inventory.
 */
package net.tordaren.mlgrush.inventorysort;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventorySort {


    public static boolean existFile(String uuid, String kit) {
        File f = new File("plugins/MLGRush/Inventories/" + kit + "/" + uuid + ".yml");
        return f.exists();
    }
    public static void save(Inventory inventory, String uuid, String kit) throws IOException {
        // A missing file is created empty first; an IOException from creating it is swallowed and
        // the method goes on to load and write.
        if (!existFile(uuid, kit)) {
            try {
                new File("plugins/MLGRush/Inventories/" + kit + "/" + uuid + ".yml").createNewFile();
            } catch (IOException exception) {

            }
        }
        File f = new File("plugins/MLGRush/Inventories/" + kit +"/"+ uuid + ".yml");
        YamlConfiguration c = YamlConfiguration.loadConfiguration(f);

        // The full contents array is written slot for slot and replaces the kit's previous layout.
        c.set("inventory.content", inventory.getContents());
        c.save(f);
    }

    @SuppressWarnings("unchecked")
    public static void restore(Inventory inventory, String uuid, String kit) throws IOException {
        // A first restore leaves an empty file behind, so it finds no "inventory.content" and
        // returns early.
        if (!existFile(uuid, kit)) {
            try {
                new File("plugins/MLGRush/Inventories/" + kit + "/" + uuid + ".yml").createNewFile();
            } catch (IOException exception) {

            }
        }
        File f = new File("plugins/MLGRush/Inventories/" + kit +"/"+ uuid + ".yml");
        YamlConfiguration c = YamlConfiguration.loadConfiguration(f);

        // Expects the "inventory.content" list that save writes, cast back to ItemStack. With no
        // layout saved for the kit, the inventory is left as it is.
        List<ItemStack> list = (List<ItemStack>) c.get("inventory.content");
        if (list == null) {
            return;
        }
        ItemStack[] content = list.toArray(new ItemStack[0]);

        inventory.setContents(content);
    }
}
