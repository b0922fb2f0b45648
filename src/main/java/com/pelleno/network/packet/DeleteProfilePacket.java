/*
 * Deletes one of the player's saved trait profiles by name at the client's request, writes the
 * change to storage and sends the updated data back.
 */
package com.pelleno.network.packet;

import com.pelleno.data.PlayerProfileStorage;
import com.pelleno.data.PlayerTraitDataProvider;
import com.pelleno.network.ModNetwork;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

public record DeleteProfilePacket(String profileName) {

    public static void encode(DeleteProfilePacket msg, FriendlyByteBuf buf) {
        // Encode and decode each handle a single UTF string, so their order and type must stay in
        // step.
        buf.writeUtf(msg.profileName);
    }

    public static DeleteProfilePacket decode(FriendlyByteBuf buf) {
        return new DeleteProfilePacket(buf.readUtf());
    }

    public static void handle(DeleteProfilePacket msg, CustomPayloadEvent.Context ctx) {
        ServerPlayer player = ctx.getSender();
        if (player == null) {
            return;
        }

        PlayerTraitDataProvider.ifPresent(player, data -> {
            // The name is trimmed before lookup, so " main " deletes the profile "main". A false
            // result means nothing was removed, and only the no_profile message is shown.
            if (!data.deleteProfile(msg.profileName.trim())) {
                player.displayClientMessage(
                        Component.translatable("gui.charactertrait.no_profile"), true);
                return;
            }
            PlayerProfileStorage.persist(player, data);
            player.displayClientMessage(
                    Component.translatable("gui.charactertrait.profile_deleted", msg.profileName.trim()),
                    true);
            // Sent with no flags, so the sync refreshes the client's data without opening or
            // closing the trait screen.
            ModNetwork.sendToPlayer(player, new SyncTraitDataPacket(data));
        });
    }
}
