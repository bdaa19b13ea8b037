/*
 * Bridges a Minecraft server and IRC: it connects a PircBot client using settings from the plugin
 * config and relays IRC channel events into game chat. It also answers "!" commands typed in the
 * public or admin channel. Connecting fills the two channel-name fields, and every handler
 * compares incoming channels against them. Staff commands are gated on the sender's channel status
 * prefixes, which getUser collects and the is* checks test. On connect the bot identifies, joins
 * the public channel, and then joins the admin channel either at once or after a countdown driven
 * by a Bukkit repeating task.
 */
package me.soltavex.St0rmIRC;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import me.soltavex.utils.Config;
import me.soltavex.utils.Functions;
import me.soltavex.utils.User;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.jibble.pircbot.Colors;
import org.jibble.pircbot.IrcException;
import org.jibble.pircbot.NickAlreadyInUseException;
import org.jibble.pircbot.PircBot;

/**
 * PircBot calls the on* methods below from its own connection handling, so those overrides are the
 * entry points for everything that arrives from IRC.
 */
public class IRCBot extends PircBot {
	/**
	 * Stays null until ircConnect runs; equalsIgnoreCase(null) returns false, so before that no
	 * channel matches and every command and relay is ignored.
	 */
	public String PublicIRC = null;
	public String AdminIRC = null;
	/**
	 * Id of the delayed admin-join task, kept so the task can cancel itself once the countdown
	 * ends.
	 */
	int joinTask;
	/**
	 * Countdown of scheduler runs before the admin channel is joined; it is never reset, so on a
	 * later reconnect it is already 0 and the join happens on the first run.
	 */
	public int joindelay = 15;
	/**
	 * Static, so each construction replaces the plugin that every instance uses.
	 */
	public static St0rmIRC plugin;

	public IRCBot(St0rmIRC instance) {
		IRCBot.plugin = instance;
	}

	// Connect to IRC server.
	public void ircConnect(St0rmIRC instance) {
		// set name config.
		setName(plugin.getConfig().getString("IRC.Nick"));
		// set login config.
		setLogin(plugin.getConfig().getString("IRC.Login"));
		// set public irc channel config.
		PublicIRC = plugin.getConfig().getString("IRC.Channel");
		// set admin irc channel config.
		AdminIRC = plugin.getConfig().getString("IRC.AdminChannel");
		// anti-flood.
		setMessageDelay(1l);
		// set verbose off, set to true for advanced logging to console.
		setVerbose(false);
		// connect to the server, using server address and port from the
		// config.
		try {
			// Connection failures are caught below, logged, and end the method early, so the
			// version notices that follow are sent only after a successful connect.
			connect(plugin.getConfig().getString("IRC.Server"), plugin
					.getConfig().getInt("IRC.Port"));
		} catch (NickAlreadyInUseException e) {
			plugin.log.info("Nickname is already in use");
			return;
		} catch (IOException e) {
			plugin.log.info(e.toString());
			return;
		} catch (IrcException e) {
			plugin.log.info("IRC error");
			return;
		}
		// send connect notice to both channels.
		sendMessage(plugin.getConfig().getString("IRC.Channel"),
				"" + plugin.getDescription().getVersion()
						+ " by exampledev.");
		// The same notice goes to the admin channel, which may not be joined yet when the delayed
		// admin join is enabled in onConnect.
		sendMessage(plugin.getConfig().getString("IRC.AdminChannel"),
				"" + plugin.getDescription().getVersion()
						+ " by exampledev.");
	}

	// Disconnect from IRC server.
	public void ircDisconnect(St0rmIRC instance) {
		// quits the IRC server.
		quitServer("Shutdown Requested");
	}

	// Finds a channel user with every prefix it holds: PircBot keeps only @ and +
	// as prefixes, and leaves ~ & % on the nick from a NAMES reply.
	public User getUser(String nick, String channel) {
		// Builds up every status symbol found for the nick; it stays empty when the nick is not in
		// the channel, so every rank check then returns false.
		String prefix = "";
		for (org.jibble.pircbot.User user : getUsers(channel)) {
			String name = user.getPrefix() + user.getNick();
			// Removes the leading run of status symbols. For example, prefix "@" with nick "~Bob"
			// gives name "@~Bob", bare "Bob", and "@~" is added to prefix.
			String bare = name.replaceAll("^[~&@%+.]+", "");
			// The match ignores case, and symbols from every matching entry are concatenated.
			if (bare.equalsIgnoreCase(nick)) {
				prefix += name.substring(0, name.length() - bare.length());
			}
		}
		return new User(prefix);
	}

