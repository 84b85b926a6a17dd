// Stand-in for the Bukkit server API.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.bukkit.inventory.ItemFlag;

public class ItemMeta implements Cloneable {
    private String displayName;
    private String localizedName;
    private List<String> lore;
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public void setLocalizedName(String name) {
        localizedName = name;
    }

    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    public void addItemFlags(ItemFlag... itemFlags) {
        flags.addAll(List.of(itemFlags));
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.flags = EnumSet.copyOf(flags);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemMeta && o.getClass() == getClass() && Objects.equals(key(), ((ItemMeta) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    /**
     * Meta compares on name, localized name, lore and flags only; this stub keeps no enchantments
     * or other data that Bukkit also compares.
     */
    protected List<Object> key() {
        return java.util.Arrays.asList(displayName, localizedName, lore, flags);
    }
}
