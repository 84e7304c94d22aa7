/*
 * Stand-in for Forge's NetworkEvent: the Context a message handler gets, with the sending player
 * on the server (null on the client) and the receiving side's work queue.
 */
package net.minecraftforge.network;

import java.util.concurrent.Executor;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;
        private final Executor receiver;

        public Context(ServerPlayer sender, Executor receiver) {
            this.sender = sender;
            this.receiver = receiver;
        }

        public ServerPlayer getSender() {
            return sender;
        }

        public void enqueueWork(Runnable work) {
            receiver.execute(work);
        }

        public void setPacketHandled(boolean handled) {
        }
    }
}
