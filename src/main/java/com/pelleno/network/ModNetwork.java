/*
 * Builds the mod's single Forge SimpleChannel and gives the rest of the code two ways to send over
 * it. register() declares ten message types, each with its encoder, decoder, main-thread handler
 * and direction. Seven go from client to server and carry player requests; three go from server to
 * client to sync trait data or open screens. The built channel is kept in the static CHANNEL
 * field, which sendToServer and sendToPlayer read, so register() has to run before either send
 * method is called.
 */
package com.pelleno.network;

import com.pelleno.network.packet.ConfirmTraitsPacket;
import com.pelleno.network.packet.DeleteProfilePacket;
import com.pelleno.network.packet.KeepTraitsPacket;
import com.pelleno.network.packet.LoadProfilePacket;
import com.pelleno.network.packet.OpenDeathChoicePacket;
import com.pelleno.network.packet.OpenTraitScreenPacket;
import com.pelleno.network.packet.ResuscitatePacket;
import com.pelleno.network.packet.SaveProfilePacket;
import com.pelleno.network.packet.SyncTraitDataPacket;
import com.pelleno.network.packet.ToggleTraitPacket;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.NetworkProtocol;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

public final class ModNetwork {
    /**
     * Null until register() finishes; the send helpers use it without a check, so calling them
     * earlier throws NullPointerException.
     */
    public static SimpleChannel CHANNEL;

    private ModNetwork() {
    }

    /**
     * Client and server must both register the same messages in the same order, so that each side
     * maps every ID to the same class.
     */
    public static void register() {
        // The channel is named charactertrait:main. Forge compares this protocol version between
        // the two ends, so raise it whenever any encode or decode layout below changes.
        SimpleChannel ch = ChannelBuilder.named(
                        ResourceLocation.fromNamespaceAndPath("charactertrait", "main"))
                .networkProtocolVersion(1)
                .simpleChannel();

        // IDs come from registration order: SyncTraitDataPacket gets 0, ToggleTraitPacket 1, and
        // so on up to ResuscitatePacket at 9. Inserting or reordering an entry shifts every later
        // ID and changes the wire format.
        int id = 0;
        // consumerMainThread runs each handler on the game thread rather than the network thread,
        // which is why the handlers can touch player state directly.
        ch.messageBuilder(SyncTraitDataPacket.class, id++, NetworkProtocol.PLAY)
                .encoder(SyncTraitDataPacket::encode)
                .decoder(SyncTraitDataPacket::decode)
                .consumerMainThread(SyncTraitDataPacket::handle)
                .direction(PacketFlow.CLIENTBOUND)
                .add();
        ch.messageBuilder(ToggleTraitPacket.class, id++, NetworkProtocol.PLAY)
                .encoder(ToggleTraitPacket::encode)
                .decoder(ToggleTraitPacket::decode)
                .consumerMainThread(ToggleTraitPacket::handle)
                .direction(PacketFlow.SERVERBOUND)
                .add();
        ch.messageBuilder(ConfirmTraitsPacket.class, id++, NetworkProtocol.PLAY)
                .encoder(ConfirmTraitsPacket::encode)
                .decoder(ConfirmTraitsPacket::decode)
                .consumerMainThread(ConfirmTraitsPacket::handle)
                .direction(PacketFlow.SERVERBOUND)
                .add();
        ch.messageBuilder(SaveProfilePacket.class, id++, NetworkProtocol.PLAY)
                .encoder(SaveProfilePacket::encode)
                .decoder(SaveProfilePacket::decode)
                .consumerMainThread(SaveProfilePacket::handle)
                .direction(PacketFlow.SERVERBOUND)
                .add();
        ch.messageBuilder(LoadProfilePacket.class, id++, NetworkProtocol.PLAY)
                .encoder(LoadProfilePacket::encode)
                .decoder(LoadProfilePacket::decode)
                .consumerMainThread(LoadProfilePacket::handle)
                .direction(PacketFlow.SERVERBOUND)
                .add();
        ch.messageBuilder(DeleteProfilePacket.class, id++, NetworkProtocol.PLAY)
                .encoder(DeleteProfilePacket::encode)
                .decoder(DeleteProfilePacket::decode)
                .consumerMainThread(DeleteProfilePacket::handle)
                .direction(PacketFlow.SERVERBOUND)
                .add();
        ch.messageBuilder(OpenTraitScreenPacket.class, id++, NetworkProtocol.PLAY)
                .encoder(OpenTraitScreenPacket::encode)
                .decoder(OpenTraitScreenPacket::decode)
                .consumerMainThread(OpenTraitScreenPacket::handle)
                .direction(PacketFlow.CLIENTBOUND)
                .add();
        ch.messageBuilder(OpenDeathChoicePacket.class, id++, NetworkProtocol.PLAY)
                .encoder(OpenDeathChoicePacket::encode)
                .decoder(OpenDeathChoicePacket::decode)
                .consumerMainThread(OpenDeathChoicePacket::handle)
                .direction(PacketFlow.CLIENTBOUND)
                .add();
        ch.messageBuilder(KeepTraitsPacket.class, id++, NetworkProtocol.PLAY)
                .encoder(KeepTraitsPacket::encode)
                .decoder(KeepTraitsPacket::decode)
                .consumerMainThread(KeepTraitsPacket::handle)
                .direction(PacketFlow.SERVERBOUND)
                .add();
        ch.messageBuilder(ResuscitatePacket.class, id++, NetworkProtocol.PLAY)
                .encoder(ResuscitatePacket::encode)
                .decoder(ResuscitatePacket::decode)
                .consumerMainThread(ResuscitatePacket::handle)
                .direction(PacketFlow.SERVERBOUND)
                .add();

        // The channel is published only after every message is added, so no send can see a partly
        // registered channel.
        CHANNEL = ch.build();
    }

    public static void sendToServer(Object msg) {
        CHANNEL.send(msg, PacketDistributor.SERVER.noArg());
    }

    /**
     * Sends to this one player's connection; the server handlers use it to answer the player who
     * sent the request.
     */
    public static void sendToPlayer(ServerPlayer player, Object msg) {
        CHANNEL.send(msg, PacketDistributor.PLAYER.with(player));
    }
}
