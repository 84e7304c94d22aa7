/*
 * Stand-in for the game's LocalPlayer: the client's player, joined to the server as connection.
 */
package net.minecraft.client.player;

import net.minecraft.server.level.ServerPlayer;

public class LocalPlayer {
    private final String name;
    public ServerPlayer connection;

    public LocalPlayer(String name) {
        this.name = name;
    }

    public String m_6302_() {
        return name;
    }
}
