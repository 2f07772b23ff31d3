// Stand-in for the 1.8.8 server (see README.md): not the real one.
package net.minecraft.server.v1_8_R3;

/**
 * A chat line; type 2 goes to the action bar.
 */
public class PacketPlayOutChat implements Packet {
    final IChatBaseComponent component;
    final byte type;

    public PacketPlayOutChat(IChatBaseComponent component, byte type) {
        this.component = component;
        this.type = type;
    }
}
