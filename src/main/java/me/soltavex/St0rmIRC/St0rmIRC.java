/*
 * Main plugin class: it wires listeners, optional hooks, the IRC bot and commands together on
 * enable, and tears them down on disable. Config flags decide which listeners register. Votifier
 * and Vault chat hooks are optional, but when a hook is enabled and its dependency is missing, the
 * plugin disables itself before the bot connects. After the hooks, it loads the setjoindb.yml
 * store, connects the bot, copies selected config values into Config statics and binds the command
 * executors. Listeners get this instance in field initializers and reach the bot through
 * plugin.bot only when events fire.
 */
package me.soltavex.St0rmIRC;

import com.vexsoftware.votifier.Votifier;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import me.soltavex.Broadcast.Broadcast;
import me.soltavex.Commands.IRC;
import me.soltavex.Commands.Rehash;
import me.soltavex.Commands.Requestmod;
import me.soltavex.Commands.Setjoin;
import me.soltavex.Commands.Teamspeak;
import me.soltavex.Commands.Vote;
import me.soltavex.Commands.Viewjoin;
import me.soltavex.Commands.Website;
import me.soltavex.utils.Config;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class St0rmIRC extends JavaPlugin {
	
	public final Logger log = Logger.getLogger("Minecraft");
	
	/**
	 * Each listener constructor stores this instance in its static plugin field. They run before
	 * bot is assigned below, which works because they only read plugin.bot later, inside handlers.
	 */
	public final GameListener gameListener = new GameListener(this);
	public final VoteListener voteListener = new VoteListener(this);
	public final ChatListener chatListener = new ChatListener(this);
	public final KillListener killListener = new KillListener(this);
	public final ChatPrefixListener chatPrefixListener = new ChatPrefixListener(this);
	public Chat chat = null;
	public Votifier vote = null;
	private FileConfiguration setjoin = null;
	private File setjoindb = null;
	public static String noPerms = "\u00a74You do not have permission for that command.";
	private boolean connected = false;
	public IRCBot bot = new IRCBot(this);
	
	@Override
	public void onEnable() {		
		
		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(gameListener, this);
		if (this.getConfig().getBoolean("Hooks.Votifier")) {
			// A missing Votifier disables the plugin and returns. Metrics, broadcasting, the bot
			// connection and the commands are then never set up, and connected stays false.
			if (!setupVote()) {
				log.warning("[St0rmIRC] Whoops! Disabled due to no Votifier dependency found");
				getServer().getPluginManager().disablePlugin(this);
				return;
			} else {
				pm.registerEvents(voteListener, this);
			}
		}
		// Exactly one chat listener is registered: the prefix-aware one when the Permissions hook
		// is on and Vault chat is found, otherwise the plain one.
		if (this.getConfig().getBoolean("Hooks.Permissions")) {
			if (!setupPerms()) {
				log.warning("[St0rmIRC] Whoops! Disabled due to no Vault/Permissions dependency found");
				getServer().getPluginManager().disablePlugin(this);
				return;
			} else {
				pm.registerEvents(chatPrefixListener, this);
			}
		} else {
			pm.registerEvents(chatListener, this);
		}
		// A Metrics failure is only logged, and enabling continues.
		try {
			Metrics metrics = new Metrics(this);
			metrics.start();
		} catch (Exception ex) {
			log.warning(ex.getMessage());
		}
		if (this.getConfig().getBoolean("Broadcast.Enable")) {
			Broadcast broadcast = new Broadcast(this);
			broadcast.onEnable();
		}
		if (this.getConfig().getBoolean("Messages.Kills")) {
			pm.registerEvents(killListener, this);
		}
		// Writing defaults into the config and saving it adds any missing keys to config.yml on
		// disk.
		getConfig().options().copyDefaults(true);
		reloadCustomConfig();
		saveConfig();
		bot.ircConnect(this);
		// onDisable disconnects the bot only when enabling got this far without an early return.
		connected = true;
		// Runs after the defaults are copied, so the Config statics hold the merged values.
		setupvars();
		setcmdexe();
	}

	@Override
	public void onDisable() {
		log.info("");
		// Stops every scheduler task this plugin registered before the bot is disconnected.
		this.getServer().getScheduler().cancelTasks(this);
		if (connected) {
			bot.ircDisconnect(this);
			log.info("");
		} else {
			log.info("");
		}
	}

	/**
	 * Handles ircc and ircd. For players, connecting needs irc.start, while disconnecting accepts
	 * irc.stop or operator status. Console senders run either with no check. It returns true every
	 * time, so Bukkit never prints usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd,
							 String commandLabel, String[] args) {
		Player player = null;
		if (sender instanceof Player) {
			player = (Player) sender;
			if (commandLabel.equalsIgnoreCase("ircc")) {
				if (player.hasPermission("irc.start")) {
					player.sendMessage(ChatColor.DARK_GREEN + "[IRC] Connecting to IRC");
					bot.ircConnect(this);
					player.sendMessage(ChatColor.DARK_GREEN + "[IRC] Connected");
				} else {
					player.sendMessage(noPerms);
				}
			} else if (commandLabel.equalsIgnoreCase("ircd")) {
				if (player.hasPermission("irc.stop") || player.isOp()) {
					bot.ircDisconnect(this);
					player.sendMessage(ChatColor.RED + "[IRC] Disconnecting from IRC");
				} else {
					player.sendMessage(noPerms);
				}
			}
		} else {
			if (commandLabel.equalsIgnoreCase("ircc")) {
				bot.ircConnect(this);
			}
			if (commandLabel.equalsIgnoreCase("ircd")) {
				bot.ircDisconnect(this);
			}
		}
		return true;
	}

	private boolean setupVote() {
		// A null lookup means no plugin named Votifier is loaded, which makes enable fail when the
		// hook is configured.
		if (this.getServer().getPluginManager().getPlugin("Votifier") == null) {
			return false;
		}
		vote = (Votifier) this.getServer().getPluginManager().getPlugin("Votifier");
		return true;
	}

	/**
	 * Creates the file handle only once, then reloads from disk each call. A missing file loads as
	 * an empty configuration. When the jar bundles setjoindb.yml, that copy supplies default
	 * values.
	 */
	public void reloadCustomConfig() {
		if (setjoindb == null) {
			setjoindb = new File(getDataFolder(), "setjoindb.yml");
		}
		setjoin = YamlConfiguration.loadConfiguration(setjoindb);
		InputStream defConfigStream = getResource("setjoindb.yml");
		if (defConfigStream != null) {
			YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
			setjoin.setDefaults(defConfig);
		}
	}

	/**
	 * Loads lazily on first access, so callers never get a null here.
	 */
	public FileConfiguration getCustomConfig() {
		if (setjoin == null) {
			this.reloadCustomConfig();
		}
		return setjoin;
	}

	public void saveCustomConfig() {
		// Skips saving until the store has been loaded at least once. A failed write is logged as
		// severe rather than thrown.
		if (setjoin != null && setjoindb != null) {
			try {
				getCustomConfig().save(setjoindb);
			} catch (IOException ex) {
				this.getLogger().log(Level.SEVERE, "Could not save config to " + setjoindb, ex);
			}
		}
	}

	private void setupvars() {
		Config.Admin = this.getConfig().getString("Prefix.Admin").toString();
		Config.OP = this.getConfig().getString("Prefix.Operator").toString();
		Config.HalfOp = this.getConfig().getString("Prefix.HalfOp").toString();
		Config.HookVote = this.getConfig().getBoolean("Hooks.Votifier");
		Config.SPrefix = this.getConfig().getBoolean("Prefix.ShowPrefix");
		Config.msglvl = this.getConfig().getBoolean("Messages.Level");
		Config.msgweather = this.getConfig().getBoolean("Messages.Weather");
	}

	/**
	 * Sets up the Vault chat hook
	 * @return true if a chat provider was found
	 */
	private boolean setupPerms() {
		// Looks up the Vault chat service; chat stays null when no provider is registered.
		RegisteredServiceProvider<Chat> chatProvider = getServer().getServicesManager().getRegistration(Chat.class);
		if (chatProvider != null) {
			chat = chatProvider.getProvider();
		}
		return chat != null;
	}

	/**
	 * Sets command executors
	 */
	private void setcmdexe() {
		// Each name must be declared in plugin.yml. requestmod and modreq share the Requestmod
		// class but get separate instances.
		this.getCommand("rehash").setExecutor(new Rehash(this));
		this.getCommand("requestmod").setExecutor(new Requestmod(this));
		this.getCommand("modreq").setExecutor(new Requestmod(this));
		this.getCommand("website").setExecutor(new Website(this));
		this.getCommand("teamspeak").setExecutor(new Teamspeak(this));
		this.getCommand("irc").setExecutor(new IRC(this));
		this.getCommand("vote").setExecutor(new Vote(this));
		this.getCommand("setjoin").setExecutor(new Setjoin(this));
		this.getCommand("viewjoin").setExecutor(new Viewjoin(this));
	}
}
