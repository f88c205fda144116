package dev.norvazo.managers;

import dev.norvazo.RTPX;
import dev.norvazo.util.ColorUtil;

import java.time.Duration;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

/**
 * Core RTP manager.
 * - Validates permission & cooldown
 * - Runs chunk search asynchronously (Paper's CompletableFuture chunk loading)
 * - Executes teleport on the main thread
 * - Manages delay countdown via BukkitScheduler
 */
public class RTPManager {

    private final RTPX plugin;

    // uuid -> (worldKey -> lastUsedMillis)
    private final Map<UUID, Map<String, Long>> cooldowns = new ConcurrentHashMap<>();

    // uuid -> active countdown task
    private final Map<UUID, BukkitTask> delayTasks = new ConcurrentHashMap<>();

    // Max attempts to find a safe location; ConfigManager falls back to it when
    // settings.max-attempts is unset
    static final int DEFAULT_MAX_ATTEMPTS = 25;

    public RTPManager(RTPX plugin) {
        this.plugin = plugin;
    }

    /**
     * Cooldowns and running countdowns live only in memory and are kept across a reload. They are
     * lost when the server stops.
     */
    public void reload() {
        // No persistent state to reset
    }

    /**
     * Cancels pending countdowns so none can start a search after shutdown. Searches already
     * running are not tracked here.
     */
    public void shutdown() {
        delayTasks.values().forEach(BukkitTask::cancel);
        delayTasks.clear();
    }

    // ──────────────────────────────────────────────────────────
    // Main RTP entry point
    // ──────────────────────────────────────────────────────────

    /**
     * Teleports a player to a random location in the given world.
     * @param player   The player to teleport
     * @param worldKey overworld | nether | end
     */
    public void teleportPlayer(Player player, String worldKey) {
        ConfigManager cfg = plugin.getConfigManager();

        // ── 1. Validate world is enabled in config
        if (!cfg.isWorldEnabled(worldKey)) {
            player.sendMessage(cfg.getMessage("messages.world-disabled." + worldKey));
            return;
        }

        // ── 2. Permission check
        String perm = "rtp." + worldKey;
        // Either the world-specific node or the general rtp.use node is enough.
        if (!player.hasPermission(perm) && !player.hasPermission("rtp.use")) {
            player.sendMessage(cfg.getMessage("messages.no-permission"));
            return;
        }

        // ── 3. Cooldown check (skipped for rtp.admin)
        // The cooldown is checked here, before any delay, and again in doTeleport, where it is
        // recorded, so a cancelled countdown or a failed search never starts one.
        if (refuseIfOnCooldown(player, worldKey)) return;

        // ── 4. Resolve world object
        String worldName = cfg.getWorldName(worldKey);
        World world = Bukkit.getWorld(worldName);
        if (world == null) {
            player.sendMessage(cfg.getMessage("messages.world-not-found", "%world%", worldName));
            plugin.getLogger().warning("[RTPX] World '" + worldName + "' not found! Check config.yml worlds." + worldKey + ".world-name");
            return;
        }

        // ── 5. Delay countdown
        int delay = cfg.getDelay(worldKey);
        // A delay of zero or less skips the countdown and searches at once.
        if (delay > 0) {
            startDelayCountdown(player, world, worldKey, delay);
        } else {
            initiateAsyncSearch(player, world, worldKey);
        }
    }

    // ──────────────────────────────────────────────────────────
    // Delay countdown
    // ──────────────────────────────────────────────────────────

