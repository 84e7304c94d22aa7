/*
 * Stand-in for the game's integrated server: the overworld's storage under the world folder, the
 * player list, a queue of tasks and the tick loop; stopping saves the storage and posts
 * ServerStoppedEvent.
 */
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class MinecraftServer implements Executor {
    private final ServerLevel overworld;
    private final PlayerList players = new PlayerList();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private int tickCount;

    public MinecraftServer(Path world) {
        overworld = new ServerLevel(new DimensionDataStorage(world.resolve("data")));
    }

    public ServerLevel m_129783_() {
        return overworld;
    }

    public int m_129921_() {
        return tickCount;
    }

    public PlayerList m_6846_() {
        return players;
    }

    /**
     * A player joining from a client is refused unless every channel accepts its protocol.
     */
    public ServerPlayer join(String name, LocalPlayer client) {
        if (client != null) for (SimpleChannel channel : NetworkRegistry.CHANNELS)
            if (!channel.accepts()) throw new IllegalStateException(name + " was refused by a channel's protocol");
        ServerPlayer player = new ServerPlayer(this, name, client);
        players.m_11314_().add(player);
        return player;
    }

    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    public void stop() {
        overworld.m_8895_().m_78151_();
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
    }
}
