// Stand-in for the 1.8.8 server (see README.md): not the real one.
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

/**
 * The one world: a map of the blocks that were set; the rest is air.
 */
public class CraftWorld implements World {
    /**
     * Blocks that were never set read as air, unlike a real world, which has generated terrain.
     */
    final Map<List<Integer>, Material> types = new HashMap<>();
    boolean storm;

    /**
     * Always "world", unlike CraftBukkit, which gives the world's own name.
     */
    @Override
    public String getName() { return "world"; }
    @Override
    public boolean hasStorm() { return storm; }

    public Block getBlockAt(int x, int y, int z) {
        return new CraftBlock(Arrays.asList(x, y, z));
    }

    public Block getBlockAt(Location loc) {
        return getBlockAt((int) Math.floor(loc.getX()), (int) Math.floor(loc.getY()), (int) Math.floor(loc.getZ()));
    }

    class CraftBlock implements Block {
        final List<Integer> pos;

        CraftBlock(List<Integer> pos) {
            this.pos = pos;
        }

        @Override
        public Material getType() { return types.getOrDefault(pos, Material.AIR); }
        @Override
        public void setType(Material type) { types.put(pos, type); }
        @Override
        public Location getLocation() { return new Location(CraftWorld.this, pos.get(0), pos.get(1), pos.get(2)); }
        @Override
        public boolean equals(Object o) { return o instanceof CraftBlock && ((CraftBlock) o).pos.equals(pos); }
        @Override
        public int hashCode() { return pos.hashCode(); }
    }
}
