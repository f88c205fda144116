package org.bukkit;

/**
 * Material — stand-in of Paper's enum, not a server: the materials RTPX and its config name, and
 * what the stand-in worlds are made of, with the block properties the safe-spot search reads.
 */
public enum Material {
    AIR(false, true),
    STONE(true, false),
    GRASS_BLOCK(true, false),
    BEDROCK(true, false),
    NETHERRACK(true, false),
    END_STONE(true, false),
    WATER(false, false),
    LAVA(false, false),
    BLACK_STAINED_GLASS_PANE(true, true),
    COMPASS(false, false);

    private final boolean solid;
    private final boolean transparent;

    Material(boolean solid, boolean transparent) {
        this.solid = solid;
        this.transparent = transparent;
    }

    public boolean isAir()         { return this == AIR; }
    public boolean isSolid()       { return solid; }
    public boolean isTransparent() { return transparent; }
}
