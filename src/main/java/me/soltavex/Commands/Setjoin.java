/*
 * Stores a player's custom join message in the plugin's custom config under "setjoin." plus the
 * sender's lowercased name, then saves the config. The message is echoed back with & colour codes
 * shown as section-sign codes, while the stored text keeps the raw & codes.
 */
package me.soltavex.Commands;

import me.soltavex.St0rmIRC.St0rmIRC;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Setjoin implements CommandExecutor {
   public St0rmIRC plugin;
   private static String noPerms = "§4You do not have permission for that command.";

   public Setjoin(St0rmIRC instance) {
      this.plugin = instance;
   }

   public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
      Player player = null;
      // Non-player senders such as the console get no reply, and the method still returns true.
      if(sender instanceof Player) {
         player = (Player)sender;
         if(commandLabel.equalsIgnoreCase("setjoin")) {
            if(player.hasPermission("irc.setjoin")) {
               StringBuilder sb = new StringBuilder("");
               sb.append("");
               String[] words = args;
               int length = args.length;

               // Each argument is appended with a trailing space, so ["Hi", "&aall"] becomes "Hi
               // &aall ", and no arguments store an empty string.
               for(int i = 0; i < length; ++i) {
                  String arg = words[i];
                  sb.append(arg + " ");
               }

               this.plugin.getCustomConfig().set("setjoin." + sender.getName().toLowerCase(), sb.toString());
               // The & to § conversion only affects this reply, so the config value keeps the raw
               // & codes.
               player.sendMessage(ChatColor.GREEN + "Join message set to: " + ChatColor.GOLD + sb.toString().replaceAll("(&([a-fk-or0-9]))", "§$2"));
               this.plugin.saveCustomConfig();
               return true;
            }

            player.sendMessage(noPerms);
         }
      }

      // Returning true on every path means Bukkit never shows the command's usage text.
      return true;
   }
}
