package me.soltavex.St0rmIRC;

import static org.junit.Assert.assertEquals;

import me.soltavex.PluginTest;

import org.junit.Test;

public class GameTest extends PluginTest
{
    /**
     * Server.console catches every failure and only prints "Could not run …". A mistyped verb
     * therefore shows up as an awaited line that never comes, not as an exception.
     */
    private void run(String... lines)
    {
        for (String line : lines)
        {
            server.console(line);
        }
    }

    @Test
    public void rehashNeedsTheNode() throws Exception
    {
        start();
        // The first /rehash without irc.rehash must be refused. After the node is granted, the
        // same command succeeds and is reported to IRC.
        run("join Steve", "cmd Steve /rehash");
        shown("[to Steve] You do not have permission for that command.");
        run("perm Steve irc.rehash", "cmd Steve /rehash");
        shown("MCServ Configuration Files Rehashed By Admin.");
        sent("PRIVMSG #minecraft :Configuration files rehashed.");
    }

    @Test
    public void consoleRehashDoesNothing() throws Exception
    {
        start();
        // "rehash" is no player verb, so Server.console dispatches it as the console sender, which
        // holds every permission. Still, nothing about rehashing may reach IRC.
        run("rehash");
        assertNotSent("rehashed");
    }

    @Test
    public void requestmodAndModreqReachStaff() throws Exception
    {
        start();
        // Mod holds irc.trainee and so gets the in-game copy marked "[to Mod]". Steve only sends
        // the request.
        run("join Mod", "perm Mod irc.trainee", "join Steve", "cmd Steve /modreq grief at spawn");
        sent("PRIVMSG #minecraft-admin :Steve has requested a moderator for: grief at spawn");
        shown("[to Mod] [Mod]:Steve has requested a moderator for: grief at spawn");
        run("cmd Steve /requestmod lava");
        sent("PRIVMSG #minecraft-admin :Steve has requested a moderator for: lava");
    }

    @Test
    public void setjoinIsShownOnTheNextJoin() throws Exception
    {
        start();
        run("join Steve", "cmd Steve /setjoin Hi");
        shown("[to Steve] You do not have permission for that command.");
        // The IRC line and the broadcast keep the raw "&aWorld". viewjoin must show "Hello World",
        // which needs &a turned into a section-sign code that Server.print then strips.
        run("perm Steve irc.setjoin", "cmd Steve /setjoin Hello &aWorld", "cmd Steve /viewjoin");
        shown("[to Steve] Your current setjoin message is: Hello World");
        // Leaving and joining again is what makes the stored message go out.
        run("quit Steve", "join Steve");
        sent("PRIVMSG #minecraft :Broadcast[Steve]: Hello &aWorld");
        shown("[Broadcast]: [Steve]: Hello &aWorld");
    }

    @Test
    public void infoCommandsAnswerFromConfig() throws Exception
    {
        start();
        run("join Steve", "cmd Steve /website", "cmd Steve /teamspeak", "cmd Steve /irc", "cmd Steve /vote");
        shown("[to Steve] http://localhost/");
        shown("[to Steve] localhost:9987");
        shown("[to Steve] 127.0.0.1 #minecraft");
        shown("[to Steve] http://localhost/vote");
    }

    @Test
    public void playerDisconnectsAndReconnectsTheBot() throws Exception
    {
        start();
        run("join Steve", "cmd Steve /ircd");
        shown("[to Steve] You do not have permission for that command.");
        run("perm Steve irc.stop", "perm Steve irc.start", "cmd Steve /ircd");
        sent("QUIT :Shutdown Requested");
        // Waits for the disconnect to finish before clearing. Otherwise the JOIN awaited below
        // could come from the first connection.
        while (plugin.bot.isConnected())
        {
            Thread.sleep(10);
        }
        irc.received.clear();
        run("cmd Steve /ircc");
        shown("[to Steve] [IRC] Connecting to IRC");
        sent("JOIN #minecraft-admin");
    }

    @Test
    public void chatGoesToBothChannels() throws Exception
    {
        start();
        run("join Steve", "chat Steve hello there");
        sent("PRIVMSG #minecraft :Steve: hello there");
        sent("PRIVMSG #minecraft-admin :Steve: hello there");
    }

    @Test
    public void prefixedChatUsesOpNodesAndGroup() throws Exception
    {
        start("Hooks: {Permissions: true}");
        // Op joins as operator and Mod holds irc.mod. Both are given group x, yet their lines show
        // [Admin] and [Mod], so op status and the node win over the group. Steve has neither, so
        // his group Builder goes before his name.
        run("join Op 127.0.0.1 op", "join Mod", "perm Mod irc.mod", "join Steve", "group Steve Builder");
        run("group Op x", "group Mod x", "chat Op hi", "chat Mod hey", "chat Steve hello");
        sent("PRIVMSG #minecraft :[Admin] Op: hi");
        sent("PRIVMSG #minecraft :[Mod] Mod: hey");
        sent("PRIVMSG #minecraft-admin :Builder Steve: hello");
    }

    @Test
    public void prefixedChatWithoutGroupSendsTheName() throws Exception
    {
        start("Hooks: {Permissions: true}");
        // With no group line, the Chat stub returns null, and the bare name is sent.
        run("join Steve", "chat Steve hello");
        sent("PRIVMSG #minecraft :Steve: hello");
    }

