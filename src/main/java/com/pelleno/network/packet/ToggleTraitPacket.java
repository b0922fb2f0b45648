/*
 * Flips one trait on or off for the player at the client's request, keeps the result only if the
 * selection stays valid, and answers with a sync of the server's data.
 */
package com.pelleno.network.packet;

import com.pelleno.data.PlayerTraitDataProvider;
import com.pelleno.network.ModNetwork;
import com.pelleno.trait.TraitRegistry;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

public record ToggleTraitPacket(String traitId) {

    public static void encode(ToggleTraitPacket msg, FriendlyByteBuf buf) {
        buf.writeUtf(msg.traitId);
    }

    public static ToggleTraitPacket decode(FriendlyByteBuf buf) {
        return new ToggleTraitPacket(buf.readUtf());
    }

    public static void handle(ToggleTraitPacket msg, CustomPayloadEvent.Context ctx) {
        ServerPlayer player = ctx.getSender();
        // Unknown trait IDs and packets with no player sender are dropped before any data is
        // touched, and they get no reply.
        if (player == null || TraitRegistry.get(msg.traitId).isEmpty()) {
            return;
        }

        PlayerTraitDataProvider.ifPresent(player, data -> {
            data.toggleTrait(msg.traitId);
            // Undo the toggle if it leaves the selection over budget or otherwise invalid
            if (!TraitRegistry.isValidSelection(data.getActiveTraits(), data.getPointBudget())) {
                // The sync below runs whether or not the toggle was reverted, so the client ends
                // up with the server's selection either way.
                data.toggleTrait(msg.traitId);
            }
            ModNetwork.sendToPlayer(player, new SyncTraitDataPacket(data));
        });
    }
}
