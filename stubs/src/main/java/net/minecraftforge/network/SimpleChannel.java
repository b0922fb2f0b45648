// Stand-in for Forge's SimpleChannel: encodes a message, decodes it on the other side of the one
// client connection (the stand-in's Minecraft and its integrated server) and runs its handler there.
package net.minecraftforge.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Class<?>, MessageBuilder<?>> messages = new HashMap<>();

    SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    /**
     * The id and protocol are ignored and messages are keyed by class only, whereas Forge uses the
     * id to tell messages apart on the wire.
     */
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkProtocol protocol) {
        return new MessageBuilder<>(type);
    }

    public SimpleChannel build() {
        return this;
    }

    @SuppressWarnings("unchecked")
    public void send(Object msg, PacketDistributor.PacketTarget target) {
        MessageBuilder<Object> message = (MessageBuilder<Object>) messages.get(msg.getClass());
        if (message == null) {
            throw new IllegalArgumentException("Message " + msg.getClass().getName() + " is not registered on " + name);
        }
        boolean toServer = target.distributor() == PacketDistributor.SERVER;
        if (message.direction != (toServer ? PacketFlow.SERVERBOUND : PacketFlow.CLIENTBOUND)) {
            throw new IllegalStateException(msg.getClass().getName() + " is " + message.direction + " only");
        }
        Minecraft client = Minecraft.getInstance();
        if (client == null || client.player == null) {
            return;
        }
        ServerPlayer sender = null;
        if (toServer) {
            sender = client.getSingleplayerServer().getPlayerList().getPlayer(client.player.getUUID());
        } else if (!((ServerPlayer) target.target()).getUUID().equals(client.player.getUUID())) {
            return; // that player has no client here
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        message.encoder.accept(msg, buf);
        // The handler runs at once on the calling thread, while Forge's consumerMainThread queues
        // it on the receiving side's main thread.
        message.handler.accept(message.decoder.apply(new FriendlyByteBuf(buf.array())),
                new CustomPayloadEvent.Context(sender));
    }

    public class MessageBuilder<M> {
        private final Class<M> type;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, CustomPayloadEvent.Context> handler;
        private PacketFlow direction;

        MessageBuilder(Class<M> type) {
            this.type = type;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, CustomPayloadEvent.Context> handler) {
            this.handler = handler;
            return this;
        }

        public MessageBuilder<M> direction(PacketFlow direction) {
            this.direction = direction;
            return this;
        }

        public void add() {
            messages.put(type, this);
        }
    }
}
