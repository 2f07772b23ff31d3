// Stand-in for the 1.8.8 server (see README.md): not the real one.
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;

/**
 * The player's connection: it shows what the packets carry.
 */
public class PlayerConnection {
    private final CraftPlayer player;

    public PlayerConnection(CraftPlayer player) {
        this.player = player;
    }

    public void sendPacket(Packet packet) {
        PacketPlayOutChat chat = (PacketPlayOutChat) packet;
        player.show(chat.type == 2 ? "actionbar" : null, chat.component.getText());
    }
}
