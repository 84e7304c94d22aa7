/*
 * Defines the network channel for dice rolls and attribute sheets and runs the server side of
 * both. Client requests for rolls, attribute rolls, sheets and saves are each deferred through
 * enqueueWork and begin by checking the sender for null. Results, rejections and sheet states go
 * back to RollClient, which updates the open screen. Every roll passes a per-player cooldown in
 * NEXT_ROLL_TICK and queues a PendingRoll, which ServerEvents reports to operators once it is due;
 * both static collections are cleared when the server stops.
 */
package com.renmelin.d20roll.network;

import com.renmelin.d20roll.AttributeType;
import com.renmelin.d20roll.client.RollClient;
import com.renmelin.d20roll.data.AttributeSavedData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class RollNetwork {
    public static final int MAX_DICE = 10;
    /**
     * The server cooldown and the client animation both use this value, so a player can roll again
     * once the animation has finished.
     */
    public static final int ROLL_TICKS = 60;
    /**
     * Both sides accept only an exact match, so a peer that reports a different protocol value is
     * refused.
     */
    private static final String PROTOCOL = "2";
    private static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder.named(ResourceLocation.fromNamespaceAndPath("d20roll", "main")).networkProtocolVersion(() -> PROTOCOL).clientAcceptedVersions(PROTOCOL::equals).serverAcceptedVersions(PROTOCOL::equals).simpleChannel();
    /**
     * For each player, the server tick from which the next roll is allowed; entries are removed
     * only when the server stops.
     */
    private static final Map<UUID, Integer> NEXT_ROLL_TICK = new HashMap<>();
    private static final List<PendingRoll> PENDING = new ArrayList<>();

    private RollNetwork() {}

    public static void register(){
        // Discriminators 0 to 6 must be the same on client and server, since each side resolves
        // packets by this index.
        CHANNEL.registerMessage(0, RollRequest.class, RollRequest::encode, RollRequest::decode, (packet, supplier) -> {
            NetworkEvent.Context context = supplier.get();
            context.enqueueWork(() -> handleRequest(context.getSender(), packet.count()));
            context.setPacketHandled(true);
        }, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(1, RollResult.class, RollResult::encode, RollResult::decode, (packet, supplier) -> {
            NetworkEvent.Context context = supplier.get();
            // The nested supplier runs only on the client distribution, so a dedicated server
            // never touches RollClient.
            context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> RollClient.receive(packet.values(), packet.attribute())));
            context.setPacketHandled(true);
        }, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(2, RollRejected.class, RollRejected::encode, RollRejected::decode, (packet, supplier) -> {
            NetworkEvent.Context context = supplier.get();
            context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> RollClient::rejected));
            context.setPacketHandled(true);
        }, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(3, SheetRequest.class, SheetRequest::encode, SheetRequest::decode, (packet, supplier) -> {
            NetworkEvent.Context context = supplier.get();
            context.enqueueWork(() -> sendSheet(context.getSender()));
            context.setPacketHandled(true);
        }, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(4, SheetState.class, SheetState::encode, SheetState::decode, (packet, supplier) -> {
            NetworkEvent.Context context = supplier.get();
            context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> RollClient.receiveSheet(packet.values())));
            context.setPacketHandled(true);
        }, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(5, SaveSheet.class, SaveSheet::encode, SaveSheet::decode, (packet, supplier) -> {
            NetworkEvent.Context context = supplier.get();
            context.enqueueWork(() -> saveSheet(context.getSender(), packet.values()));
            context.setPacketHandled(true);
        }, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(6, AttributeRollRequest.class, AttributeRollRequest::encode, AttributeRollRequest::decode, (packet, supplier) -> {
            NetworkEvent.Context context = supplier.get();
            context.enqueueWork(() -> handleAttributeRoll(context.getSender(), packet.attribute()));
            context.setPacketHandled(true);
        }, Optional.of(NetworkDirection.PLAY_TO_SERVER));
    }

    public static void request(int count){ CHANNEL.sendToServer(new RollRequest(count)); }
    public static void requestSheet(){ CHANNEL.sendToServer(new SheetRequest()); }
    public static void saveSheet(int[] values){ CHANNEL.sendToServer(new SaveSheet(Arrays.copyOf(values, values.length))); }
    public static void rollAttribute(int attribute){ CHANNEL.sendToServer(new AttributeRollRequest(attribute)); }

    private static void sendSheet(ServerPlayer player){
        if(player != null) CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SheetState(AttributeSavedData.get(player.f_8924_).getValues(player.m_20148_())));
    }

    /**
     * A sheet that is already saved wins: the player is told it is locked and gets the stored
     * values back.
     */
    private static void saveSheet(ServerPlayer player, int[] values){
        if(player == null) return;
        if(AttributeSavedData.get(player.f_8924_).hasSheet(player.m_20148_())){ player.m_5661_(Component.m_237115_("message.d20roll.sheet_locked"), true); sendSheet(player); return; }
        // On success, m_78151_ is called on the storage that AttributeSavedData.get reads from;
        // the failure path, the success path and the locked case all end with sendSheet, so the
        // client sees the server's values.
        if(!AttributeSavedData.get(player.f_8924_).setValues(player.m_20148_(), values)) player.m_5661_(Component.m_237115_("message.d20roll.invalid_sheet"), true);
        else{ player.f_8924_.m_129783_().m_8895_().m_78151_(); player.m_5661_(Component.m_237115_("message.d20roll.sheet_saved"), true); }
        sendSheet(player);
    }

    private static void handleAttributeRoll(ServerPlayer player, int attribute){
        if(player == null) return;
        // The index comes from the client and is used for both the sheet array and
        // AttributeType.values(), so it is checked first.
        if(attribute < 0 || attribute >= AttributeType.values().length){ reject(player, "message.d20roll.invalid_attribute"); return; }
        AttributeSavedData sheet = AttributeSavedData.get(player.f_8924_);
        if(!sheet.hasSheet(player.m_20148_())){ reject(player, "message.d20roll.no_sheet"); return; }
        // The attribute value is the number of dice rolled
        int count = sheet.getValues(player.m_20148_())[attribute];
        // Whether the stored value is a usable count is left to roll, which rejects anything
        // outside 1..MAX_DICE, such as 0 or 12.
        roll(player, count, attribute);
    }

    private static void handleRequest(ServerPlayer player, int count){ roll(player, count, -1); }

    private static void roll(ServerPlayer player, int count, int attribute){
        if(player == null) return;
        // The count is checked before the cooldown, so an invalid request neither uses nor resets
        // the cooldown.
        if(count < 1 || count > MAX_DICE){ reject(player, "message.d20roll.invalid_count", MAX_DICE); return; }
        int tick = player.f_8924_.m_129921_();
        // A player with no entry defaults to tick 0 and can roll at once; a roll at tick 1000
        // blocks further rolls until tick 1060.
        if(tick < NEXT_ROLL_TICK.getOrDefault(player.m_20148_(), 0)){ reject(player, "message.d20roll.wait"); return; }
        NEXT_ROLL_TICK.put(player.m_20148_(), tick + ROLL_TICKS);
        int[] values = new int[count];
        // Each value must lie in 1..20, the range RollResult.decode accepts on the client.
        for(int i = 0; i < count; i++) values[i] = player.m_217043_().m_188503_(20) + 1;
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new RollResult(values, attribute));
        // Operators are told the outcome once the roll animation has finished
        PENDING.add(new PendingRoll(player.f_8924_, player.m_6302_(), values, attribute, tick + ROLL_TICKS));
    }

    /**
     * The rejection packet is what unlocks the client's buttons; without it, RollScreen would stay
     * in its waiting state after the message.
     */
    private static void reject(ServerPlayer player, String key, Object... args){ player.m_5661_(Component.m_237110_(key, args), true); CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new RollRejected()); }

    public record RollRequest(int count){ static void encode(RollRequest packet, FriendlyByteBuf buf){ buf.m_130130_(packet.count); } static RollRequest decode(FriendlyByteBuf buf){ return new RollRequest(buf.m_130242_()); } }
    public record RollResult(int[] values, int attribute){
        static void encode(RollResult packet, FriendlyByteBuf buf){ buf.m_130130_(packet.values.length); for(int value : packet.values) buf.m_130130_(value); buf.m_130130_(packet.attribute); }
        /**
         * Count, die values and attribute are all checked again on decode, and anything out of
         * range throws before RollClient is reached.
         */
        static RollResult decode(FriendlyByteBuf buf){ int count = buf.m_130242_(); if(count < 1 || count > MAX_DICE) throw new IllegalArgumentException("Invalid die count"); int[] values = new int[count]; for(int i = 0; i < count; i++){ values[i] = buf.m_130242_(); if(values[i] < 1 || values[i] > 20) throw new IllegalArgumentException("Invalid die value"); } int attribute = buf.m_130242_(); if(attribute < -1 || attribute >= AttributeType.values().length) throw new IllegalArgumentException("Invalid attribute"); return new RollResult(values, attribute); }
    }
    public record RollRejected(){ static void encode(RollRejected ignored, FriendlyByteBuf buf){} static RollRejected decode(FriendlyByteBuf buf){ return new RollRejected(); } }
    public record SheetRequest(){ static void encode(SheetRequest ignored, FriendlyByteBuf buf){} static SheetRequest decode(FriendlyByteBuf buf){ return new SheetRequest(); } }
    /**
     * No length is written, so a sheet array must hold exactly AttributeType.values().length
     * entries or the reader falls out of step with the stream.
     */
    public record SheetState(int[] values){ static void encode(SheetState packet, FriendlyByteBuf buf){ writeSheet(buf, packet.values); } static SheetState decode(FriendlyByteBuf buf){ return new SheetState(readSheet(buf)); } }
    public record SaveSheet(int[] values){ static void encode(SaveSheet packet, FriendlyByteBuf buf){ writeSheet(buf, packet.values); } static SaveSheet decode(FriendlyByteBuf buf){ return new SaveSheet(readSheet(buf)); } }
    public record AttributeRollRequest(int attribute){ static void encode(AttributeRollRequest packet, FriendlyByteBuf buf){ buf.m_130130_(packet.attribute); } static AttributeRollRequest decode(FriendlyByteBuf buf){ return new AttributeRollRequest(buf.m_130242_()); } }

    private static void writeSheet(FriendlyByteBuf buf, int[] values){ for(int value : values) buf.m_130130_(value); }
    private static int[] readSheet(FriendlyByteBuf buf){ int[] values = new int[AttributeType.values().length]; for(int i = 0; i < values.length; i++) values[i] = buf.m_130242_(); return values; }

    /**
     * Stores the server and the player name rather than the player, so the report can still be
     * built when it falls due.
     */
    private record PendingRoll(MinecraftServer server, String name, int[] values, int attribute, int dueTick) {}

    @Mod.EventBusSubscriber(modid = "d20roll", bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static final class ServerEvents {
        @SubscribeEvent public static void tick(TickEvent.ServerTickEvent event){
            if(event.phase != TickEvent.Phase.END) return;
            Iterator<PendingRoll> iterator = PENDING.iterator();
            while(iterator.hasNext()){
                PendingRoll roll = iterator.next();
                // Entries that are not yet due stay in the list and are checked again next tick.
                if(roll.server.m_129921_() < roll.dueTick) continue;
                // Attribute rolls report the highest die, while free rolls report the dice count
                // and the sum, matching the labels RollScreen shows.
                Component msg = roll.attribute >= 0 ? Component.m_237110_("message.d20roll.op_attribute_roll", roll.name, Component.m_237115_(AttributeType.values()[roll.attribute].translationKey()), Arrays.stream(roll.values).max().orElse(1)) : Component.m_237110_("message.d20roll.op_free_roll", roll.name, roll.values.length, Arrays.stream(roll.values).sum());
                for(ServerPlayer player : roll.server.m_6846_().m_11314_()) if(roll.server.m_6846_().m_11303_(player.m_36316_())) player.m_5661_(msg, true);
                iterator.remove();
            }
        }
        /**
         * Cooldown ticks apply to one server run, so they are dropped along with the pending
         * reports when that run stops.
         */
        @SubscribeEvent public static void stopped(ServerStoppedEvent event){ NEXT_ROLL_TICK.clear(); PENDING.clear(); }
    }
}
