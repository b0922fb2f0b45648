/*
 * Tells the client to show the death choice screen, passing two flags that the client handler
 * reads.
 */
package com.pelleno.network.packet;

import com.pelleno.client.ClientPacketHandlers;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.event.network.CustomPayloadEvent;

public record OpenDeathChoicePacket(boolean canSelfRespec, boolean hasRenaissance) {

    public static void encode(OpenDeathChoicePacket msg, FriendlyByteBuf buf) {
        // Two booleans are written in a fixed order, and decode reads them back in the same order,
        // so swapping either side swaps the flags.
        buf.writeBoolean(msg.canSelfRespec);
        buf.writeBoolean(msg.hasRenaissance);
    }

    public static OpenDeathChoicePacket decode(FriendlyByteBuf buf) {
        return new OpenDeathChoicePacket(buf.readBoolean(), buf.readBoolean());
    }

    public static void handle(OpenDeathChoicePacket msg, CustomPayloadEvent.Context ctx) {
        ClientPacketHandlers.handleOpenDeathChoice(msg);
    }
}
