// Stand-in for Vault's chat service: answers the group that the stand-in server gave a player
// (console: group <name> <group>), or null where it gave none.
package net.milkbowl.vault.chat;

import org.bukkit.entity.Player;

public class Chat {
    public String getPrimaryGroup(Player player) {
        return player.group;
    }
}
