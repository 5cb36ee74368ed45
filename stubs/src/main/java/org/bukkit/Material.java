// Stand-in for Paper's API.
package org.bukkit;

/**
 * Just three of Paper's materials.
 */
public enum Material {
    AIR(64), STONE(64), DIAMOND(64);

    private final int maxStackSize;

    Material(int maxStackSize) { this.maxStackSize = maxStackSize; }
    public int getMaxStackSize() { return maxStackSize; }
}
