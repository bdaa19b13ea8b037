/*
 * Shows a player the join message saved by Setjoin, converting its & colour codes for display, or
 * tells the player that none is stored yet.
 */
package me.soltavex.Commands;

import me.soltavex.St0rmIRC.St0rmIRC;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Viewjoin implements CommandExecutor {
   public St0rmIRC plugin;

   public Viewjoin(St0rmIRC instance) {
      this.plugin = instance;
   }

   public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
      Player player = null;
      // Console and other non-player senders get no reply.
      if(sender instanceof Player) {
         player = (Player)sender;
         if(commandLabel.equalsIgnoreCase("viewjoin")) {
            if(this.plugin.getCustomConfig().contains("setjoin." + sender.getName().toLowerCase())) {
               // Only the name in the key is lowercased, as Setjoin saves it; the message keeps its case.
               String sj = this.plugin.getCustomConfig().getString("setjoin." + sender.getName().toLowerCase()).toString();
               // Only &a–f, &k–o, &r and &0–9 are matched, so "&aHi &z" becomes "§aHi &z".
               String setjoinmessage = sj.replaceAll("(&([a-fk-or0-9]))", "§$2");
               sender.sendMessage(ChatColor.GREEN + "Your current setjoin message is: " + ChatColor.GOLD + setjoinmessage);
            } else {
               sender.sendMessage("You don\'t have a setjoin message yet. Set it with /setjoin <message>");
            }
         }
      }

      return true;
   }
}
