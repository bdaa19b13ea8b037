package me.soltavex.St0rmIRC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import me.soltavex.PluginTest;

import org.junit.Before;
import org.junit.Test;

public class IRCBotTest extends PluginTest
{
    private static final String PUB = "#minecraft", ADMIN = "#minecraft-admin";

    @Before
    public void startWithSteve() throws Exception
    {
        start("Modlist: {Admin: [Alex], Operator: [], HalfOp: []}");
        server.console("join Steve 10.1.2.3");
    }

    @Test
    public void helpNamesTheCommands()
    {
        say("guest", PUB, "!help");
        sent("PRIVMSG #minecraft :Commands: !players !info");
    }

    @Test
    public void playersListsWhoIsOnline()
    {
        say("guest", PUB, "!players");
        sent("PRIVMSG #minecraft :Players (1/20) Steve");
        server.console("quit Steve");
        say("guest", PUB, "!players");
        sent("PRIVMSG #minecraft :No players online.");
    }

    @Test
    public void infoShowsTheServer()
    {
        say("guest", PUB, "!info");
        sent("PRIVMSG #minecraft :Players (1/20) | Server: localhost:25565 | Worlds: world  | Unique players: 1 | RAM: ");
    }

    @Test
    public void playerinfoShowsMoreInTheAdminChannel()
    {
        server.console("hold Steve DIAMOND_SWORD");
        server.getPlayer("Steve").setHealth(16);
        say("guest", PUB, "!playerinfo Steve");
        String line = sent("PRIVMSG #minecraft :Health: ");
        assertEquals("PRIVMSG #minecraft :Health: ########-- | Hunger: ########## | Wielding: diamond sword", line);
        say("guest", ADMIN, "!playerinfo Steve");
        sent("PRIVMSG #minecraft-admin :Health: ########-- | Hunger: ########## | Wielding: diamond sword"
                + " | IP: 10.1.2.3 | Location: [world] (12, 64, -8) |  Operator: false |  Gamemode: survival |  Level: 0");
        say("guest", PUB, "!playerinfo Ann");
        sent("PRIVMSG #minecraft :Ann is not online.");
    }

    @Test
    public void websiteAndTeamspeakComeFromConfig()
    {
        say("guest", PUB, "!website");
        sent("PRIVMSG #minecraft :http://localhost/");
        say("guest", PUB, "!teamspeak");
        sent("PRIVMSG #minecraft :localhost:9987");
    }

    @Test
    public void versionAndModlist()
    {
        say("guest", PUB, "!version");
        sent("Current bot build: 1.0 by exampledev.");
        say("guest", PUB, "!modlist");
        sent("PRIVMSG #minecraft :[Admin]: Alex");
        sent("PRIVMSG #minecraft :[Trainee]: ");
    }

    @Test
    public void msgGoesToGameAndBothChannels()
    {
        say("guest", PUB, "!msg hi all");
        shown("guest: hi all");
        sent("PRIVMSG #minecraft-admin :guest: hi all");
    }

    @Test
    public void pageReachesThePlayerOrShowsUsage()
    {
        say("guest", PUB, "!page Steve come here");
        shown("[to Steve] [Page from guest]come here");
        sent("PRIVMSG #minecraft :guest to Steve: come here");
        say("guest", PUB, "!page");
        sent("PRIVMSG #minecraft :Usage: !page <player> <message>");
        say("guest", PUB, "!page Bea hi");
        sent("PRIVMSG #minecraft :Bea is not online.");
    }

    @Test
    public void kickNeedsHalfOp()
    {
        say("voice", PUB, "!kick Steve bye now");
        sent("PRIVMSG #minecraft :voice: You lack the proper permissions for this command.");
        say("half", PUB, "!kick Steve bye now");
        sent("PRIVMSG #minecraft :Steve was kicked ('bye now').");
        shown("Steve was kicked: bye now");
        assertNull(server.getPlayer("Steve"));
        say("half", PUB, "!kick Cid");
        sent("PRIVMSG #minecraft :Cid is not online.");
        say("half", PUB, "!kick");
        sent("PRIVMSG #minecraft :Usage: !kick <player> <reason>");
    }

    @Test
    public void smiteStrikesLightning()
    {
        say("half", PUB, "!smite Steve");
        sent("PRIVMSG #minecraft-admin :Steve was smited by half.");
        shown("Lightning strikes world");
        say("half", PUB, "!smite Dan");
        sent("PRIVMSG #minecraft :Dan is not online.");
    }

