/*
 * Covers the plug-in's life cycle against IrcPeer. Enabling logs in, identifies and joins both
 * channels. Console ircd/ircc drop and restore the link, and stopping the server quits. A hook or
 * service that is missing must disable the plug-in before it reaches IRC.
 */
package me.soltavex.St0rmIRC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import me.soltavex.PluginTest;
import net.milkbowl.vault.chat.Chat;

import org.junit.Test;

public class St0rmIRCTest extends PluginTest
{
    @Test
    public void enablingConnectsIdentifiesJoinsAndAnnounces() throws Exception
    {
        start();
        await(irc.received, "NICK St0rmBot");
        // "secret" is the NickServPass written into config.yml by PluginTest.start.
        await(irc.received, "PRIVMSG NickServ :identify secret");
        await(irc.received, "JOIN #minecraft");
        await(irc.received, "PRIVMSG #minecraft :1.0 by exampledev.");
        await(irc.received, "PRIVMSG #minecraft-admin :1.0 by exampledev.");
    }

    @Test
    public void consoleDisconnectsReconnectsAndStopQuits() throws Exception
    {
        start();
        server.console("ircd");
        await(irc.received, "QUIT :Shutdown Requested");
        // Waits for the disconnect, so the JOIN awaited after clear comes only from ircc.
        while (plugin.bot.isConnected())
        {
            Thread.sleep(10);
        }
        irc.received.clear();
        server.console("ircc");
        await(irc.received, "JOIN #minecraft-admin");
        server.stop();
        // server.stop disables the plug-in, which must send QUIT once more.
        await(irc.received, "QUIT :Shutdown Requested");
    }

    @Test
    public void missingHookDisablesThePluginWithoutError() throws Exception
    {
        // Votifier is removed before start, so the hook that the config turns on finds nothing. No
        // line may reach IRC, and the plug-in must not fail through Server.enable's "Error
        // occurred" path.
        server.plugins.remove("Votifier");
        start("Hooks: {Votifier: true}");
        assertFalse(plugin.isEnabled());
        assertEquals(0, irc.received.size());
        assertFalse(server.console.toString(), server.console.toString().contains("Error occurred"));
    }

    @Test
    public void missingVaultKeepsTheBotOffIrc() throws Exception
    {
        // With no Chat service, Hooks.Permissions cannot be met.
        server.services.remove(Chat.class);
        start("Hooks: {Permissions: true}", "Messages: {Kills: false}");
        assertFalse(plugin.isEnabled());
        assertEquals(0, irc.received.size());
    }
}
