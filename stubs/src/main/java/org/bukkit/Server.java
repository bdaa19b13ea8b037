// Stand-in for a Bukkit server (org.bukkit.Server with its PluginManager, ServicesManager and
// BukkitScheduler), not a Minecraft server: it loads plugins/*.jar by their plugin.yml, enables them,
// ticks 20 times a second, and reads console lines. A line that names a command is dispatched as the
// console; these verbs play the players' part, in the one world "world":
//   join <name> [ip] [op] | quit <name> | chat <name> <text> | cmd <name> /<command> [args]
//   perm <name> <node> | group <name> <group> | level <name> <n> | hold <name> <MATERIAL>
//   enchant <name> <ENCHANT:level,...> <cost> | die <name> <death message>
//   slay <name> <animal|monster|watermob|flying> <Kind> [shot] | weather <world> <storm|clear>
//   vote <user> <service> | stop
// Vault's chat service and the Votifier plug-in are installed. Run: java -jar stubs.jar, in a folder
// that holds plugins/.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.vexsoftware.votifier.Votifier;
import com.vexsoftware.votifier.model.Vote;
import com.vexsoftware.votifier.model.VotifierEvent;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Flying;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.WaterMob;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server implements PluginManager, ServicesManager, BukkitScheduler {
    public final List<String> console = Collections.synchronizedList(new ArrayList<String>());
    public final Map<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();
    public final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();
    private final File pluginsDir;
    private final World world = new World(this, "world");
    private final List<Player> online = new CopyOnWriteArrayList<Player>();
    private final Map<String, Player> known = new ConcurrentHashMap<String, Player>();
    private final Set<String> bannedIps = ConcurrentHashMap.newKeySet();
    private final List<Object[]> handlers = new CopyOnWriteArrayList<Object[]>(); // plugin, listener, method; by priority
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<Integer, Task>();
    private int lastTask;
    private long tick;
    private final CommandSender consoleSender = new CommandSender() {
        public String getName() {
            return "CONSOLE";
        }

        public void sendMessage(String message) {
            print(message);
        }

        public boolean hasPermission(String node) {
            return true;
        }

        public boolean isOp() {
            return true;
        }
    };

    public Server(File pluginsDir) {
        this.pluginsDir = pluginsDir;
        Bukkit.server = this;
        plugins.put("Votifier", new Votifier());
        services.put(Chat.class, new Chat());
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        File[] jars = server.pluginsDir.listFiles();
        jars = jars == null ? new File[0] : jars;
        Arrays.sort(jars);
        for (File jar : jars) {
            if (jar.getName().endsWith(".jar")) {
                server.enable(server.load(jar));
            }
        }
        final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
        Thread reader = new Thread(() -> {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            try {
                for (String line; (line = in.readLine()) != null;) {
                    lines.add(line);
                }
            } catch (IOException ex) {
                // no more console input; the server runs on
            }
        });
        reader.setDaemon(true);
        reader.start();
        for (long next = System.currentTimeMillis();;) {
            String line = lines.poll(Math.max(1, next - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
            if ("stop".equals(line == null ? null : line.trim())) {
                break;
            } else if (line != null) {
                server.console(line);
            }
            for (; next <= System.currentTimeMillis(); next += 50) {
                server.tick(1);
            }
        }
        server.stop();
        System.exit(0);
    }

    // Loads a plug-in jar (or classes folder) by its plugin.yml; its data folder is plugins/<name>/.
    public JavaPlugin load(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
        PluginDescriptionFile description = new PluginDescriptionFile(loader.findResource("plugin.yml").openStream());
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.setup(this, new File(pluginsDir, description.getName()), description);
        plugins.put(description.getName(), plugin);
        return plugin;
    }

    public void enable(JavaPlugin plugin) {
        print("Enabling " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
        // Only a RuntimeException is caught here, whereas Bukkit's plug-in loader catches any
        // Throwable while enabling.
        try {
            plugin.setEnabled(true);
        } catch (RuntimeException ex) {
            print("Error occurred while enabling " + plugin.getDescription().getName() + ": " + ex);
            disablePlugin(plugin);
        }
    }

    public void stop() {
        // Disables in load order, Votifier first, while Bukkit disables plug-ins in reverse order.
        for (JavaPlugin plugin : plugins.values()) {
            disablePlugin(plugin);
        }
    }

    public void print(String line) {
        line = ChatColor.stripColor(line);
        console.add(line);
        System.out.println(line);
    }

    // Runs one console line: a verb of the players' part, or else a command as the console.
    public void console(String line) {
        String[] a = line.trim().split(" ");
        Player player = a.length > 1 ? getPlayer(a[1]) : null;
        String rest = a.length > 2 ? line.trim().split(" ", 3)[2] : "";
        try {
            switch (a[0]) {
            case "join":
                join(a[1], a.length > 2 ? a[2] : "127.0.0.1", a.length > 3 && a[3].equals("op"));
                break;
            case "quit":
                online.remove(player);
                print(player.getName() + " left the game");
                callEvent(new PlayerQuitEvent(player));
                break;
            case "chat":
                callEvent(new AsyncPlayerChatEvent(player, rest));
                print("<" + player.getName() + "> " + rest);
                break;
            case "cmd":
                callEvent(new PlayerCommandPreprocessEvent(player, rest));
                dispatchCommand(player, rest.substring(1));
                break;
            case "perm":
                player.permissions.add(a[2]);
                break;
            case "group":
                player.group = a[2];
                break;
            case "level":
                player.setLevel(Integer.parseInt(a[2]));
                break;
            case "hold":
                player.setItemInHand(new ItemStack(Material.valueOf(a[2].toUpperCase())));
                break;
            case "enchant":
                Map<Enchantment, Integer> enchants = new LinkedHashMap<Enchantment, Integer>();
                for (String enchant : a[2].split(",")) {
                    String[] parts = enchant.split(":");
                    enchants.put(new Enchantment(parts[0].toUpperCase()), Integer.valueOf(parts[1]));
                }
                callEvent(new EnchantItemEvent(player, player.getItemInHand(), enchants, Integer.parseInt(a[3])));
                break;
            case "die":
                player.die(rest);
                break;
            case "slay":
                slay(player, a[2], a[3], a.length > 4 && a[4].equals("shot"));
                break;
            case "weather":
                getWorld(a[1]).setStorm(a[2].equals("storm"));
                break;
            case "vote":
                callEvent(new VotifierEvent(new Vote(a[1], a[2])));
                break;
            default:
                dispatchCommand(consoleSender, line.trim());
            }
        } catch (Exception ex) {
            print("Could not run '" + line + "': " + ex);
        }
    }

    /**
     * No PlayerLoginEvent is fired, unlike Bukkit, so a listener cannot refuse a login here. Only
     * a banned IP stops it.
     */
    public Player join(String name, String ip, boolean op) throws IOException {
        if (bannedIps.contains(ip)) {
            print(name + " [/" + ip + "] is banned from this server");
            return null;
        }
        Player player = new Player(this, name, ip, op, known.containsKey(name.toLowerCase()));
        known.put(name.toLowerCase(), player);
        online.add(player);
        print(name + " joined the game");
        callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void kick(Player player, String reason) {
        callEvent(new PlayerKickEvent(player, reason));
        online.remove(player);
        print(player.getName() + " was kicked: " + reason);
        callEvent(new PlayerQuitEvent(player));
    }

    // A mob of the given kind dies to the player's blow, or to an arrow that the player shot.
    private void slay(Player killer, String type, String kind, boolean shot) {
        Class<?> face = type.equals("animal") ? Animals.class : type.equals("monster") ? Monster.class
                : type.equals("watermob") ? WaterMob.class : Flying.class;
        Entity damager = shot ? (Entity) entity(Projectile.class, "Arrow", killer, null) : killer;
        Object mob = entity(face, kind, killer, new EntityDamageByEntityEvent(damager));
        callEvent(new EntityDeathEvent((LivingEntity) mob));
        print(killer.getName() + " killed a " + kind);
    }

    private Object entity(Class<?> face, String kind, Player near, Object cause) {
        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { face }, (proxy, method, args) -> {
            switch (method.getName()) {
            case "toString":
                return "Craft" + kind;
            case "getShooter":
                return near;
            case "getLastDamageCause":
                return cause;
            default:
                return near.getLocation();
            }
        });
    }

    // Calls the @EventHandler methods that take this event, in priority order.
    public void callEvent(Event event) {
        // No ignoreCancelled setting is checked, so a handler still runs after an earlier one
        // cancels the event, where Bukkit would skip it.
        for (Object[] h : handlers) {
            Method method = (Method) h[2];
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(h[1], event);
                } catch (IllegalAccessException | InvocationTargetException ex) {
                    Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
                    print("Could not pass " + event.getClass().getSimpleName() + " to " + h[1].getClass().getName() + ": " + cause);
                }
            }
        }
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick++;
            for (Task task : tasks.values()) {
                if (task.next <= tick) {
                    task.next += Math.max(1, task.period);
                    task.runnable.run();
                }
            }
        }
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Throws IllegalStateException where Bukkit throws IllegalPluginAccessException with this
        // message.
        if (!plugin.isEnabled()) {
            throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        }
        // Only public methods are found here, while Bukkit also registers non-public @EventHandler
        // methods that the listener class declares.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(new Object[] { plugin, listener, method });
            }
        }
        // kept in priority order (a stable sort), so callEvent needs no sorting
        handlers.sort(Comparator.comparing(h -> ((Method) h[2]).getAnnotation(EventHandler.class).priority()));
    }

    /**
     * Bukkit also unregisters the plug-in's services on disable, but the entries in services stay
     * here.
     */
    public void disablePlugin(JavaPlugin plugin) {
        if (plugin.isEnabled()) {
            print("Disabling " + plugin.getDescription().getName());
            plugin.setEnabled(false);
            handlers.removeIf(h -> h[0] == plugin);
            cancelTasks(plugin);
        }
    }

    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        Object provider = services.get(service);
        return provider == null ? null : new RegisteredServiceProvider<T>((T) provider);
    }

    public synchronized int runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.put(++lastTask, new Task(plugin, task, tick + Math.max(1, delay), period));
        return lastTask;
    }

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        return runTaskTimer(plugin, task, delay, period);
    }

    public void cancelTask(int id) {
        tasks.remove(id);
    }

    public void cancelTasks(JavaPlugin plugin) {
        tasks.values().removeIf(task -> task.plugin == plugin);
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    public ServicesManager getServicesManager() {
        return this;
    }

    public CommandSender getConsoleSender() {
        return consoleSender;
    }

    /**
     * These three return fixed values, where Bukkit reports the running server's version, port and
     * player limit.
     */
    public String getVersion() {
        return "stand-in server (Bukkit API stand-in)";
    }

    public int getPort() {
        return 25565;
    }

    public int getMaxPlayers() {
        return 20;
    }

    public Player[] getOnlinePlayers() {
        return online.toArray(new Player[0]);
    }

    public Player[] getOfflinePlayers() {
        return known.values().toArray(new Player[0]);
    }

    // The online player whose name is this, or else starts with it, ignoring case.
    public Player getPlayer(String name) {
        // With several prefix matches, this returns the first to join, whereas Bukkit picks the
        // name closest in length.
        Player found = null;
        for (Player player : online) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            } else if (found == null && player.getName().toLowerCase().startsWith(name.toLowerCase())) {
                found = player;
            }
        }
        return found;
    }

    public List<World> getWorlds() {
        return Collections.singletonList(world);
    }

    public World getWorld(String name) {
        return world.getName().equalsIgnoreCase(name) ? world : null;
    }

    /**
     * Only prints the text and returns the online count. Bukkit also sends the message to every
     * player holding the broadcast permission.
     */
    public int broadcastMessage(String message) {
        print(message);
        return online.size();
    }

    public void banIP(String ip) {
        bannedIps.add(ip);
    }

    public void unbanIP(String ip) {
        bannedIps.remove(ip);
    }

    // Runs a command line (without its slash) for the sender, as plugin.yml declares it.
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        for (JavaPlugin plugin : plugins.values()) {
            Command command = plugin.isEnabled() ? plugin.getCommand(words[0]) : null;
            if (command != null) {
                return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
            }
        }
        sender.sendMessage("Unknown command. Type \"help\" for help.");
        return false;
    }

    private static class Task {
        final JavaPlugin plugin;
        final Runnable runnable;
        final long period;
        long next;

        Task(JavaPlugin plugin, Runnable runnable, long next, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }
    }
}
