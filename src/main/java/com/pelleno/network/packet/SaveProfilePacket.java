/*
 * Saves the player's current trait selection as a named profile at the client's request, writes it
 * to storage and syncs the result back.
 */
package com.pelleno.network.packet;

import com.pelleno.data.PlayerProfileStorage;
import com.pelleno.data.PlayerTraitDataProvider;
import com.pelleno.network.ModNetwork;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

public record SaveProfilePacket(String profileName) {

    public static void encode(SaveProfilePacket msg, FriendlyByteBuf buf) {
        buf.writeUtf(msg.profileName);
    }

    public static SaveProfilePacket decode(FriendlyByteBuf buf) {
        return new SaveProfilePacket(buf.readUtf());
    }

    public static void handle(SaveProfilePacket msg, CustomPayloadEvent.Context ctx) {
        ServerPlayer player = ctx.getSender();
        if (player == null) {
            return;
        }

        PlayerTraitDataProvider.ifPresent(player, data -> {
            // The trimmed name is used both for saving and for the message, so " build " is stored
            // as "build". A false result shows save_failed and skips storage and sync.
            if (!data.saveProfile(msg.profileName.trim())) {
                player.displayClientMessage(
                        Component.translatable("gui.charactertrait.save_failed"), true);
                return;
            }
            PlayerProfileStorage.persist(player, data);
            player.displayClientMessage(
                    Component.translatable("gui.charactertrait.profile_saved", msg.profileName.trim()),
                    true);
            // A flag-free sync refreshes the client's profile data without touching the screen.
            ModNetwork.sendToPlayer(player, new SyncTraitDataPacket(data));
        });
    }
}