    private void startDelayCountdown(Player player, World world, String worldKey, int totalSeconds) {
        // Counts down once a second on the main thread. The search starts only if the player stays
        // online and, when cancel-on-move is set, does not move past the threshold.
        ConfigManager cfg = plugin.getConfigManager();
        player.sendMessage(cfg.getMessage("messages.teleport-delay", "%time%", String.valueOf(totalSeconds)));

        // Snapshot player location to detect movement
        Location startLoc = player.getLocation().clone();
        // This is a one-element array so the timer lambda can change the counter, since a plain
        // local would have to be effectively final.
        final int[] remaining = {totalSeconds};

        // Zero initial delay and a 20-tick period. With 3 seconds the bar shows 3, 2, 1, 0 on four
        // runs, and the search starts on the run that shows 0, three seconds after the first.
        BukkitTask task = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            if (!player.isOnline()) {
                cancelDelay(player.getUniqueId());
                return;
            }

            // Cancel if player moved (position only, ignore yaw/pitch)
            if (cfg.isCancelOnMove()
                    && player.getLocation().distanceSquared(startLoc) > 0.4) {
                // A squared distance of 0.4 is about 0.63 blocks. Only the position counts, so
                // looking around changes yaw and pitch and never trips it.
                cancelDelay(player.getUniqueId());
                player.sendMessage(cfg.getMessage("messages.teleport-cancelled-move"));
                return;
            }

            // Action bar countdown
            if (cfg.isActionBarEnabled()) {
                String raw = cfg.getMessage("messages.delay-actionbar",
                        "%time%", String.valueOf(remaining[0]));
                player.sendActionBar(ColorUtil.fromColorized(raw));
            }

            remaining[0]--;

            // Checked after the decrement so the 0 frame is still shown before the search starts.
            if (remaining[0] < 0) {
                cancelDelay(player.getUniqueId());
                initiateAsyncSearch(player, world, worldKey);
            }
        }, 0L, 20L); // every second

        // Cancel any existing delay task for this player
        cancelDelay(player.getUniqueId());
        // The old task was cancelled just before this. Doing that after the put would remove and
        // cancel the new task instead.
        delayTasks.put(player.getUniqueId(), task);
    }

    private void cancelDelay(UUID uuid) {
        BukkitTask old = delayTasks.remove(uuid);
        if (old != null) old.cancel();
    }

    // ──────────────────────────────────────────────────────────
    // Async safe location search (Paper CompletableFuture API)
    // ──────────────────────────────────────────────────────────

    private void initiateAsyncSearch(Player player, World world, String worldKey) {
        // Picks a candidate on a pool thread, loads its chunk asynchronously, then switches to the
        // main thread to teleport or report failure. A null location means every attempt failed.
        ConfigManager cfg = plugin.getConfigManager();
        player.sendMessage(cfg.getMessage("messages.searching"));

        int maxAttempts = cfg.getMaxAttempts();

        // Run search off main thread
        CompletableFuture
            .supplyAsync(() -> findCandidateLocation(world, worldKey, maxAttempts))
            .thenCompose(location -> {
                // A null candidate skips the chunk load and passes null on.
                if (location == null) {
                    // No safe location found — null signals failure to caller
                    return CompletableFuture.completedFuture(null);
                }
                // Load chunk asynchronously (Paper's CB getChunkAtAsync)
                return world.getChunkAtAsync(location).thenApply(chunk -> location);
            })
            .thenAccept(location -> {
                // Always return to main thread for Bukkit API calls
                Bukkit.getScheduler().runTask(plugin, () -> {
                    // The player may have left while the search and chunk load ran.
                    if (!player.isOnline()) return;

                    if (location == null) {
                        player.sendMessage(cfg.getMessage("messages.no-safe-location"));
                        return;
                    }

                    doTeleport(player, location, world, worldKey);
                });
            })
            .exceptionally(ex -> {
                // Catches a failure from any earlier stage, and only the message is logged.
                // Returning null completes the chain normally.
                plugin.getLogger().severe("[RTPX] Error during RTP search: " + ex.getMessage());
                Bukkit.getScheduler().runTask(plugin, () -> {
                    if (player.isOnline()) {
                        player.sendMessage(cfg.getMessage("messages.error-generic"));
                    }
                });
                return null;
            });
    }

    /**
     * Runs off main thread — uses only pure block/chunk data (no world mutations).
     */
    private Location findCandidateLocation(World world, String worldKey, int maxAttempts) {
        // Tries up to maxAttempts random columns and returns the first that passes the enabled
        // checks, or null. A maxAttempts of zero or less returns null at once.
        ConfigManager cfg = plugin.getConfigManager();
        ThreadLocalRandom random = ThreadLocalRandom.current();

        int minRadius    = cfg.getMinRadius(worldKey);
        int maxRadius    = cfg.getMaxRadius(worldKey);
        boolean safe     = cfg.isSafeTeleport(worldKey);
        boolean noLava   = cfg.isAvoidLava(worldKey);
        boolean noWater  = cfg.isAvoidWater(worldKey);
        boolean noVoid   = cfg.isAvoidVoid(worldKey);

        // World height boundaries
        int minY = getMinY(world, worldKey);
        int maxY = getMaxY(world, worldKey);

        for (int attempt = 0; attempt < maxAttempts; attempt++) {
            // Random X/Z within the ring defined by min/max radius
            int x = randomSignedRange(random, minRadius, maxRadius);
            // Each axis is drawn and signed on its own, so both |x| and |z| lie within min..max.
            // With 500 and 5000, (3000, -800) can occur but (100, 3000) cannot.
            int z = randomSignedRange(random, minRadius, maxRadius);

            // With safety off, the first attempt is returned as is, at a random Y from minY up to
            // maxY minus one, with no block checks.
            if (!safe) {
                // Quick random Y — no safety scan
                int y = random.nextInt(minY, maxY);
                return new Location(world, x + 0.5, y, z + 0.5);
            }

            // Block data can be read off the main thread only in a loaded chunk, so this waits
            // here, on the pool thread, for the column's chunk to load first.
            world.getChunkAtAsync(new Location(world, x, 0, z)).join();

            // ── Find surface by scanning from top-down (nether: from 64)
            int surfaceY = getSafeY(world, x, z, minY, maxY, worldKey);
            if (surfaceY < 0) continue; // no valid surface found

            // The three blocks are read again here for the optional void, lava and water checks.
            Material ground = world.getBlockAt(x, surfaceY - 1, z).getType();
            Material feet   = world.getBlockAt(x, surfaceY, z).getType();
            Material head   = world.getBlockAt(x, surfaceY + 1, z).getType();

            // Must have 2 blocks air above ground
            if (!isPassable(feet) || !isPassable(head)) continue;

            // Ground must not be air when avoiding void
            if (ground.isAir() && noVoid) continue;

            // Avoid lava
            if (noLava && (isLava(ground) || isLava(feet))) continue;

            // Avoid water
            if (noWater && (isWater(ground) || isWater(feet))) continue;

            // Nether: reject if ceiling is bedrock with less than 12 block clearance
            if ("nether".equals(worldKey) && world.getBlockAt(x, 127, z).getType() == Material.BEDROCK
                    && surfaceY > 115) continue;

            // Adding 0.5 centres the player on the block column.
            return new Location(world, x + 0.5, surfaceY, z + 0.5);
        }

        return null; // Failed all attempts
    }

    /**
     * Scans downward from highest point to find a safe landing Y.
     * Returns -1 if no valid surface found.
     */
    private int getSafeY(World world, int x, int z, int minY, int maxY, String worldKey) {
        // Start scanning from just below the world ceiling or sky level
        int startY;
        // The nether scan starts at 64 at most. Other worlds start one above the highest block,
        // kept below maxY.
        if ("nether".equals(worldKey)) {
            // Scan downward from Y=64, below the bedrock ceiling
            startY = Math.min(64, maxY);
        } else {
            // Get approximate terrain height via chunk data
            startY = Math.min(world.getHighestBlockYAt(x, z) + 1, maxY - 1);
        }
        // Keeps y - 1 at or above minY, so the scan never reads below the floor limit. If startY
        // ends at minY + 1, only that height is tried.
        startY = Math.max(startY, minY + 1);

        // The first height from the top wins. It needs a solid, non-transparent, non-liquid block
        // below and passable blocks at feet and head.
        for (int y = startY; y > minY; y--) {
            Material below = world.getBlockAt(x, y - 1, z).getType();
            Material at    = world.getBlockAt(x, y,     z).getType();
            Material above = world.getBlockAt(x, y + 1, z).getType();

            // Found solid ground with 2 blocks of air above
            if (!below.isAir() && !below.isTransparent()
                    && !isWater(below) && !isLava(below)
                    && isPassable(at) && isPassable(above)) {
                return y;
            }
        }
        return -1; // No valid Y found
    }

    // ──────────────────────────────────────────────────────────
    // Teleport execution (main thread only)
    // ──────────────────────────────────────────────────────────

    private void doTeleport(Player player, Location location, World world, String worldKey) {
        // The cooldown is recorded here, before teleporting, so it starts at the teleport and not
        // at the request.
        ConfigManager cfg = plugin.getConfigManager();

        // Another request may have passed the first check while this one searched.
        if (refuseIfOnCooldown(player, worldKey)) return;

        // Record cooldown
        setCooldown(player.getUniqueId(), worldKey);

        // Sound
        plugin.getGuiManager().playSound(player, cfg.getTeleportSound());

        // Teleport
        player.teleport(location);

        // Chat message
        player.sendMessage(cfg.getMessage("messages.teleport-success",
                "%world%", world.getName(),
                "%x%", String.valueOf(location.getBlockX()),
                "%y%", String.valueOf(location.getBlockY()),
                "%z%", String.valueOf(location.getBlockZ())));

        // Title
        if (cfg.isTitleEnabled()) {
            String titleRaw    = cfg.getMessage("messages.teleport-title");
            String subtitleRaw = cfg.getMessage("messages.teleport-subtitle",
                    "%world%", world.getName(),
                    "%x%", String.valueOf(location.getBlockX()),
                    "%z%", String.valueOf(location.getBlockZ()));

            Component titleComp    = ColorUtil.fromColorized(titleRaw);
            Component subtitleComp = ColorUtil.fromColorized(subtitleRaw);

            player.showTitle(Title.title(titleComp, subtitleComp,
                    Title.Times.times(
                            Duration.ofMillis(400),
                            Duration.ofMillis(2500),
                            Duration.ofMillis(600))));
        }

        // Action bar
        if (cfg.isActionBarEnabled()) {
            String barRaw = cfg.getMessage("messages.teleport-actionbar",
                    "%x%", String.valueOf(location.getBlockX()),
                    "%z%", String.valueOf(location.getBlockZ()));
            player.sendActionBar(ColorUtil.fromColorized(barRaw));
        }
    }

    // ──────────────────────────────────────────────────────────
    // Cooldown management
    // ──────────────────────────────────────────────────────────

    public void setCooldown(UUID uuid, String worldKey) {
        // Per player, this maps world key to last teleport time in milliseconds. computeIfAbsent
        // creates the inner map on first use.
        cooldowns.computeIfAbsent(uuid, k -> new ConcurrentHashMap<>())
                 .put(worldKey, System.currentTimeMillis());
    }

    /** Tells the player the time left and returns true while a cooldown runs; rtp.admin skips it. */
    private boolean refuseIfOnCooldown(Player player, String worldKey) {
        if (player.hasPermission("rtp.admin")) return false;
        long remaining = getRemainingCooldown(player.getUniqueId(), worldKey);
        if (remaining > 0) {
            player.sendMessage(plugin.getConfigManager().getMessage("messages.cooldown", "%time%", String.valueOf(remaining)));
        }
        return remaining > 0;
    }

    /** Returns remaining cooldown in whole seconds, or 0 if not on cooldown. */
    public long getRemainingCooldown(UUID uuid, String worldKey) {
        // Computed on each call against the configured cooldown, so a config change also shortens
        // or lengthens cooldowns already running.
        Map<String, Long> map = cooldowns.get(uuid);
        if (map == null) return 0;

        Long lastUse = map.get(worldKey);
        if (lastUse == null) return 0;

        // Multiplied as long so large cooldowns in seconds cannot overflow int.
        long cooldownMs = plugin.getConfigManager().getCooldownSeconds(worldKey) * 1000L;
        long elapsed = System.currentTimeMillis() - lastUse;
        long remaining = cooldownMs - elapsed;
        // Rounds up, so 1500 ms left gives 2 and 1 ms gives 1. It reports 0 only once the cooldown
        // has expired.
        return remaining > 0 ? (remaining + 999L) / 1000L : 0;
    }

    /** Clears all cooldowns for a player. */
    public void clearCooldowns(UUID uuid) {
        cooldowns.remove(uuid);
    }

    // ──────────────────────────────────────────────────────────
    // Height helpers
    // ──────────────────────────────────────────────────────────

    private int getMinY(World world, String worldKey) {
        // Nether starts at 5 and the end at 1. Other worlds keep 5 blocks above the world minimum,
        // so a minimum of -64 gives -59.
        return switch (worldKey) {
            case "nether" -> 5;
            case "end"    -> 1;
            default       -> world.getMinHeight() + 5;
        };
    }

    private int getMaxY(World world, String worldKey) {
        // Other worlds keep 5 blocks below the world maximum, so 320 gives 315.
        return switch (worldKey) {
            case "nether" -> 118; // Below ceiling bedrock
            case "end"    -> 180;
            default       -> world.getMaxHeight() - 5;
        };
    }

    // ──────────────────────────────────────────────────────────
    // Block inspection helpers
    // ──────────────────────────────────────────────────────────

    private boolean isPassable(Material mat) {
        // Water and lava are not passable; air-like blocks are
        if (mat == Material.WATER || mat == Material.LAVA) return false;
        // Non-solid blocks such as flowers or tall grass count as passable. Water and lava are
        // excluded above because they are not solid either.
        return mat.isAir() || !mat.isSolid();
    }

    private boolean isLava(Material mat) {
        return mat == Material.LAVA;
    }

    private boolean isWater(Material mat) {
        return mat == Material.WATER;
    }

    private int randomSignedRange(ThreadLocalRandom random, int min, int max) {
        // The upper bound is made inclusive. min must not exceed max, or nextInt throws
        // IllegalArgumentException.
        int value = random.nextInt(min, max + 1);
        // randomly negate to spread in all four quadrants
        return random.nextBoolean() ? value : -value;
    }
}
