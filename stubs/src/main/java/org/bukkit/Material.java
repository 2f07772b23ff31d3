// Stand-in for the Bukkit 1.8.8 API (see README.md): only the members the plug-in calls.
package org.bukkit;

public enum Material {
    AIR, STONE, GRASS, DIRT, WOOD, GLASS, WOOL, SANDSTONE, BED_BLOCK, BED, STICK, GOLD_NUGGET, DIAMOND_SWORD, STONE_PICKAXE, REDSTONE_COMPARATOR, SKULL_ITEM
}
