/*
 * Handles the client's request to lock in its current trait selection. The server rechecks the
 * selection against the point budget, then commits it, stores it, applies its effects and syncs it
 * back.
 */
package com.pelleno.network.packet;

import com.pelleno.data.PlayerProfileStorage;
import com.pelleno.data.PlayerTraitDataProvider;
import com.pelleno.event.TraitEffectHandler;
import com.pelleno.network.ModNetwork;
import com.pelleno.trait.TraitRegistry;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

public record ConfirmTraitsPacket() {

    public static void encode(ConfirmTraitsPacket msg, FriendlyByteBuf buf) {
    }

    public static ConfirmTraitsPacket decode(FriendlyByteBuf buf) {
        return new ConfirmTraitsPacket();
    }

    public static void handle(ConfirmTraitsPacket msg, CustomPayloadEvent.Context ctx) {
        ServerPlayer player = ctx.getSender();
        // getSender() is null unless the packet came from a player connection, so the request is
        // dropped in that case.
        if (player == null) {
            return;
        }

        PlayerTraitDataProvider.ifPresent(player, data -> {
            // If the selection fails this check, the player sees an action-bar message, and the
            // data, storage and effects stay untouched.
            if (!TraitRegistry.isValidSelection(data.getActiveTraits(), data.getPointBudget())) {
                player.displayClientMessage(
                        Component.translatable("gui.charactertrait.invalid_points"), true);
                return;
            }
            // The selection is committed first, then stored and applied. Only then is the data
            // sent with the close-screen flag, so the client's screen closes on the confirmed
            // result.
            data.confirmSelection();
            PlayerProfileStorage.persist(player, data);
            TraitEffectHandler.applyAllTraits(player, data);
            player.displayClientMessage(
                    Component.translatable("gui.charactertrait.confirmed"), true);
            ModNetwork.sendToPlayer(player, new SyncTraitDataPacket(data, true));
        });
    }
}
