// Stand-in for the Bukkit API's Material: a few item types for a player's hand.
package org.bukkit;

public enum Material {
    AIR, BOW, BOOK, DIAMOND_SWORD, IRON_SWORD, DIAMOND_PICKAXE
}
