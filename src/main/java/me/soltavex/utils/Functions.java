package me.soltavex.utils;

public class Functions
{
    private static final long MB = 1024 * 1024;

    // Memory the JVM uses, in MB.
    public static long getUsedRAM()
    {
        Runtime runtime = Runtime.getRuntime();
        return (runtime.totalMemory() - runtime.freeMemory()) / MB;
    }

    // Memory the JVM can still take, in MB.
    public static long getFreeRAM()
    {
        Runtime runtime = Runtime.getRuntime();
        return (runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory()) / MB;
    }
}
