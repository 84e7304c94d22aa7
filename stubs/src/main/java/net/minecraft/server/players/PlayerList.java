/*
 * Stand-in for the game's PlayerList: the players online and the operators.
 */
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/**
 * Operators are held only in memory as a set of ids, with no ops file loaded or saved as the game
 * does.
 */
public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    public List<ServerPlayer> m_11314_() {
        return players;
    }

    public boolean m_11303_(GameProfile profile) {
        return ops.contains(profile.id());
    }

    public void m_5749_(GameProfile profile) {
        ops.add(profile.id());
    }

    public void m_5750_(GameProfile profile) {
        ops.remove(profile.id());
    }
}
