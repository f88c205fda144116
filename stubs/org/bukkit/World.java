package org.bukkit;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import org.bukkit.block.Block;

/**
 * World — stand-in of Paper's type, not a server: a flat world whose every column holds the same
 * layers between its minimum and maximum height. Reads are safe from any thread.
 */
public class World {

    private final String name;
    private final int minHeight;
    private final int maxHeight;
    private final Material[] column;

    public World(String name, int minHeight, int maxHeight) {
        this.name = name;
        this.minHeight = minHeight;
        this.maxHeight = maxHeight;
        this.column = new Material[maxHeight - minHeight];
        Arrays.fill(column, Material.AIR);
    }

    /** Sets the layers fromY..toY (inclusive) of every column; stand-in only. */
    public World fill(int fromY, int toY, Material type) {
        for (int y = fromY; y <= toY; y++) column[y - minHeight] = type;
        return this;
    }

    public String getName()   { return name; }
    public int getMinHeight() { return minHeight; }
    public int getMaxHeight() { return maxHeight; }

    public Block getBlockAt(int x, int y, int z) {
        // Outside the build height there is only air.
        Material type = y >= minHeight && y < maxHeight ? column[y - minHeight] : Material.AIR;
        return () -> type;
    }

    public int getHighestBlockYAt(int x, int z) {
        for (int y = maxHeight - 1; y > minHeight; y--) {
            if (!column[y - minHeight].isAir()) return y;
        }
        return minHeight;
    }

    public CompletableFuture<Chunk> getChunkAtAsync(Location location) {
        // Flat chunks need no generation, so the load completes off the caller's thread at once.
        return CompletableFuture.supplyAsync(() -> new Chunk() { });
    }
}
