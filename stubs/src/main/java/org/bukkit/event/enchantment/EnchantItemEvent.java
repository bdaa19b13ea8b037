// Stand-in for the Bukkit API's EnchantItemEvent.
package org.bukkit.event.enchantment;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class EnchantItemEvent extends Event {
    private final Player enchanter;
    private final ItemStack item;
    private final Map<Enchantment, Integer> enchants;
    private final int cost;

    public EnchantItemEvent(Player enchanter, ItemStack item, Map<Enchantment, Integer> enchants, int cost) {
        this.enchanter = enchanter;
        this.item = item;
        this.enchants = enchants;
        this.cost = cost;
    }

    /**
     * Always false and never settable here; in Bukkit this event is cancellable by listeners.
     */
    public boolean isCancelled() {
        return false;
    }

    public Player getEnchanter() {
        return enchanter;
    }

    public ItemStack getItem() {
        return item;
    }

    public Map<Enchantment, Integer> getEnchantsToAdd() {
        return enchants;
    }

    public int getExpLevelCost() {
        return cost;
    }
}
