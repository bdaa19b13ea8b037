/*
 * Relays player chat to both IRC channels with a rank prefix before the name. Each event first
 * stores the player's primary group from the chat hook in the shared rank field, then picks a
 * prefix. A failed lookup gets no prefix; ops and holders of irc.admin, irc.mod or irc.trainee get
 * the configured Config prefixes; everyone else gets the group name.
 */
package me.soltavex.St0rmIRC;

import me.soltavex.utils.Config;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatPrefixListener implements Listener
{

    public static St0rmIRC plugin;
    /**
     * Shared across chat events. onPlayerChat is synchronized because chat events arrive off the
     * main thread, and without it one event's getRank could overwrite the field before another
     * event finishes sending.
     */
    String rank = "";

    public ChatPrefixListener(St0rmIRC instance)
    {
        plugin = instance;
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public synchronized void onPlayerChat(AsyncPlayerChatEvent event)
    {
        Player player = event.getPlayer();
        String message = event.getMessage();
        getRank(player); // get rank from chat plugin

        // A failed lookup wins over every other check, so even an op is relayed with no prefix.
        if (rank == null)
        { // rank lookup failed
            plugin.bot.sendMessage(plugin.bot.PublicIRC, "" + player.getName() + ": " + "" + message + "");
            plugin.bot.sendMessage(plugin.bot.AdminIRC, "" + player.getName() + ": " + "" + message + "");
        } else if (player.isOp())
        { 
            //is operator
            plugin.bot.sendMessage(plugin.bot.PublicIRC, "" + Config.Admin + " " + player.getName() + ": " + "" + "" + message + "");
            plugin.bot.sendMessage(plugin.bot.AdminIRC, "" + Config.Admin + " " + player.getName() + ": " + "" + "" + message + "");
        } else if (player.hasPermission("irc.admin"))
        { 
            // The checks run top down, so a player with both irc.admin and irc.mod gets the Admin
            // prefix, and a player in group Builder named Alex saying hi falls through to "Builder
            // Alex: hi".
            plugin.bot.sendMessage(plugin.bot.PublicIRC, "" + Config.Admin + " " + player.getName() + ": " + "" + "" + message + "");
            plugin.bot.sendMessage(plugin.bot.AdminIRC, "" + Config.Admin + " " + player.getName() + ": " + "" + "" + message + "");
        } else if (player.hasPermission("irc.mod"))
        { 
            plugin.bot.sendMessage(plugin.bot.PublicIRC, "" + Config.OP + " " + player.getName() + ": " + "" + "" + message + "");
            plugin.bot.sendMessage(plugin.bot.AdminIRC, "" + Config.OP + " " + player.getName() + ": " + "" + "" + message + "");
        } else if (player.hasPermission("irc.trainee"))
        { 
            plugin.bot.sendMessage(plugin.bot.PublicIRC, "" + Config.HalfOp + " " + player.getName() + ": " + "" + "" + message + "");
            plugin.bot.sendMessage(plugin.bot.AdminIRC, "" + Config.HalfOp + " " + player.getName() + ": " + "" + "" + message + "");
        } else
        { 
            //otherwise use the group from the chat plugin
            plugin.bot.sendMessage(plugin.bot.PublicIRC, "" + rank + " " + player.getName() + ": " + "" + "" + message + "");
            plugin.bot.sendMessage(plugin.bot.AdminIRC, "" + rank + " " + player.getName() + ": " + "" + "" + message + "");
        }
    }

    public void getRank(Player player)
    {
        try
        {
            // A null group makes toString throw, which lands in the catch and also leaves rank
            // null.
            rank = plugin.chat.getPrimaryGroup(player).toString();
        } catch (Exception e)
        {
            plugin.log.info("" + e.getMessage());
            rank = null; // rank lookup failed
        }
    }
}
