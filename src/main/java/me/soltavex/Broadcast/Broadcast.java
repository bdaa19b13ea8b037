package me.soltavex.Broadcast;

import java.util.List;

import me.soltavex.St0rmIRC.St0rmIRC;

import org.bukkit.ChatColor;

public class Broadcast
{
	public static St0rmIRC plugin;
        private static int count = 0;
        private static List<?>messages;
	
	public Broadcast(St0rmIRC instance)
	{
		plugin = instance;
	}
	
        //initialize the scheduler and broadcast task
	public void onEnable()
	{
		plugin.getServer().getScheduler().runTaskTimer(plugin, new displayBroadcast(), 20 * 60, 20 * 90); 
	}
	
	//this will keep looping through the configured list
	class displayBroadcast implements Runnable {
	    public void run()
	    {
                //get the list of broadcasts from config
                messages = plugin.getConfig().getList("Broadcast.Messages");
                String announcement = "";
                String aPrefix = plugin.getConfig().getString("Broadcast.Prefix").replaceAll("", "");
                String IRCPrefix = plugin.getConfig().getString("Broadcast.IRCPrefix").replaceAll("", "");
                // the list may have shrunk after a config reload
                if (count >= messages.size()) {
                    count = 0;
                }
                //set the broadcast to get based on count
                announcement = messages.get(count).toString();
                count++;
                if (count >= messages.size()) {
                    count = 0;	  // if it exceeds the broadcast limit, start over
                }
                
                //only send if players are online
                if(plugin.getServer().getOnlinePlayers().length > 0)
	    	{
        	    	plugin.getServer().broadcastMessage(ChatColor.RED +"["+ aPrefix +"]: "+ ChatColor.AQUA + announcement);
				plugin.bot.sendMessage(plugin.bot.PublicIRC, ""+ IRCPrefix +""+ announcement);
				plugin.bot.sendMessage(plugin.bot.AdminIRC, ""+ IRCPrefix +""+ announcement);
			}
	    }
	}
}