	/*
	 * Admins & Moderator functions/commands.
	 */
	// Check if IRC user is Voiced. (Voice+, HalfOp%, Operator@, Admin&,
	// Owner~)
	public boolean isVoice(String nick, String channel) {
		// Ranks run Voice, HalfOp, Operator, Admin, Owner; each check below accepts its own symbol
		// and all higher ones, so a "~" user passes every check.
		User user = getUser(nick, channel);
		if (user.hasPrefix("+") || user.hasPrefix("%") || user.hasPrefix("@")
				|| user.hasPrefix("&") || user.hasPrefix("~")) {
			return true;
		} else {
			return false;
		}
	}

	// Check if IRC user is HalfOp. (Voice+, HalfOp%, Operator@, Admin&,
	// Owner~)
	public boolean isHalfOp(String nick, String channel) {
		User user = getUser(nick, channel);
		if (user.hasPrefix("%") || user.hasPrefix("@") || user.hasPrefix("&")
				|| user.hasPrefix("~")) {
			return true;
		} else {
			return false;
		}
	}

	// Check if IRC user is Operator. (Voice+, HalfOp%, Operator@, Admin&,
	// Owner~)
	public boolean isOp(String nick, String channel) {
		User user = getUser(nick, channel);
		if (user.hasPrefix("@") || user.hasPrefix("&") || user.hasPrefix("~")) {
			return true;
		} else {
			return false;
		}
	}

	// Check if IRC user is Admin. (Voice+, HalfOp%, Operator@, Admin&,
	// Owner~)
	public boolean isAdmin(String nick, String channel) {
		User user = getUser(nick, channel);
		if (user.hasPrefix("&") || user.hasPrefix("~")) {
			return true;
		} else {
			return false;
		}
	}

	// Check if IRC user is Owner. (Voice+, HalfOp%, Operator@, Admin&, Owner~)
	public boolean isOwner(String nick, String channel) {
		User user = getUser(nick, channel);
		if (user.hasPrefix("~")) {
			return true;
		} else {
			return false;
		}
	}

	// Finds the online player that a command names, or tells the channel why there is none.
	private Player getPlayer(String channel, String[] split, String usage) {
		// Without a name token, the usage text is sent and null returned; callers stop processing
		// the message on null.
		if (split.length < 2) {
			sendMessage(channel, "Usage: " + usage);
			return null;
		}
		// A non-null result is returned with no message to the channel; only a missing player
		// produces the "not online" reply.
		Player player = plugin.getServer().getPlayer(split[1]);
		if (player == null) {
			sendMessage(channel, split[1] + " is not online.");
		}
		return player;
	}

	// Deny access/permissions if not.
	private void denyPermission(String channel, String sender) {
		sendMessage(
				channel,
				"" + sender
						+ ": You lack the proper permissions for this command.");
	}

