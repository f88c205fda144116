package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.bukkit.inventory.ItemFlag;

/**
 * ItemMeta — stand-in of Paper's type, not a server: an item's name, lore and flags.
 */
public class ItemMeta {

    private String displayName = "";
    private List<String> lore = new ArrayList<>();
    private final Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);

    public String getDisplayName()            { return displayName; }
    public void setDisplayName(String name)   { this.displayName = name; }
    public List<String> getLore()             { return lore; }
    public void setLore(List<String> lore)    { this.lore = new ArrayList<>(lore); }
    public Set<ItemFlag> getItemFlags()       { return flags; }

    public void addItemFlags(ItemFlag... add) {
        flags.addAll(List.of(add));
    }

    /** Paper hands out and stores copies, so an edit shows only once set back; stand-in only. */
    public ItemMeta copy() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        copy.lore = new ArrayList<>(lore);
        copy.flags.addAll(flags);
        return copy;
    }
}
