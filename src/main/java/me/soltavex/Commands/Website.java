/*
 * Backs the info commands. The public constructor reads IRC.Website, and each subclass passes its
 * own keys to the protected constructor. onCommand looks every key up in the plug-in's config each
 * time it runs and sends the joined values back to the sender in green.
 */
package me.soltavex.Commands;

import me.soltavex.St0rmIRC.St0rmIRC;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Website implements CommandExecutor
{

    public St0rmIRC plugin;
    private final String[] keys;

    public Website(St0rmIRC instance)
    {
        this(instance, "IRC.Website");
    }

    // Answers the sender with the config values under these keys, on one line.
    protected Website(St0rmIRC instance, String... keys)
    {
        plugin = instance;
        this.keys = keys;
    }

    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
    {
        StringBuilder sb = new StringBuilder();
        for (String key : keys)
        {
            sb.append(plugin.getConfig().getString(key) + " ");
        }
        sender.sendMessage(ChatColor.GREEN + sb.toString().trim());
        // Returning true tells Bukkit the command was handled, so no usage text follows.
        return true;
    }
}
