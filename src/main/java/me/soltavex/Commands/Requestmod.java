/*
 * Handles the requestmod and modreq commands from players. It confirms to the requester and joins
 * the arguments into a reason. A plain version goes to the admin IRC channel, and a green in-game
 * version goes to every online player holding irc.admin, irc.mod or irc.trainee.
 */
package me.soltavex.Commands;

import me.soltavex.St0rmIRC.St0rmIRC;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Requestmod implements CommandExecutor
{

    public St0rmIRC plugin;

    public Requestmod(St0rmIRC instance)
    {
        plugin = instance;
    }

    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
    {
        Player player = null;
        if (sender instanceof Player)
        {
            player = (Player) sender;


            if (commandLabel.equalsIgnoreCase("requestmod") || commandLabel.equalsIgnoreCase("modreq"))
            {
                player.sendMessage(ChatColor.DARK_PURPLE + "Any ingame moderators have been informed");
                StringBuilder sb = new StringBuilder("");
                sb.append("" + sender.getName() + " has requested a moderator for: ");
                // Each argument is followed by a space, so args {"grief","spawn"} from Steve give
                // "Steve has requested a moderator for: grief spawn " before the trim below.
                for (String arg : args)
                {
                    sb.append(arg + " ");
                }
                StringBuilder mr = new StringBuilder("");
                mr.append(ChatColor.GREEN + "[Mod]:" + sender.getName() + " has requested a moderator for: ");
                for (String arg : args)
                {
                    mr.append(arg + " ");
                }
                sb.setLength(sb.length() - 1); // drop the trailing space
                plugin.bot.sendMessage(plugin.bot.AdminIRC, sb.toString());
                // The requester was already told that staff were informed, whether or not any
                // staff are online to receive this.
                for (Player p : plugin.getServer().getOnlinePlayers())
                {
                    if (p.hasPermission("irc.admin") || p.hasPermission("irc.mod") || p.hasPermission("irc.trainee"))
                    {
                        p.sendMessage(mr.toString());
                    }
                }
                return true;
            }
        }
        return true;
    }
}