	/**
	 * Each command is an independent if-block rather than an else-if chain. A return inside any
	 * block ends handling of the whole message.
	 */
	public void onMessage(String channel, String sender, String login,
			String hostname, String message) {
		// Only acknowledge commands from public and admin channels.
		if (channel.equalsIgnoreCase(PublicIRC)
				|| channel.equalsIgnoreCase(AdminIRC)) {
			// Only Catch text that starts with ! in front.
			if (message.startsWith("!")) {
				// create string array of message.
				String[] split = message.split(" ");

				/*
				 * Users and Guests commands.
				 */
				// Shows All Commands.
				if (split[0].equalsIgnoreCase("!help")) {
					sendMessage(
							channel,
							"Commands: !players !info !playerinfo !website !teamspeak !version !modlist !msg !page; staff: !kick !smite !ban !unban !weather !time !heal !mpage !kill !broadcast !rehash !console");
				}
				// Shows a list of current players.
				if (split[0].equalsIgnoreCase("!players")
						|| split[0].equalsIgnoreCase("")) {
					// Shows the online count against the server's maximum, e.g. "Players (3/20) "
					// followed by the names.
					String playerinfo = "Players ("
							+ plugin.getServer().getOnlinePlayers().length + "/"
							+ plugin.getServer().getMaxPlayers() + ") ";
					Player[] playerlist = plugin.getServer()
							.getOnlinePlayers();
					StringBuilder s = new StringBuilder();
					// Each name is followed by a space, so the list ends with a trailing space.
					for (Player p : playerlist) {
						s.append(p.getName() + " ");
					}
					// An empty server gets a plain reply instead of the count header.
					if (playerlist.length < 1) {
						sendMessage(channel,
								"No players online.");
					} else {
						sendMessage(channel, "" + playerinfo
								+ "" + s.toString());
					}
				}
				// Kills a Player.
				if (split[0].equalsIgnoreCase("!kill")) {
					String ircuser = sender;
					// Killing needs Operator rank or higher ("@", "&" or "~").
					if (isOp(ircuser, channel)) {
						Player player = getPlayer(channel, split, "!kill <player>");
						if (player == null) {
							return;
						}
						// The damage amount is far above a full 20-point health bar, so one call
						// is enough to kill.
						player.damage(200);
						// The kill is announced in both IRC channels, to the victim, and to the
						// whole server.
						sendMessage(PublicIRC, "" + player.getName()
										+ " has been killed by " + ircuser
										+ ".");
						sendMessage(AdminIRC, "" + player.getName()
										+ " has been killed by " + ircuser
										+ ".");
						player.sendMessage(ChatColor.DARK_RED
								+ " You were killed by " + ircuser + "");
						Bukkit.broadcastMessage(player.getDisplayName()
								+ "has been killed by " + ircuser + "");
					} else {
						denyPermission(channel, sender);
					}

				}
				// Displays General Server Information.
				if (split[0].equalsIgnoreCase("!info")
						|| split[0].equalsIgnoreCase("")) {
					String playerinfo = "Players (" + plugin.getServer()
							.getOnlinePlayers().length
							+ "/"
							+ plugin.getServer().getMaxPlayers() + ")";
					// The host shown comes from the config, while the port comes from the running
					// server.
					String serverinfo = "Server: " + plugin.getConfig().getString("IRC.ServerAddress")
							+ ":" + plugin.getServer().getPort();
					List worldlist = plugin.getServer().getWorlds();
					// Counts every player the server has on record, online or not, which is
					// reported as unique players.
					int uplayers = Bukkit.getOfflinePlayers().length;
					// Both figures come from Functions and are printed as they come, separated by
					// "/".
					String ram = "RAM: " + Functions.getUsedRAM() + "/"
							+ Functions.getFreeRAM();
					StringBuilder worldlst = new StringBuilder();
					for (int i = 0; i < worldlist.size(); i++) {
						worldlst.append((((World) worldlist.get(i))
								.getName())
								+ " ");
					}

					String worldinfo = "Worlds: " + worldlst;
					String uniplayers = "Unique players: " + uplayers;
					String divider = " | ";

					// The five parts are joined with " | " into one IRC line.
					sendMessage(channel, "" + playerinfo
							+ divider + serverinfo + divider + worldinfo
							+ divider + uniplayers + divider + ram);
				}
				// Runs a command as the server console.
				if (split[0].equalsIgnoreCase("!console")) {
					// Runs with console rights, so only Owner ("~") may use it.
					if (isOwner(sender, channel)) {
						StringBuilder s = new StringBuilder();
						// Rejoins the arguments after the command word, each followed by a space,
						// e.g. "!console say hi" dispatches "say hi ".
						for (int x = 1; x < split.length; x++) {
							s.append(split[x] + " ");
						}
						plugin.getServer().dispatchCommand(
								plugin.getServer().getConsoleSender(),
								s.toString());
						// The reply only confirms the dispatch; the console command's own output
						// is not relayed to IRC.
						sendMessage(channel, "Command executed by " + sender);
					} else {
						denyPermission(channel, sender);
					}
				}
				// Display playerinfo.
				if((split[0].equalsIgnoreCase("!playerinfo") || split[0].equalsIgnoreCase("")) && split.length > 1) {
					// The length guard means the usage branch inside getPlayer is not reached from
					// here.
					Player player = getPlayer(channel, split, "!playerinfo <player>");
					if (player == null) {
						return;
					}
					// Turns the held material's enum name into lowercase words, e.g. DIAMOND_SWORD
					// becomes "diamond sword".
					String wielding = player.getItemInHand().getType().toString()
							.toLowerCase().replace("_", " ");
					String divider = " | ";
					boolean op = player.isOp();
					int level = player.getLevel();
					GameMode gamemode = player.getGameMode();
					// Halves health onto a ten-mark bar: health 14 gives 7 "#" marks followed by 3
					// "-" marks.
					int health = (Math.round(player.getHealth() / 2));
					int nhealth = 10 - health;
					StringBuilder hp = new StringBuilder();
					for (int h = 0; h < health; h++) {
						hp.append("#");
					}
					for (int h = 0; h < nhealth; h++) {
						hp.append("-");
					}
					// Food level is halved the same way, but this bar puts the empty "-" part
					// first and the filled "#" part last; food 20 gives ten "#".
					int tired = (Math.round(player.getFoodLevel() / 2));
					int ntired = 10 - tired;
					StringBuilder mp = new StringBuilder();
					for (int h = 0; h < ntired; h++) {
						mp.append("-");
					}
					for (int h = 0; h < tired; h++) {
						mp.append("#");
					}
					// The public channel sees only health, hunger and held item; location, IP, op
					// status, game mode and level are sent only in the admin channel.
					if (channel.equalsIgnoreCase(PublicIRC)) {
						sendMessage(
								channel,
								"Health: " + hp	+ divider + "Hunger: " + mp
										+ divider + "Wielding: " + wielding);
					}
					if (channel.equalsIgnoreCase(AdminIRC)) {
						// Coordinates are rounded to whole blocks, e.g. "[world] (120, 64, -33)".
						String location = "[" + player.getLocation().getWorld().getName() + "] "
								+ "" + "("
								+ (Math.round(player.getLocation().getX()))	+ ", " + (Math.round(player.getLocation().getY()))
								+ ", " + (Math.round(player.getLocation().getZ()))
								+ ")";
						String pip = player.getAddress().toString().substring(1).split(":")[0];
						if (Config.HookEss) {
							sendMessage(
									channel,
									"Health: " + hp + divider + "Hunger: " + mp
											+ divider + "Wielding: " + wielding
											+ divider + "IP: " + pip
											+ divider + "Location: " + location
											+ divider + " Operator: " + op
											+ divider + " Gamemode: "
											+ gamemode.toString().toLowerCase()
											+ divider + " Level: " + level);
						} else {
							sendMessage(
									channel,
									"Health: " + hp + divider + "Hunger: " + mp
											+ divider + "Wielding: " + wielding
											+ divider + "IP: " + pip
											+ divider + "Location: " + location
											+ divider + " Operator: " + op
											+ divider + " Gamemode: "
											+ gamemode.toString().toLowerCase()
											+ divider + " Level: " + level);
						}
					}
				}

				/*
				 * Moderator and Admin commands.
				 */
				// kicks a player from the server.
				if (split[0].equalsIgnoreCase("!kick")) {
					// Kick, smite, ban, unban, weather, time, heal and mpage all need HalfOp rank
					// or higher.
					if (isHalfOp(sender, channel)) {
						Player player = getPlayer(channel, split, "!kick <player> <reason>");
						if (player == null) {
							return;
						}
						StringBuilder s = new StringBuilder();
						// Rebuilds the reason from token 2 onward with single spaces and no
						// trailing space: "!kick Steve too much spam" gives "too much spam"; with
						// no reason it is empty.
						for (int x = 2; x < split.length; x++) {
							if (x != split.length - 1) {
								s.append(split[x] + " ");
							} else {
								s.append(split[x]);
							}
						}
						player.kickPlayer(s.toString());
					} else {
						denyPermission(channel, sender);
					}
				}
				// strikes a player with lightning.
				if (split[0].equalsIgnoreCase("!smite")) {
					if (isHalfOp(sender, channel)) {
						Player player = getPlayer(channel, split, "!smite <player>");
						if (player == null) {
							return;
						}
						World world = player.getWorld();
						Location loc = player.getLocation();
						// The strike lands at the player's position at the moment of the command.
						world.strikeLightning(loc);
						sendMessage(
								PublicIRC,
								"" + player.getName()
										+ " was smited by " + sender + ".");
						sendMessage(
								AdminIRC,
								"" + player.getName()
										+ " was smited by " + sender + ".");
						player.sendMessage(ChatColor.AQUA
								+ " You were smited by " + sender + "");
						Bukkit.broadcastMessage(player.getDisplayName()
								+ "was smited " + sender + "");
					} else {
						denyPermission(channel, sender);
					}
				}
				// bans an IP from the server.
				if (split[0].equalsIgnoreCase("!ban")) {
					if (isHalfOp(sender, channel)) {
						Player player = getPlayer(channel, split, "!ban <player> <reason>");
						if (player == null) {
							return;
						}
						StringBuilder s = new StringBuilder();
						for (int x = 2; x < split.length; x++) {
							if (x != split.length - 1) {
								s.append(split[x] + " ");
							} else {
								s.append(split[x]);
							}
						}
						// The IP is read from the player's live connection, before the kick below
						// disconnects them.
						String pip = player.getAddress().toString().substring(1)
								.split(":")[0];
						// Bans the IP address, not the player's name.
						plugin.getServer().banIP(pip);
						player.kickPlayer(s.toString());
						sendMessage(
								PublicIRC,
								"" + player.getName()
										+ " has been banned from the server.");
						sendMessage(
								AdminIRC,
								"" + player.getName()
										+ " has been banned from the server.");
					} else {
						denyPermission(channel, sender);
					}
				}
				// unban an IP.
				if (split[0].equalsIgnoreCase("!unban")) {
					if (isHalfOp(sender, channel)) {
						// Unban takes the IP text as typed and does no player lookup, so it also
						// works for players who are offline.
						if (split.length < 2) {
							sendMessage(channel, "Usage: !unban <ip>");
							return;
						}
						// No check is made that the IP was banned; the confirmation is sent either
						// way.
						plugin.getServer().unbanIP(split[1]);
						sendMessage(
								channel,
								"" + split[1]
										+ " has been unbanned from the server.");
					} else {
						denyPermission(channel, sender);
					}
				}
				// displays the website from config.
				if (split[0].equalsIgnoreCase("!website")) {
					// Sends the configured text as is, prefixed by an empty string.
					sendMessage(channel, "" + plugin.getConfig()
							.getString("IRC.Website"));
				}
				// displays the teamspeak from config.
				if (split[0].equalsIgnoreCase("!teamspeak")) {
					sendMessage(channel, "" + plugin.getConfig()
							.getString("IRC.Teamspeak"));
				}
				// rehashes the configuration files. removes the need to
				// restart
				// server
				if (split[0].equalsIgnoreCase("!rehash")) {
					// Needs Operator rank or higher.
					if (isOp(sender, channel)) {
						// Both config files are reloaded before the cached Config fields are
						// refreshed, so the fields read the new values.
						plugin.reloadConfig();
						plugin.reloadCustomConfig();
						Config.Admin = plugin.getConfig().getString("Prefix.Admin")
								.toString();
						Config.OP = plugin.getConfig().getString("Prefix.Operator")
								.toString();
						Config.HalfOp = plugin.getConfig()
								.getString("Prefix.HalfOp").toString();
						Config.HookVote = plugin.getConfig().getBoolean("Hooks.Votifier");
						Config.SPrefix = plugin.getConfig().getBoolean("Prefix.ShowPrefix");
						Config.msgweather = plugin.getConfig().getBoolean("Messages.Weather");
						Bukkit.broadcastMessage(ChatColor.DARK_RED
								+ "MCServ Configuration Files Rehashed By Admin.");
						// Goes through the plugin's bot field to reach both channels.
						plugin.bot.sendMessage(plugin.bot.PublicIRC,
								"Configuration files rehashed.");
						plugin.bot.sendMessage(plugin.bot.AdminIRC,
								"Configuration files rehashed.");
					} else {
						denyPermission(channel, sender);
					}
				}
				// broadcast message giving the name of the player that sent
				// it
				// infront
				if (split[0].equalsIgnoreCase("!msg")
						|| split[0].equalsIgnoreCase("")
						&& split.length > 1) {
					// Strips IRC color codes from each word before relaying, and each word is
					// followed by a space.
					StringBuilder s = new StringBuilder();
					for (int x = 1; x < split.length; x++) {
						s.append(Colors.removeColors(split[x]) + " ");
					}
					// The message shows in game with the IRC nick in gold, and is echoed to both
					// channels.
					plugin.getServer().broadcastMessage(
							ChatColor.GOLD + sender + ": " + ChatColor.WHITE + s);
					sendMessage(
							PublicIRC,
							"" + sender + ": "
									+ s);
					sendMessage(
							AdminIRC,
							"" + sender + ": "
									+ s);
				}
				// changes the weather of a world.
				if (split[0].equalsIgnoreCase("!weather")) {
					if (isHalfOp(sender, channel)) {
						// Needs both a world name and a weather word; anything shorter gets the
						// usage reply.
						if (split.length > 2) {
							World world = plugin.getServer().getWorld(
									split[1]);
							if (world == null) {
								sendMessage(channel, "Unknown world: " + split[1]);
								return;
							}
							// Only "sun" and "storm" are acted on, ignoring case; any other word
							// gets no reply.
							String weather = split[2];
							if (weather.equalsIgnoreCase("sun")) {
								// Durations are in ticks, so the set weather holds only briefly
								// before the world's own cycle can change it.
								world.setWeatherDuration(40);
								world.setStorm(false);
								sendMessage(
										PublicIRC,
										"Weather set to sun in " + world.getName());
								sendMessage(
										AdminIRC,
										"Weather set to sun in " + world.getName());
							} else if (weather.equalsIgnoreCase("storm")) {
								world.setWeatherDuration(40);
								world.setStorm(true);
								// A storm also turns on thunder for its own duration.
								world.setThundering(true);
								world.setThunderDuration(200);
								sendMessage(
										PublicIRC,
										"Weather set to storm in " + world.getName());
								sendMessage(
										AdminIRC,
										"Weather set to storm in " + world.getName());
							}
						} else {
							sendMessage(
									channel,
									"Usage: !weather <world> <sun|storm>");
						}
					} else {
						denyPermission(channel, sender);
					}
				}
				// changed the world time.
				if (split[0].equalsIgnoreCase("!time")) {
					if (isHalfOp(sender, channel)) {
						// Same argument layout as !weather: world name, then "day" or "night"; any
						// other word gets no reply.
						if (split.length > 2) {
							World world = plugin.getServer().getWorld(split[1]);
							if (world == null) {
								sendMessage(channel, "Unknown world: " + split[1]);
								return;
							}
							String time = split[2];
							if (time.equalsIgnoreCase("day")) {
								// Sets the world clock to tick 0 for day and 14000 for night.
								world.setTime(0L);
								sendMessage(
										PublicIRC,
										"Time set to day in " + world.getName());
								sendMessage(
										AdminIRC,
										"Time set to day in " + world.getName());
							} else if (time.equalsIgnoreCase("night")) {
								world.setTime(14000L);
								sendMessage(
										PublicIRC,
										"Time set to night in " + world.getName());
								sendMessage(
										AdminIRC,
										"Time set to night in " + world.getName());
							}
						} else {
							sendMessage(
									channel,
									"Usage: !time <world> <day|night>");
						}
					} else {
						denyPermission(channel, sender);
					}
				}
				// heals a player fully.
				if (split[0].equalsIgnoreCase("!heal")) {
					if (isHalfOp(sender, channel)) {
						Player player = getPlayer(channel, split, "!heal <player>");
						if (player == null) {
							return;
						}
						// Restores full health and food and puts out any fire on the player.
						player.setHealth(20);
						player.setFoodLevel(20);
						player.setFireTicks(0);
						player.sendMessage(ChatColor.GREEN
								+ " You were healed by " + sender + "");
						sendMessage(
								PublicIRC,
								"" + player.getName()
										+ " has been healed by " + sender + ".");
						sendMessage(
								AdminIRC,
								"" + player.getName()
										+ " has been healed by " + sender + ".");
					} else {
						denyPermission(channel, sender);
					}
				}
				// sends a message to a player and users that are in IRC.
				if (split[0].equalsIgnoreCase("!page")
						|| split[0].equalsIgnoreCase("")) {
					// The length check here means getPlayer's usage branch is not reached; the
					// usage reply below covers the bare command.
					if (split.length > 1) {
						Player player = getPlayer(channel, split, "!page <player> <message>");
						if (player == null) {
							return;
						}
						StringBuilder s = new StringBuilder();
						// The page text starts at token 2, after the player name, and each word is
						// followed by a space.
						for (int x = 2; x < split.length; x++) {
							s.append(split[x] + " ");
						}
						// The page goes privately to the player and is echoed only in the channel
						// it came from.
						player.sendMessage(ChatColor.AQUA + "[" + "Page from "
								+ sender + "" + "]" + ChatColor.WHITE + s);
						sendMessage(channel, "" + 
								sender + " to " + player.getName() + ": " + "" + s);
					} else {
						sendMessage(channel,
								"Usage: !page <player> <message>");
					}
				}
				// broadcast a message to all permissible players.
				if (split[0].equalsIgnoreCase("!mpage")
						|| split[0].equalsIgnoreCase("")) {
					// The length check runs before the rank check, so a bare "!mpage" gets the
					// usage reply even from users without rank.
					if (split.length > 1) {
						if (isHalfOp(sender, channel)) {
							StringBuilder s = new StringBuilder();
							for (int x = 1; x < split.length; x++) {
								s.append(split[x] + " ");
							}
							// Only online players holding at least one of the three permissions
							// receive the page.
							for (Player p : plugin.getServer().getOnlinePlayers()) {
								if (p.hasPermission("irc.admin")
										|| p.hasPermission("irc.mod")
										|| p.hasPermission("irc.trainee")) {
									p.sendMessage(ChatColor.RED
											+ "[MODPAGE]: " + ChatColor.GREEN
											+ s);
								}
							}
							// This reply is sent even when no online player held a matching
							// permission.
							sendMessage(channel,
									"Page sent to online staff.");
						} else {
							denyPermission(channel, sender);
						}
					} else {
						sendMessage(channel,
								"Usage: !mpage <message>");
					}
				}
				// sends announcements (broadcast) to client server
				if (split[0].equalsIgnoreCase("!broadcast")) {
					if (split.length > 1) {
						// Broadcast needs Operator rank or higher.
						if (isOp(sender, channel)) {
							// The configured prefix is wrapped in brackets both in game and in
							// IRC.
							String aPrefix = plugin.getConfig().getString(
									"Broadcast.Prefix");
							StringBuilder s = new StringBuilder();
							for (int x = 1; x < split.length; x++) {
								s.append(split[x] + " ");
							}
							// Unlike !mpage, this goes to every online player without a permission
							// check.
							for (Player p : plugin.getServer()
									.getOnlinePlayers()) {
								p.sendMessage(ChatColor.RED + "[" + aPrefix
										+ "]: " + ChatColor.AQUA + s);
							}
							sendMessage(channel,
									"Broadcast sent.");
							sendMessage(PublicIRC,
									"[" + aPrefix
											+ "]: " + s);
							sendMessage(AdminIRC,
									"[" + aPrefix
											+ "]: " + s);
						} else {
							denyPermission(channel, sender);
						}
					} else {
						sendMessage(channel,
								"Usage: !broadcast <message>");
					}
				}
				// display server version and bot version.
				if (split[0].equalsIgnoreCase("!version")) {
					// Combines the server's version text with the plugin's own version.
					PluginDescriptionFile pdfFile = plugin.getDescription();
					sendMessage(channel, "" + 
							plugin.getServer().getVersion() + ". Current bot build: "
									+ pdfFile.getVersion() + " by exampledev.");
				}
				// display a list of mods on the server.
				if (split[0].equalsIgnoreCase("!modlist")) {
					StringBuilder adminlist = new StringBuilder();
					StringBuilder operatorslist = new StringBuilder();
					StringBuilder halfopslist = new StringBuilder();
					// Each of the three staff groups comes from its own config list and is printed
					// on its own line, headed by the matching Prefix title.
					List admin = plugin.getConfig().getList("Modlist.Admin");
					for (Iterator adminIter = admin.iterator(); adminIter
							.hasNext();) {
						// Entries are turned into text with toString and each is followed by a
						// space.
						adminlist.append(adminIter.next().toString() + " ");
					}
					sendMessage(
							channel,
							"" + plugin.getConfig()
									.getString("Prefix.Admin").toString()
									+ ": " + adminlist);

					List operators = plugin.getConfig().getList("Modlist.Operator");
					for (Iterator operatorsIter = operators.iterator(); operatorsIter
							.hasNext();) {
						operatorslist.append(operatorsIter.next().toString()
								+ " ");
					}
					sendMessage(
							channel,
							"" + plugin.getConfig()
									.getString("Prefix.Operator").toString()
									+ ": " + operatorslist);

					List halfops = plugin.getConfig().getList("Modlist.HalfOp");
					for (Iterator halfopsIter = halfops.iterator(); halfopsIter
							.hasNext();) {
						halfopslist.append(halfopsIter.next().toString() + " ");
					}
					sendMessage(
							channel,
							"" + plugin.getConfig()
									.getString("Prefix.HalfOp").toString()
									+ ": " + halfopslist);
				}
			}
		}

	}

