// Stand-in for the Bukkit API's Player: a player of the stand-in server, played from its console.
// A permission node not granted falls back to op; what the player receives is printed on the console.
package org.bukkit.entity;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerLevelChangeEvent;
import org.bukkit.inventory.ItemStack;

public class Player implements LivingEntity, CommandSender {
    private final Server server;
    private final String name;
    private final InetSocketAddress address;
    private final boolean op, playedBefore;
    public final Set<String> permissions = new HashSet<String>();
    public String group;
    private int health = 20, foodLevel = 20, fireTicks, level;
    private ItemStack itemInHand = new ItemStack(Material.AIR);

    public Player(Server server, String name, String ip, boolean op, boolean playedBefore) throws UnknownHostException {
        this.server = server;
        this.name = name;
        // The port is always 25565 here; Bukkit's getAddress gives the client's own remote port.
        this.address = new InetSocketAddress(InetAddress.getByName(ip), 25565);
        this.op = op;
        this.playedBefore = playedBefore;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public Player getPlayer() {
        return this;
    }

    public void sendMessage(String message) {
        server.print("[to " + name + "] " + message);
    }

    public boolean hasPermission(String node) {
        return permissions.contains(node) || op;
    }

    public boolean isOp() {
        return op;
    }

    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    public InetSocketAddress getAddress() {
        return address;
    }

    public Location getLocation() {
        // Always the same point in the first world, unlike Bukkit, which gives the player's
        // current position.
        return new Location(server.getWorlds().get(0), 12.3, 64, -7.8);
    }

    public World getWorld() {
        return getLocation().getWorld();
    }

    public EntityDamageEvent getLastDamageCause() {
        // Always null here; Bukkit gives the last damage event, null only when there was none.
        return null;
    }

    public GameMode getGameMode() {
        // Fixed at SURVIVAL; Bukkit reports the player's actual game mode.
        return GameMode.SURVIVAL;
    }

    public int getLevel() {
        return level;
    }

    // Sets the level first, then fires PlayerLevelChangeEvent.
    public void setLevel(int level) {
        this.level = level;
        server.callEvent(new PlayerLevelChangeEvent(this, level));
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public void setItemInHand(ItemStack item) {
        itemInHand = item;
    }

    public int getHealth() {
        return health;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public void setFireTicks(int ticks) {
        fireTicks = ticks;
    }

    // Damage down to 0 health kills the player.
    public void damage(int amount) {
        health = Math.max(0, health - amount);
        if (health == 0) {
            die(name + " died");
        }
    }

    public void die(String deathMessage) {
        health = 0;
        PlayerDeathEvent event = new PlayerDeathEvent(this, deathMessage);
        server.callEvent(event);
        server.broadcastMessage(event.getDeathMessage());
    }

    public void kickPlayer(String reason) {
        server.kick(this, reason);
    }
}
