package me.soltavex.utils;

/**
 * Settings read from config.yml on enable and on rehash.
 */
public class Config
{
    public static String Admin;
    public static String OP;
    public static String HalfOp;
    public static boolean HookVote;
    public static boolean HookEss;
    public static boolean SPrefix;
    public static boolean msglvl;
    public static boolean msgweather;
}
