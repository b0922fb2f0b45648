/*
 * Switches the player's active trait data to a saved profile named by the client, writes the
 * result to storage and syncs it back.
 */
package com.pelleno.network.packet;

import com.pelleno.data.PlayerProfileStorage;
import com.pelleno.data.PlayerTraitDataProvider;
import com.pelleno.network.ModNetwork;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

public record LoadProfilePacket(String profileName) {

    public static void encode(LoadProfilePacket msg, FriendlyByteBuf buf) {
        buf.writeUtf(msg.profileName);
    }

    public static LoadProfilePacket decode(FriendlyByteBuf buf) {
        return new LoadProfilePacket(buf.readUtf());
    }

    public static void handle(LoadProfilePacket msg, CustomPayloadEvent.Context ctx) {
        ServerPlayer player = ctx.getSender();
        if (player == null) {
            return;
        }

        PlayerTraitDataProvider.ifPresent(player, data -> {
            // Lookup uses the trimmed name, so "pvp " loads "pvp". When loadProfile returns false,
            // the player only gets the no_profile message, and nothing is stored or synced.
            if (!data.loadProfile(msg.profileName.trim())) {
                player.displayClientMessage(
                        Component.translatable("gui.charactertrait.no_profile"), true);
                return;
            }
            // The data is stored before the sync, so what the client receives is what was already
            // written.
            PlayerProfileStorage.persist(player, data);
            player.displayClientMessage(
                    Component.translatable("gui.charactertrait.profile_loaded", msg.profileName.trim()),
                    true);
            ModNetwork.sendToPlayer(player, new SyncTraitDataPacket(data));
        });
    }
}