	// Notification of a kicked user
	public void onKick(String channel, String kickerNick, String kickerLogin,
			String kickerHostname, String recipientNick, String reason) {
		// Kicks are relayed into the game only for the public channel.
		if (channel.equalsIgnoreCase(PublicIRC)) {
			plugin.getServer().broadcastMessage(
					ChatColor.DARK_BLUE + "[" + ChatColor.AQUA + channel
							+ ChatColor.DARK_BLUE + "]" + ChatColor.WHITE
							+ recipientNick
							+ " was kicked from the IRC channel by "
							+ kickerNick + " for: " + reason);
		}
	}

	// Notification of a joined user
	public void onJoin(String channel, String sender, String login,
			String hostname) {
		// Only joins to the public channel reach the game; admin-channel joins are not announced.
		if (channel.equalsIgnoreCase(PublicIRC)) {
			plugin.getServer().broadcastMessage(
					ChatColor.DARK_BLUE + "[" + ChatColor.AQUA + channel
							+ ChatColor.DARK_BLUE + "]" + ChatColor.WHITE
							+ sender + " has joined the IRC channel.");
		}
	}

	// Notification of a parted user
	public void onPart(String channel, String sender, String login,
			String hostname) {
		// Only parts from the public channel are relayed.
		if (channel.equalsIgnoreCase(PublicIRC)) {
			plugin.getServer().broadcastMessage(
					ChatColor.DARK_BLUE + "[" + ChatColor.AQUA + channel
							+ ChatColor.DARK_BLUE + "]" + ChatColor.WHITE
							+ sender + " has left the IRC channel.");
		}
	}

