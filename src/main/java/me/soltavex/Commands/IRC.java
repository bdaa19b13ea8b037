/*
 * Replies with the configured IRC server and channel, joined by a space.
 */
package me.soltavex.Commands;

import me.soltavex.St0rmIRC.St0rmIRC;

public class IRC extends Website
{

    public IRC(St0rmIRC instance)
    {
        super(instance, "IRC.Server", "IRC.Channel");
    }
}
