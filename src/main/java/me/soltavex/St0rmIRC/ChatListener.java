/*
 * Relays every player chat message to the public and admin IRC channels as "name: message". At
 * MONITOR priority it runs after other listeners, so it sends the message as they left it.
 */
package me.soltavex.St0rmIRC;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener
{

    public static St0rmIRC plugin;

    public ChatListener(St0rmIRC instance)
    {
        plugin = instance;
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerChat(AsyncPlayerChatEvent event)
    {
        Player player = event.getPlayer();
        String message = event.getMessage();
        String pname = player.getName();
        // Ops and other players produce the same line, sent to both channels.
        if (player.isOp())
        {
            plugin.bot.sendMessage(plugin.bot.PublicIRC, "" + pname + ": " + "" + message + "");
            plugin.bot.sendMessage(plugin.bot.AdminIRC, "" + pname + ": " + "" + message + "");
        } else
        {
            plugin.bot.sendMessage(plugin.bot.PublicIRC, "" + pname + ": " + "" + message + "");
            plugin.bot.sendMessage(plugin.bot.AdminIRC, "" + pname + ": " + "" + message + "");
        }
    }
}
