// Stand-in for Bukkit's World.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
    private final String name;
    private final int minHeight;
    private final Map<String, Integer> highest = new HashMap<>();

    public World(String name, int minHeight) {
        this.name = name;
        this.minHeight = minHeight;
    }
    public String getName() { return name; }
    public Location getSpawnLocation() { return new Location(this, 0, 64, 0); }
    public void place(int x, int y, int z) { highest.merge(x + " " + z, y, Math::max); }
    /** An empty column reports a block one below the world's minimum height. */
    public Block getHighestBlockAt(int x, int z) {
        return new Block(x, highest.getOrDefault(x + " " + z, minHeight - 1), z);
    }
}