    @Test
    public void joinAndQuitAreRelayed() throws Exception
    {
        start();
        run("join Steve 10.0.0.7");
        sent("PRIVMSG #minecraft :Steve joined the server.");
        // The admin channel adds the IP and the position. The public channel gets only the name.
        sent("PRIVMSG #minecraft-admin :Steve(10.0.0.7) joined the server at [world] (12, 64, -8).");
        sent("PRIVMSG #minecraft :Steve has joined for the first time");
        run("quit Steve");
        sent("PRIVMSG #minecraft :Steve left the server.");
        sent("PRIVMSG #minecraft-admin :Steve(10.0.0.7) disconnected from the server at [world] (12, 64, -8).");
        // The second join uses a name the server already knows, so it is not a first visit. sync
        // flushes the queue, and exactly one "first time" line may exist.
        run("join Steve 10.0.0.7");
        sync();
        assertEquals(1, irc.received.stream().filter(l -> l.endsWith("#minecraft :Steve has joined for the first time")).count());
    }

    @Test
    public void weatherChangesAreRelayed() throws Exception
    {
        start();
        // Each change is checked in one channel: storm gives "stormy" in #minecraft, and clear
        // gives "clear" in the admin channel.
        run("join Steve", "weather world storm", "weather world clear");
        sent("PRIVMSG #minecraft :world is now stormy.");
        sent("PRIVMSG #minecraft-admin :world is now clear.");
    }

    @Test
    public void weatherMessagesCanBeTurnedOff() throws Exception
    {
        start("Messages: {Weather: false}");
        run("join Steve", "weather world storm");
        assertNotSent("stormy");
    }

    @Test
    public void levelsAndEnchantsAreRelayed() throws Exception
    {
        start();
        // The enchant verb parses "DAMAGE_ALL:3,DURABILITY:1" in order with cost 12. The relay
        // must name them "Sharpness: 3, Unbreaking: 1 for 12 levels".
        run("join Steve", "level Steve 5", "hold Steve DIAMOND_SWORD", "enchant Steve DAMAGE_ALL:3,DURABILITY:1 12");
        sent("PRIVMSG #minecraft :Steve is now level 5");
        sent("PRIVMSG #minecraft-admin :Steve enchanted diamond sword with Sharpness: 3, Unbreaking: 1 for 12 levels");
    }

    @Test
    public void levelMessagesCanBeTurnedOff() throws Exception
    {
        start("Messages: {Level: false}");
        // Level: false must silence both level-ups and enchanting.
        run("join Steve", "level Steve 5", "enchant Steve DAMAGE_ALL:3 12");
        assertNotSent("level");
        assertNotSent("enchanted");
    }

    @Test
    public void commandsAreLogged() throws Exception
    {
        start();
        run("join Steve", "cmd Steve /me waves", "cmd Steve /tell Bob hi", "cmd Steve /reply ok");
        // For /login only the command name is logged, and the password "hunter2" may never be
        // sent. /spawn keeps its arguments.
        run("cmd Steve /login hunter2", "cmd Steve /spawn now");
        sent("PRIVMSG #minecraft :Steve waves");
        sent("PRIVMSG #minecraft-admin :Steve to Bob: hi");
        sent("PRIVMSG #minecraft-admin :Steve replied: ok");
        sent("PRIVMSG #minecraft-admin :Steve used: /login");
        sent("PRIVMSG #minecraft-admin :Steve used: /spawn now");
        assertNotSent("hunter2");
    }

    @Test
    public void deathsAndKillsAreRelayed() throws Exception
    {
        start();
        run("join Steve", "die Steve Steve fell from a high place", "hold Steve IRON_SWORD");
        // The wording depends on the mob type and the held item. A monster gives "slayed a", an
        // animal gives "butchered a", and an arrow shot with a bow gives "shot down an Enderman
        // (bow)".
        run("slay Steve monster Zombie", "slay Steve animal Wolf", "hold Steve BOW", "slay Steve monster Enderman shot");
        sent("PRIVMSG #minecraft :Steve fell from a high place");
        sent("PRIVMSG #minecraft-admin :Steve fell from a high place at [world] (12, 64, -8).");
        sent("PRIVMSG #minecraft :Steve slayed a Zombie (iron sword)");
        sent("PRIVMSG #minecraft :Steve butchered a Wolf (iron sword)");
        sent("PRIVMSG #minecraft-admin :Steve shot down an Enderman (bow)");
    }

    @Test
    public void killMessagesCanBeTurnedOff() throws Exception
    {
        start("Messages: {Kills: false}");
        // Kills: false silences player deaths as well as mob kills.
        run("join Steve", "die Steve Steve drowned", "slay Steve monster Zombie");
        assertNotSent("drowned");
        assertNotSent("Zombie");
    }

    @Test
    public void votesGoToGameAndIrc() throws Exception
    {
        // Votes are relayed only with the Votifier hook on.
        start("Hooks: {Votifier: true}");
        run("vote Steve ListSite");
        shown("Steve has voted on ListSite");
        sent("PRIVMSG #minecraft :Steve has voted on ListSite");
    }

    @Test
    public void voteBroadcastToIrcCanBeTurnedOff() throws Exception
    {
        // With BroadcastIRC off, the vote is still shown in game.
        start("Hooks: {Votifier: true}", "Votifier: {BroadcastIRC: false}");
        run("vote Steve ListSite");
        shown("Steve has voted on ListSite");
        assertNotSent("voted");
    }

    @Test
    public void timedBroadcastsTakeTurns() throws Exception
    {
        start("Broadcast: {Enable: true}");
        run("join Steve");
        // At 20 ticks a second, 1200 ticks are one minute. The first message goes to the admin
        // channel and the in-game broadcast, and after 1800 more ticks the next message goes to
        // #minecraft.
        server.tick(20 * 60);
        shown("[Broadcast]: Welcome to the server!");
        sent("PRIVMSG #minecraft-admin :[Broadcast] Welcome to the server!");
        server.tick(20 * 90);
        sent("PRIVMSG #minecraft :[Broadcast] Type /website for our website.");
    }
}