	// Receives the action messages (/action) from chat and broadcasts it to
	// Raw Minecraft.
	public void onAction(String sender, String login, String hostname,
			String target, String action) {
		// target is the channel or nick the action was sent to, so actions sent anywhere but the
		// public channel are dropped.
		if (target.equalsIgnoreCase(PublicIRC)) {
			plugin.getServer().broadcastMessage(
					ChatColor.DARK_BLUE + "[" + ChatColor.AQUA + target
							+ ChatColor.DARK_BLUE + "]" + ChatColor.WHITE
							+ sender + " " + action);
		}
	}

	// Notification of a quitted user
	// Receives the quit comments from IRC and broadcasts it to Raw Minecraft.
	public void onQuit(String sourceNick, String sourceLogin,
			String sourceHostname, String reason) {
		// A quit is server-wide and has no channel, so it is always relayed and labeled with the
		// public channel.
		String channel = PublicIRC;
		// removes the colours from IRC.
		String cleanReason = Colors.removeColors(reason);
		plugin.getServer().broadcastMessage(
				ChatColor.DARK_BLUE + "[" + ChatColor.AQUA + channel
						+ ChatColor.DARK_BLUE + "]" + ChatColor.WHITE
						+ sourceNick
						+ " has left the IRC server. Reason: " + cleanReason);
	}

