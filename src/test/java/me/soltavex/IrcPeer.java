/*
 * serve runs on its own daemon thread and handles one bot connection at a time. It logs each line
 * into received, keeps the nick from NICK, answers USER with the welcome numerics, and answers
 * JOIN with the join echo and a NAMES list. After QUIT it closes that socket and waits for the
 * next connection, so a test can disconnect and reconnect the bot. Tests answer through send and
 * from, which write to the latest connection.
 */
package me.soltavex;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A small IRC server on 127.0.0.1 for the tests: it registers the bot, answers each JOIN with a
 * NAMES list of the given users (with their prefixes), and records every line that the bot sends.
 */
public class IrcPeer implements Closeable
{
    /**
     * A copy-on-write list, so the serve thread can add lines while a test iterates over them in
     * await without a ConcurrentModificationException.
     */
    public final List<String> received = new CopyOnWriteArrayList<String>();
    /**
     * Port 0 takes any free port, which port() reports to the test config. The listener accepts
     * only loopback connections, with a backlog of 5.
     */
    private final ServerSocket listener = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
    private final String names;
    /**
     * Written by the serve thread and read by test threads, hence volatile. It stays null until
     * the bot first connects, so send and from need a connection first.
     */
    private volatile PrintWriter out;
    /**
     * Used in replies until the bot sends NICK.
     */
    private String nick = "bot";

    public IrcPeer(String names) throws IOException
    {
        this.names = names;
        Thread thread = new Thread(this::serve);
        // A daemon thread, so a peer that is never closed does not keep the test JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    public int port()
    {
        return listener.getLocalPort();
    }

    // A line from a user, as the server relays it: "alice", "PRIVMSG #minecraft :!help".
    public void from(String user, String command)
    {
        send(":" + user + "!" + user + "@host " + command);
    }

    public void send(String line)
    {
        out.print(line + "\r\n");
        out.flush();
    }

    private void serve()
    {
        try
        {
            // Loops back to accept after a QUIT, and out then points at the new socket.
            while (true)
            {
                Socket socket = listener.accept();
                out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                for (String line; (line = in.readLine()) != null;)
                {
                    received.add(line);
                    if (line.startsWith("QUIT "))
                    {
                        socket.close();
                        break;
                    } else if (line.startsWith("NICK "))
                    {
                        nick = line.substring(5);
                    } else if (line.startsWith("USER "))
                    {
                        // These welcome numerics end the registration that the bot started with
                        // NICK and USER.
                        for (String code : new String[] { "001", "002", "003", "004" })
                        {
                            send(":peer " + code + " " + nick + " :Welcome");
                        }
                    } else if (line.startsWith("JOIN "))
                    {
                        String channel = line.substring(5);
                        from(nick, "JOIN :" + channel);
                        // The 353 reply lists the bot as channel operator ahead of the given
                        // users, for example ":peer 353 St0rmBot = #minecraft :@St0rmBot ~owner
                        // &admin …".
                        send(":peer 353 " + nick + " = " + channel + " :@" + nick + " " + names);
                        send(":peer 366 " + nick + " " + channel + " :End of NAMES list");
                    }
                }
            }
        } catch (IOException e)
        {
            // the listener was closed
        }
    }

    /**
     * Closing the listener makes accept throw, which ends serve. A socket that is already open is
     * not closed by this.
     */
    public void close() throws IOException
    {
        listener.close();
    }
}
