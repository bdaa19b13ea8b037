/*
 * Replies to the command with the value under IRC.Teamspeak.
 */
package me.soltavex.Commands;

import me.soltavex.St0rmIRC.St0rmIRC;

public class Teamspeak extends Website
{

    public Teamspeak(St0rmIRC instance)
    {
        super(instance, "IRC.Teamspeak");
    }
}
