package me.soltavex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import me.soltavex.St0rmIRC.St0rmIRC;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the plug-in as the stand-in server loads it, with its bot connected to an IrcPeer whose
 * channel users are ~owner &admin @op %half +voice and guest.
 */
public abstract class PluginTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected IrcPeer irc;
    protected Server server;
    protected St0rmIRC plugin;

    @Before
    public void setUp() throws Exception
    {
        irc = new IrcPeer("~owner &admin @op %half +voice guest");
        server = new Server(folder.newFolder("plugins"));
    }

    // Extra config.yml lines, such as "Messages: {Weather: false}".
    protected void start(String... config) throws Exception
    {
        File data = new File(folder.getRoot(), "plugins/St0rmIRC");
        data.mkdirs();
        String yml = "IRC: {Server: 127.0.0.1, Port: " + irc.port() + ", NickServPass: secret}\n" + String.join("\n", config);
        Files.write(new File(data, "config.yml").toPath(), yml.getBytes(StandardCharsets.UTF_8));
        plugin = (St0rmIRC) server.load(new File("target/classes"));
        server.enable(plugin);
        if (plugin.isEnabled())
        {
            await(irc.received, "JOIN #minecraft-admin");
        }
    }

    @After
    public void tearDown() throws Exception
    {
        server.stop();
        irc.close();
    }

    protected void say(String user, String channel, String text)
    {
        irc.from(user, "PRIVMSG " + channel + " :" + text);
    }

    // What the bot sent to IRC, and what the server showed in game.
    protected String sent(String text)
    {
        return await(irc.received, text);
    }

    protected String shown(String text)
    {
        return await(server.console, text);
    }

    // Waits up to five seconds for a line that holds this text.
    protected static String await(List<String> lines, String text)
    {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end;)
        {
            for (String line : lines)
            {
                if (line.contains(text))
                {
                    return line;
                }
            }
            try
            {
                Thread.sleep(10);
            } catch (InterruptedException e)
            {
                break;
            }
        }
        fail("no line with '" + text + "' in " + lines);
        return null;
    }

    // Waits until the bot has sent all that it queued before.
    protected void sync()
    {
        say("guest", "#minecraft", "!msg marker");
        await(irc.received, "guest: marker");
    }

    // Asserts that no line holds this text once the bot has sent all that it queued before.
    protected void assertNotSent(String text)
    {
        sync();
        for (String line : irc.received)
        {
            assertFalse(line, line.contains(text));
        }
    }
}
