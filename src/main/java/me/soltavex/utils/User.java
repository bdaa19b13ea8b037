package me.soltavex.utils;

/**
 * An IRC channel user, with every prefix that the channel gives it (~ & @ % +).
 */
public class User
{
    private final String prefix;

    public User(String prefix)
    {
        this.prefix = prefix;
    }

    public boolean hasPrefix(String mark)
    {
        return prefix.contains(mark);
    }
}
