/*
 * Stand-in for Forge's SimpleChannel: encodes each message with its index into a FriendlyByteBuf,
 * decodes it on the other side (a decoder that throws drops the packet) and hands it to the
 * registered handler, whose work runs at the receiving side's next tick.
 */
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Delivers each message inside the sending call with no connection in between: the sender encodes
 * it, the same buffer is read back and decoded, and the handler runs at once, where Forge sends
 * the packet over the network to the other side.
 */
public class SimpleChannel {
    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAccepted, serverAccepted;
    private final Map<Class<?>, Message<?>> byClass = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
        this.name = name;
        this.version = version;
        this.clientAccepted = clientAccepted;
        this.serverAccepted = serverAccepted;
    }

    /**
     * Both sides run this code, so each side's version is checked with the other's predicate.
     */
    public boolean accepts() {
        return clientAccepted.test(version.get()) && serverAccepted.test(version.get());
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        Message<M> message = new Message<>(index, encoder, decoder, handler, direction);
        byClass.put(type, message);
        byIndex.put(index, message);
    }

    public <M> void sendToServer(M message) {
        ServerPlayer sender = Minecraft.m_91087_().f_91074_.connection;
        deliver(message, NetworkDirection.PLAY_TO_SERVER, new NetworkEvent.Context(sender, sender.f_8924_));
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (target.player().client != null) deliver(message, NetworkDirection.PLAY_TO_CLIENT, new NetworkEvent.Context(null, Minecraft.m_91087_()));
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, NetworkEvent.Context context) {
        Message<M> sent = (Message<M>) byClass.get(message.getClass());
        if (sent.direction.isPresent() && sent.direction.get() != direction)
            throw new IllegalStateException(message.getClass().getSimpleName() + " cannot be sent " + direction);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(sent.index);
        sent.encoder.accept(message, buf);
        receive(byIndex.get(buf.m_130242_()), buf, context);
    }

    private <M> void receive(Message<M> message, FriendlyByteBuf buf, NetworkEvent.Context context) {
        M decoded;
        try {
            decoded = message.decoder.apply(buf);
        } catch (RuntimeException e) {
            System.out.println("Dropped a packet on " + name + ": " + e.getMessage());
            return;
        }
        message.handler.accept(decoded, () -> context);
    }

    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
    }
}
