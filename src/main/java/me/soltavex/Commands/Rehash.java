/*
 * Reloads the plugin's configuration on the rehash command. It then copies the prefix, hook and
 * message settings into the static Config fields so later chat relays see the new values, and
 * announces the reload in game and on both IRC channels. Only players can trigger it; any other
 * sender gets no reply.
 */
package me.soltavex.Commands;

import me.soltavex.St0rmIRC.St0rmIRC;
import me.soltavex.utils.Config;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Rehash implements CommandExecutor
{

    public St0rmIRC plugin;

    public Rehash(St0rmIRC instance)
    {
        plugin = instance;
    }

    private static String noPerms = "§4You do not have permission for that command.";

    /**
     * Always returns true, so Bukkit never prints the command's usage text, even when the sender
     * was refused or was not a player.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
    {
        Player player = null;

        if (sender instanceof Player)
        {
            player = (Player) sender;

            if (commandLabel.equalsIgnoreCase("rehash"))
            {

                if (!player.hasPermission("irc.rehash") && !player.isOp())
                {
                    player.sendMessage(noPerms);
                } else
                {

                    // Both reloads must run before the reads below. Each prefix key must exist,
                    // since getString returns null for a missing path and calling toString on that
                    // throws.
                    plugin.reloadConfig();
                    plugin.reloadCustomConfig();
                    // Update Config.Class
                    Config.Admin = plugin.getConfig().getString("Prefix.Admin").toString();
                    Config.OP = plugin.getConfig().getString("Prefix.Operator").toString();
                    Config.HalfOp = plugin.getConfig().getString("Prefix.HalfOp").toString();
                    Config.HookVote = plugin.getConfig().getBoolean("Hooks.Votifier");
                    Config.SPrefix = plugin.getConfig().getBoolean("Prefix.ShowPrefix");
                    Config.msgweather = plugin.getConfig().getBoolean("Messages.Weather");
                    // End Of Update Class
                    Bukkit.broadcastMessage(ChatColor.DARK_RED + "MCServ Configuration Files Rehashed By Admin.");
                    plugin.bot.sendMessage(plugin.bot.PublicIRC, "Configuration files rehashed.");
                    plugin.bot.sendMessage(plugin.bot.AdminIRC, "Configuration files rehashed.");
                }



            }
        }




        return true;
    }
}
