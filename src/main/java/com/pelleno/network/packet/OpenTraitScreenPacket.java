/*
 * Asks the client to open the trait screen, saying whether the choice is mandatory and how many
 * points may be spent.
 */
package com.pelleno.network.packet;

import com.pelleno.client.ClientPacketHandlers;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.event.network.CustomPayloadEvent;

public record OpenTraitScreenPacket(boolean mandatory, int pointBudget) {

    /**
     * Without a budget argument, the packet carries 10 points.
     */
    public OpenTraitScreenPacket(boolean mandatory) {
        this(mandatory, 10);
    }

    public static void encode(OpenTraitScreenPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.mandatory);
        // Written as a VarInt, so a small budget such as 10 takes one byte.
        buf.writeVarInt(msg.pointBudget);
    }

    public static OpenTraitScreenPacket decode(FriendlyByteBuf buf) {
        return new OpenTraitScreenPacket(buf.readBoolean(), buf.readVarInt());
    }

    public static void handle(OpenTraitScreenPacket msg, CustomPayloadEvent.Context ctx) {
        ClientPacketHandlers.handleOpenTraitScreen(msg);
    }
}
