/*
 * Relays in-game events from a Bukkit server to two IRC channels through the plugin's bot, a
 * public one and an admin one. Joins, quits, kicks, weather changes and level changes go to both
 * channels. Private messages, replies, general commands and enchantments go only to the admin
 * channel. The join handler also broadcasts a stored per-player join message. Each handler runs at
 * MONITOR priority and reads the shared static plugin reference, which the constructor must set
 * before any event arrives.
 */
package me.soltavex.St0rmIRC;

import java.util.HashMap;
import java.util.Map;

import me.soltavex.Broadcast.Broadcast;
import me.soltavex.utils.Config;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerLevelChangeEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.weather.WeatherChangeEvent;

public class GameListener
  implements Listener
{
  /**
   * Static, so every instance shares the one plugin reference; each constructor call overwrites
   * it.
   */
  public static St0rmIRC plugin;
  Broadcast broadcast = new Broadcast(plugin);

  public Map<String, Integer> playing = new HashMap();

  public GameListener(St0rmIRC instance) {
    plugin = instance;
  }

  /**
   * MONITOR handlers run after all other priorities, so they see the event's final state and only
   * report it.
   */
  @EventHandler(priority=org.bukkit.event.EventPriority.MONITOR)
  public void onPlayerJoin(PlayerJoinEvent event)
  {
    String aPrefix = plugin.getConfig().getString("Broadcast.Prefix");
    Player player = event.getPlayer();

    // Builds text like "[world] (11, 64, -3)." Math.round rounds half up on each double
    // coordinate, so x = 10.6 gives 11 and z = -2.5 gives -2.
    String location = "[" + player.getLocation().getWorld().getName() + 
      "] " + "" + "(" + Math.round(player.getLocation().getX()) + 
      ", " + Math.round(player.getLocation().getY()) + ", " + 
      Math.round(player.getLocation().getZ()) + ").";

    // Takes the socket address's text form, drops its first character (the leading slash) and
    // keeps what comes before the first colon, leaving the address without the port.
    String pip = player.getAddress().toString().substring(1).split(":")[0];
    plugin.bot.sendMessage(plugin.bot.PublicIRC, 
      "" + player.getName() + 
      " joined the server.");
    plugin.bot.sendMessage(plugin.bot.AdminIRC, 
      "" + player.getName() + "" + "(" + "" + pip + 
      "" + ") " + "" + "joined the server at " + location);
    // Join messages are kept in the custom config under "setjoin." plus the lowercased player
    // name, so the lookup ignores the name's case.
    if (plugin.getCustomConfig().contains("setjoin." + player.getName().toLowerCase())) {
      String sj = plugin.getCustomConfig().getString("setjoin." + player.getName().toLowerCase());
      String setjoinmessage = sj.replaceAll("", "");
      String setjoinmessageirc = sj.replaceAll("", "");
      // The in-game broadcast carries colour codes, while the IRC copies below use the same text
      // without them.
      Bukkit.broadcastMessage(ChatColor.RED + "[" + aPrefix + "]: " + ChatColor.WHITE + "[" + player.getName() + "]: " + setjoinmessage);
      plugin.bot.sendMessage(plugin.bot.AdminIRC, "" + aPrefix + "" + "[" + player.getName() + "]: " + setjoinmessageirc);
      plugin.bot.sendMessage(plugin.bot.PublicIRC, "" + aPrefix + "" + "[" + player.getName() + "]: " + setjoinmessageirc);
    }
    // hasPlayedBefore is false on a player's first login, so both channels get an extra first-join
    // line.
    if (!player.hasPlayedBefore()) {
      plugin.bot.sendMessage(plugin.bot.PublicIRC, 
        "" + player.getName() + " " + "has joined for the first time");
      plugin.bot.sendMessage(plugin.bot.AdminIRC, 
        "" + player.getName() + " " + "has joined for the first time");
    }
  }

  @EventHandler(priority=org.bukkit.event.EventPriority.MONITOR)
  public void onPlayerQuit(PlayerQuitEvent event) {
    Player player = event.getPlayer();

    String location = "[" + player.getLocation().getWorld().getName() + 
      "] " + "" + "(" + Math.round(player.getLocation().getX()) + 
      ", " + Math.round(player.getLocation().getY()) + ", " + 
      Math.round(player.getLocation().getZ()) + ").";

    String pip = player.getAddress().toString().substring(1).split(":")[0];
    plugin.bot.sendMessage(plugin.bot.PublicIRC, 
      "" + player.getName() + " left the server.");
    plugin.bot.sendMessage(plugin.bot.AdminIRC, 
      "" + player.getName() + "" + "(" + "" + pip + 
      "" + ") " + "" + "disconnected from the server at " + 
      location);
  }

  @EventHandler(priority=org.bukkit.event.EventPriority.MONITOR)
  public void onPlayerKick(PlayerKickEvent event) {
    Player player = event.getPlayer();
    // stripColor removes colour codes so IRC gets plain text; a reason of "Spamming" gives "
    // ('Spamming')" and the line "name was kicked ('Spamming')."
    String reason = " ('" + ChatColor.stripColor(event.getReason()) + 
      "'" + "" + ")";
    plugin.bot.sendMessage(plugin.bot.PublicIRC, 
      "" + player.getName() + 
      " was kicked" + reason + ".");
    plugin.bot.sendMessage(plugin.bot.AdminIRC, 
      "" + player.getName() + 
      " was kicked" + reason + ".");
  }

  @EventHandler(priority=org.bukkit.event.EventPriority.MONITOR)
  public void onWeatherChange(WeatherChangeEvent event) {
    // Weather changes are reported only while at least one player is online and the msgweather
    // setting is on.
    if ((plugin.getServer().getOnlinePlayers().length > 0) && (Config.msgweather)) {
      // toWeatherState is true when the world turns stormy and false when it clears.
      if (event.toWeatherState()) {
        plugin.bot.sendMessage(plugin.bot.PublicIRC, 
          "" + event.getWorld().getName() + " is now stormy.");
        plugin.bot.sendMessage(plugin.bot.AdminIRC, 
          "" + event.getWorld().getName() + 
          " is now stormy.");
      } else {
        plugin.bot.sendMessage(plugin.bot.PublicIRC, 
          "" + event.getWorld().getName() + " is now clear.");
        plugin.bot.sendMessage(plugin.bot.AdminIRC, 
          "" + event.getWorld().getName() + 
          " is now clear.");
      }
    }
  }

  @EventHandler(priority=org.bukkit.event.EventPriority.MONITOR)
  public void onPlayerLevelChangeEvent(PlayerLevelChangeEvent event) {
    if (Config.msglvl) {
      Player player = event.getPlayer();
      int levelNew = event.getNewLevel();
      // The message is sent only when getLevel on the player is not zero, even though the text
      // reports the event's new level.
      if (event.getPlayer().getLevel() != 0) {
        plugin.bot.sendMessage(plugin.bot.AdminIRC, 
          "" + player.getName() + 
          " is now level " + levelNew);
        plugin.bot.sendMessage(plugin.bot.PublicIRC, 
          "" + player.getName() + 
          " is now level " + levelNew);
      }
    }
  }

  @EventHandler(priority=org.bukkit.event.EventPriority.MONITOR)
  public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
    Player player = event.getPlayer();
    // Splitting on single spaces makes args[0] the command itself, so "/msg target hi there" gives
    // args ["/msg", "target", "hi", "there"].
    String[] args = event.getMessage().split(" ");
    StringBuilder s = new StringBuilder();
    // The checks run in order and each match returns, so a command is relayed at most once. /me
    // goes to both channels as an action line.
    if (args[0].equalsIgnoreCase("/me")) {
      for (int x = 1; x < args.length; x++) {
        s.append(args[x] + " ");
      }
      plugin.bot.sendMessage(plugin.bot.PublicIRC, 
        "" + player.getName() + 
        " " + s);
      plugin.bot.sendMessage(plugin.bot.AdminIRC, 
        "" + player.getName() + 
        " " + s);

      return;
    }

    if ((args[0].equalsIgnoreCase("/tell")) || (args[0].equalsIgnoreCase("/msg")) || (args[0].equalsIgnoreCase(""))) {
      // Words from index 2 on form the message body, so the example above gives "hi there " with a
      // trailing space.
      for (int x = 2; x < args.length; x++) {
        s.append(args[x] + " ");
      }

      // The recipient may be missing when the command is typed without arguments
      plugin.bot.sendMessage(plugin.bot.AdminIRC, 
        "" + player.getName() + " to " + (args.length > 1 ? args[1] : "") + 
        ": " + "" + s);

      return;
    }

    if ((args[0].equalsIgnoreCase("")) || (args[0].equalsIgnoreCase("/reply"))) {
      for (int x = 1; x < args.length; x++) {
        s.append(args[x] + " ");
      }

      plugin.bot.sendMessage(plugin.bot.AdminIRC, 
        "" + player.getName() + 
        " replied: " + "" + s);

      return;
    }

    // For /login and /register only the command name is relayed and the arguments are never sent.
    if (args[0].equalsIgnoreCase("/login")) {
      plugin.bot.sendMessage(plugin.bot.AdminIRC, 
        "" + player.getName() + 
        " used: " + "" + args[0]);
    }
    else if (args[0].equalsIgnoreCase("/register")) {
      plugin.bot.sendMessage(plugin.bot.AdminIRC, 
        "" + player.getName() + 
        " used: " + "" + args[0]);
    }
    else if (args[0].startsWith("/"))
    {
      for (int x = 1; x < args.length; x++) {
        s.append(args[x] + " ");
      }
      plugin.bot.sendMessage(plugin.bot.AdminIRC, 
        "" + player.getName() + 
        " used: " + "" + args[0] + " " + s);

      return;
    }
  }

  @EventHandler(priority=org.bukkit.event.EventPriority.MONITOR)
  public void onEnchant(EnchantItemEvent event) {
    // Cancelled enchantments are skipped, and the report shares the msglvl setting with
    // level-change messages.
    if ((!event.isCancelled()) && (Config.msglvl)) {
      Player eplayer = event.getEnchanter().getPlayer();
      String enchant = "";

      for (Map.Entry entry : event.getEnchantsToAdd().entrySet()) {
        // Each entry adds "NAME: level, ", for example "DAMAGE_ALL: 3, FIRE_ASPECT: 1, ".
        enchant = enchant + ((Enchantment)entry.getKey()).getName() + ":" + "" + " " + entry.getValue() + ", ";
      }

      // Drops the final ", " and relies on the map holding at least one entry.
      enchant = enchant.substring(0, enchant.length() - 2);

      // A material such as DIAMOND_SWORD becomes "diamond sword".
      String material = event.getItem().getType().name().toLowerCase();
      String item = material.replaceAll("_", " ");
      // The \b in front of KNOCKBACK keeps it from matching inside ARROW_KNOCKBACK, since an
      // underscore counts as a word character; ARROW_KNOCKBACK is then turned into Punch
      // separately. The example above becomes "Sharpness: 3, Fire Aspect: 1".
      String enchantments = enchant.replaceAll("DAMAGE_ALL", "Sharpness").replaceAll("FIRE_ASPECT", "Fire Aspect").replaceAll("\\bKNOCKBACK", "Knockback").replaceAll("LOOT_BONUS_MOBS", "Looting").replaceAll("DAMAGE_ARTHROPODS", "Bane of Arthropod").replaceAll("DAMAGE_UNDEAD", "Smite").replaceAll("SILK_TOUCH", "Silk Touch").replaceAll("DIG_SPEED", "Efficiency").replaceAll("DURABILITY", "Unbreaking").replaceAll("LOOT_BONUS_BLOCKS", "Fortune").replaceAll("ARROW_DAMAGE", "Power").replaceAll("ARROW_KNOCKBACK", "Punch").replaceAll("ARROW_FIRE", "Flame").replaceAll("ARROW_INFINITE", "Infinity").replaceAll("PROTECTION_ENVIRONMENTAL", "Protection").replaceAll("PROTECTION_FIRE", "Fire Protection").replaceAll("PROTECTION_EXPLOSIONS", "Blast Protection").replaceAll("PROTECTION_PROJECTILE", "Projectile Protection").replaceAll("WATER_WORKER", "Aqua Affinity").replaceAll("OXYGEN", "Respiration").replaceAll("PROTECTION_FALL", "Feather Falling");

      plugin.bot.sendMessage(plugin.bot.AdminIRC, 
        "" + eplayer.getName() + " enchanted " + item + 
        " with " + enchantments + " for " + event.getExpLevelCost() + " levels" + "");
    }
  }
}