	// Event of disconnect from IRC Server.
	public void onDisconnect() {

	}

	// Event of connecting IRC Server.
	public void onConnect() {
		// sends a nickserv password identification based on config.
		sendMessage("NickServ", "identify " + plugin.getConfig().getString("IRC.NickServPass"));
		// joins a channel based on config.
		joinChannel(plugin.getConfig().getString("IRC.Channel"));
		// logs in as an IRC operator based on config.
		if (plugin.getConfig().getBoolean("Extra.UseOperLogin")) {
			// The oper command is sent as a raw protocol line, only when the config flag is on.
			sendRawLine("oper " + plugin.getConfig().getString("IRC.OperLogin")
					+ " " + plugin.getConfig().getString("IRC.OperPass"));
		}
		// parts a list of channels when the client connects to the server
		// based
		// on config.
		List partchan = plugin.getConfig().getList("IRC.PartChannels");
		// Each channel name is lowercased before the part.
		for (Iterator iter = partchan.iterator(); iter.hasNext();) {
			partChannel(iter.next().toString().toLowerCase());
		}
		// sets a channel mode based on config.
		setMode(plugin.getConfig().getString("IRC.Channel"), "");
		// enabling this in the configuration will set a delay before the bot
		// will
		// join the admin channel.
		if (plugin.getConfig().getBoolean("Extra.DelayedAdminJoin")) {
			// The task runs once right away and then every 20 ticks. With joindelay at 15 it
			// counts down from 14 to 0, so the join happens on the 15th run, about 280 ticks after
			// connect.
			joinTask = Bukkit.getServer().getScheduler()
					.scheduleSyncRepeatingTask(plugin, new Runnable() {
						public void run() {
							// The guard keeps the counter from going below 0.
							if (joindelay != 0) {
								joindelay--;
							}

							if (joindelay == 0) {
								// joins admin irc channel based on config.
								joinChannel(plugin.getConfig().getString("IRC.AdminChannel"));
								// Cancelling through the stored joinTask makes the join happen
								// once instead of on every later run.
								Bukkit.getServer().getScheduler()
										.cancelTask(joinTask);
							}
						}
					}, 0L, 20L);
		} else {
			// joins admin irc channel based on config.
			joinChannel(plugin.getConfig().getString("IRC.AdminChannel"));
		}
	}
}
