/*
 * Handles the client's choice to keep its current traits while a respec is pending. The handler
 * ends the pending respec, stores the data, reapplies trait effects and syncs with the close flag.
 */
package com.pelleno.network.packet;

import com.pelleno.data.PlayerProfileStorage;
import com.pelleno.data.PlayerTraitDataProvider;
import com.pelleno.event.TraitEffectHandler;
import com.pelleno.network.ModNetwork;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

public record KeepTraitsPacket() {

    public static void encode(KeepTraitsPacket msg, FriendlyByteBuf buf) {
    }

    public static KeepTraitsPacket decode(FriendlyByteBuf buf) {
        return new KeepTraitsPacket();
    }

    public static void handle(KeepTraitsPacket msg, CustomPayloadEvent.Context ctx) {
        ServerPlayer player = ctx.getSender();
        if (player == null) {
            return;
        }

        PlayerTraitDataProvider.ifPresent(player, data -> {
            // The packet is ignored silently when no respec is pending, so a repeated or late
            // packet changes nothing.
            if (!data.isPendingRespec()) {
                return;
            }
            data.keepTraitsAfterDeath();
            PlayerProfileStorage.persist(player, data);
            // Effects are reapplied from the updated data, and then the sync closes the client's
            // trait screen.
            TraitEffectHandler.applyAllTraits(player, data);
            player.displayClientMessage(
                    Component.translatable("gui.charactertrait.kept_traits"), true);
            ModNetwork.sendToPlayer(player, new SyncTraitDataPacket(data, true));
        });
    }
}
