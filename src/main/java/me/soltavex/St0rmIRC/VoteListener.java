package me.soltavex.St0rmIRC;

import com.vexsoftware.votifier.model.Vote;
import com.vexsoftware.votifier.model.VotifierEvent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class VoteListener implements Listener{
	public static St0rmIRC plugin;


	public VoteListener(St0rmIRC instance)
	{
		plugin = instance;
	}

	@EventHandler(priority = EventPriority.HIGH)
	public void onVotifierEvent(VotifierEvent event) {
		Vote vote = event.getVote();
		String user = vote.getUsername();
		String service = vote.getServiceName();
		if (plugin.getConfig().getBoolean("Votifier.BroadcastMC")) {
			Bukkit.broadcastMessage((new StringBuilder()).append(ChatColor.LIGHT_PURPLE).append(user).append(ChatColor.GRAY).append(" has voted on ").append(ChatColor.LIGHT_PURPLE).append(service).toString());
		}
		if (plugin.getConfig().getBoolean("Votifier.BroadcastIRC")) {
			plugin.bot.sendMessage(plugin.bot.PublicIRC, (new StringBuilder()).append("").append(user).append(" has voted on ").append(service).toString());
			plugin.bot.sendMessage(plugin.bot.AdminIRC, (new StringBuilder()).append("").append(user).append(" has voted on ").append(service).toString());
		}
	}
}
