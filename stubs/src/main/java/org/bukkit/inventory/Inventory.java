// Stand-in for the Bukkit server API.
package org.bukkit.inventory;

import org.bukkit.Location;
import org.bukkit.Material;

public class Inventory {
    /**
     * Every material stacks to 64 here, while Bukkit uses each material's own limit, such as 1 for
     * tools.
     */
    private static final int MAX_STACK = 64;
    private final ItemStack[] contents;
    private final String title;

    public Inventory(int size, String title) {
        this.contents = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return contents.length;
    }

    /** No inventory of the stand-in stands in a world: a menu made with Bukkit.createInventory never does. */
    public Location getLocation() {
        return null;
    }

    public ItemStack getItem(int index) {
        return contents[index];
    }

    public void setItem(int index, ItemStack item) {
        contents[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    /**
     * Whatever does not fit is silently lost; Bukkit returns it in a map keyed by argument index.
     */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            int left = item.getAmount();
            for (int i = 0; i < contents.length && left > 0; i++) {
                if (item.isSimilar(contents[i])) {
                    int moved = Math.max(0, Math.min(left, MAX_STACK - contents[i].getAmount()));
                    contents[i].setAmount(contents[i].getAmount() + moved);
                    left -= moved;
                }
            }
            for (int i = 0; i < contents.length && left > 0; i++) {
                if (contents[i] == null) {
                    setItem(i, item);
                    contents[i].setAmount(Math.min(left, MAX_STACK));
                    left -= contents[i].getAmount();
                }
            }
        }
    }

    public void removeItem(ItemStack... items) {
        for (ItemStack item : items) {
            int left = item.getAmount();
            for (int i = 0; i < contents.length && left > 0; i++) {
                if (item.isSimilar(contents[i])) {
                    int taken = Math.min(left, contents[i].getAmount());
                    contents[i].setAmount(contents[i].getAmount() - taken);
                    left -= taken;
                    if (contents[i].getAmount() == 0) {
                        contents[i] = null;
                    }
                }
            }
        }
    }

    public boolean contains(ItemStack item) {
        return java.util.Arrays.asList(contents).contains(item);
    }
}
