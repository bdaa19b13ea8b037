/*
 * Announces Votifier votes as "user has voted on service" in game chat, on both IRC channels, or
 * in both places, depending on two config flags. Each flag is read at the time of each vote.
 */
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

	/**
	 * HIGH priority makes Bukkit call this after handlers at lower priorities for the same vote.
	 */
	@EventHandler(priority = EventPriority.HIGH)
	public void onVotifierEvent(VotifierEvent event) {
		Vote vote = event.getVote();
		String user = vote.getUsername();
		String service = vote.getServiceName();
		if (plugin.getConfig().getBoolean("Votifier.BroadcastMC")) {
			Bukkit.broadcastMessage(ChatColor.LIGHT_PURPLE + user + ChatColor.GRAY + " has voted on " + ChatColor.LIGHT_PURPLE + service);
		}
		if (plugin.getConfig().getBoolean("Votifier.BroadcastIRC")) {
			plugin.bot.sendMessage(plugin.bot.PublicIRC, "" + user + " has voted on " + service);
			plugin.bot.sendMessage(plugin.bot.AdminIRC, "" + user + " has voted on " + service);
		}
	}
}
