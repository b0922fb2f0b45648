/*
 * Handles a client request to start a fresh trait selection. If the player's data allows a self
 * respec, a respec session begins and the client opens the trait screen as mandatory.
 */
package com.pelleno.network.packet;

import com.pelleno.data.PlayerTraitDataProvider;
import com.pelleno.network.ModNetwork;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

public record ResuscitatePacket() {

    public static void encode(ResuscitatePacket msg, FriendlyByteBuf buf) {
    }

    public static ResuscitatePacket decode(FriendlyByteBuf buf) {
        return new ResuscitatePacket();
    }

    public static void handle(ResuscitatePacket msg, CustomPayloadEvent.Context ctx) {
        ServerPlayer player = ctx.getSender();
        if (player == null) {
            return;
        }

        PlayerTraitDataProvider.ifPresent(player, data -> {
            // When canSelfRespec() is false, the player gets the respec_denied message and no
            // state changes.
            if (!data.canSelfRespec()) {
                player.displayClientMessage(
                        Component.translatable("gui.charactertrait.respec_denied"), true);
                return;
            }

            // This handler makes no persist call. The sync it sends sets the mandatory-open flag
            // rather than the close flag.
            data.beginRespecSession();
            player.displayClientMessage(
                    Component.translatable("gui.charactertrait.resuscitate_ok"), true);
            ModNetwork.sendToPlayer(player, SyncTraitDataPacket.openTraitScreen(data, true));
        });
    }
}
