/*
 * Stand-in for the game's ServerPlayer: a player on the server, with the client it is joined
 * from (null for a player with no client). Each message it is shown is printed and kept.
 */
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;

public class ServerPlayer {
    public final MinecraftServer f_8924_;
    public final LocalPlayer client;
    public final List<String> messages = new ArrayList<>();
    private final GameProfile profile;
    private final RandomSource random = new RandomSource();

    /**
     * An offline player's id comes from the name, so the same name is the same player in every
     * run.
     */
    public ServerPlayer(MinecraftServer server, String name, LocalPlayer client) {
        this.f_8924_ = server;
        this.client = client;
        this.profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    public UUID m_20148_() {
        return profile.id();
    }

    public String m_6302_() {
        return profile.name();
    }

    public GameProfile m_36316_() {
        return profile;
    }

    public RandomSource m_217043_() {
        return random;
    }

    public void m_5661_(Component message, boolean actionBar) {
        messages.add(message.getString());
        System.out.println("[" + m_6302_() + "] " + message.getString());
    }
}
