// Stand-in for the Votifier plug-in: the stand-in server has it installed; votes come from its console.
package com.vexsoftware.votifier;

import org.bukkit.plugin.java.JavaPlugin;

public class Votifier extends JavaPlugin {
}
