package org.bukkit;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.block.Block;

/**
 * World — stand-in of Paper's type, not a server: a flat world whose every column holds the same
 * layers between its minimum and maximum height. Its blocks can be read from any thread once their
 * chunk is loaded with getChunkAtAsync; reading an unloaded chunk fails, as Paper's off-thread
 * reads do.
 */
public class World {

    private final String name;
    private final int minHeight;
    private final int maxHeight;
    private final Material[] column;
    private final Set<Long> loadedChunks = ConcurrentHashMap.newKeySet();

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
        requireLoaded(x, z);
        // Outside the build height there is only air.
        Material type = y >= minHeight && y < maxHeight ? column[y - minHeight] : Material.AIR;
        return () -> type;
    }

    public int getHighestBlockYAt(int x, int z) {
        requireLoaded(x, z);
        for (int y = maxHeight - 1; y > minHeight; y--) {
            if (!column[y - minHeight].isAir()) return y;
        }
        return minHeight;
    }

    public CompletableFuture<Chunk> getChunkAtAsync(Location location) {
        // Flat chunks need no generation, so the load completes off the caller's thread at once.
        long key = chunkKey(location.getBlockX(), location.getBlockZ());
        return CompletableFuture.supplyAsync(() -> {
            loadedChunks.add(key);
            return new Chunk() { };
        });
    }

    private void requireLoaded(int x, int z) {
        if (!loadedChunks.contains(chunkKey(x, z))) {
            throw new IllegalStateException("Asynchronous chunk load at " + x + ", " + z + " in " + name);
        }
    }

    private static long chunkKey(int x, int z) {
        // Chunk x in the high half, chunk z in the low half.
        return ((long) (x >> 4) << 32) | ((z >> 4) & 0xFFFFFFFFL);
    }
}
