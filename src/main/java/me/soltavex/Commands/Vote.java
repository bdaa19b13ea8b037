/*
 * Replies to the command with the value under IRC.Vote.
 */
package me.soltavex.Commands;

import me.soltavex.St0rmIRC.St0rmIRC;

public class Vote extends Website
{

    public Vote(St0rmIRC instance)
    {
        super(instance, "IRC.Vote");
    }
}