    @Test
    public void banKeepsTheIpOutUntilUnban() throws Exception
    {
        say("half", PUB, "!ban Steve griefing");
        sent("PRIVMSG #minecraft :Steve has been banned from the server.");
        assertNull(server.join("Steve", "10.1.2.3", false));
        say("half", PUB, "!unban 10.1.2.3");
        sent("PRIVMSG #minecraft :10.1.2.3 has been unbanned from the server.");
        assertEquals("Steve", server.join("Steve", "10.1.2.3", false).getName());
        say("half", PUB, "!ban Eve");
        sent("PRIVMSG #minecraft :Eve is not online.");
    }

    @Test
    public void weatherSetsSunOrShowsUsage()
    {
        server.getWorld("world").storm = true;
        say("half", PUB, "!weather world sun");
        sent("PRIVMSG #minecraft-admin :Weather set to sun in world");
        assertFalse(server.getWorld("world").storm);
        say("half", PUB, "!weather world");
        sent("PRIVMSG #minecraft :Usage: !weather <world> <sun|storm>");
        say("half", PUB, "!weather nether sun");
        sent("PRIVMSG #minecraft :Unknown world: nether");
    }

    @Test
    public void timeSetsNight()
    {
        say("half", PUB, "!time world night");
        sent("PRIVMSG #minecraft :Time set to night in world");
        assertEquals(14000L, server.getWorld("world").time);
        say("half", PUB, "!time end day");
        sent("PRIVMSG #minecraft :Unknown world: end");
    }

    @Test
    public void healRestoresThePlayer()
    {
        server.getPlayer("Steve").setHealth(3);
        say("half", PUB, "!heal Steve");
        sent("PRIVMSG #minecraft :Steve has been healed by half.");
        assertEquals(20, server.getPlayer("Steve").getHealth());
        say("half", PUB, "!heal Fay");
        sent("PRIVMSG #minecraft :Fay is not online.");
    }

    @Test
    public void mpageReachesOnlyStaff() throws Exception
    {
        server.console("join Mod");
        server.console("perm Mod irc.mod");
        say("half", PUB, "!mpage grief at spawn");
        sent("PRIVMSG #minecraft :Page sent to online staff.");
        shown("[to Mod] [MODPAGE]: grief at spawn");
        assertFalse(server.console.contains("[to Steve] [MODPAGE]: grief at spawn "));
    }

    @Test
    public void killNeedsOp()
    {
        say("half", PUB, "!kill Steve");
        sent("PRIVMSG #minecraft :half: You lack the proper permissions for this command.");
        say("op", PUB, "!kill Steve");
        sent("PRIVMSG #minecraft :Steve has been killed by op.");
        sent("PRIVMSG #minecraft-admin :Steve died at [world]");
        say("op", PUB, "!kill Gus");
        sent("PRIVMSG #minecraft :Gus is not online.");
        say("op", PUB, "!kill");
        sent("PRIVMSG #minecraft :Usage: !kill <player>");
    }

    @Test
    public void rehashReloadsTheConfig() throws Exception
    {
        File config = new File(plugin.getDataFolder(), "config.yml");
        Files.write(config.toPath(), Collections.singletonList("IRC: {Website: 'http://example.invalid/'}"));
        say("op", PUB, "!rehash");
        sent("PRIVMSG #minecraft-admin :Configuration files rehashed.");
        say("guest", PUB, "!website");
        sent("PRIVMSG #minecraft :http://example.invalid/");
    }

    @Test
    public void broadcastGoesToPlayersAndBothChannels()
    {
        say("op", PUB, "!broadcast Restart soon");
        sent("PRIVMSG #minecraft :Broadcast sent.");
        sent("PRIVMSG #minecraft-admin :[Broadcast]: Restart soon");
        shown("[to Steve] [Broadcast]: Restart soon");
    }

    @Test
    public void consoleNeedsOwner()
    {
        say("admin", PUB, "!console website");
        sent("PRIVMSG #minecraft :admin: You lack the proper permissions for this command.");
        say("owner", PUB, "!console website");
        sent("PRIVMSG #minecraft :Command executed by owner");
        shown("http://localhost/");
    }

    @Test
    public void channelEventsAreShownInGame()
    {
        irc.from("carol", "JOIN :#minecraft");
        shown("[#minecraft]carol has joined the IRC channel.");
        irc.from("carol", "PRIVMSG #minecraft :\u0001ACTION waves\u0001");
        shown("[#minecraft]carol waves");
        irc.from("carol", "PART #minecraft");
        shown("[#minecraft]carol has left the IRC channel.");
        irc.from("op", "KICK #minecraft guest :spam");
        shown("[#minecraft]guest was kicked from the IRC channel by op for: spam");
        irc.from("voice", "QUIT :bye");
        shown("[#minecraft]voice has left the IRC server. Reason: bye");
    }
}
