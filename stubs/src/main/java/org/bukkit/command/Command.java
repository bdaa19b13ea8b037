// Stand-in for the Bukkit API's Command and PluginCommand: a command that a plug-in's plugin.yml declares.
// It runs its executor, or the plug-in's onCommand where none is set.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class Command {
    private final JavaPlugin owner;
    private CommandExecutor executor;

    public Command(JavaPlugin owner) {
        this.owner = owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor != null ? executor.onCommand(sender, this, label, args) : owner.onCommand(sender, this, label, args);
    }
}
