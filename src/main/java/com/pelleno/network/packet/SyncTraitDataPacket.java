/*
 * Carries the player's full trait data as NBT from server to client, together with a point budget
 * and a flags byte. The flags tell the client whether to close the trait screen or open it as
 * mandatory or optional.
 */
package com.pelleno.network.packet;

import com.pelleno.client.ClientPacketHandlers;
import com.pelleno.data.PlayerTraitData;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.event.network.CustomPayloadEvent;

public record SyncTraitDataPacket(CompoundTag data, byte flags, int pointBudget) {

    /**
     * These are bit flags. Each constructor and factory below sets at most one of them, so flags
     * is 0, 0x01, 0x02 or 0x04.
     */
    public static final byte FLAG_CLOSE_TRAIT_SCREEN = 0x01;
    public static final byte FLAG_OPEN_TRAIT_MANDATORY = 0x02;
    public static final byte FLAG_OPEN_TRAIT_OPTIONAL = 0x04;

    public SyncTraitDataPacket(PlayerTraitData traitData) {
        this(traitData.save(), (byte) 0, traitData.getPointBudget());
    }

    public SyncTraitDataPacket(PlayerTraitData traitData, boolean closeScreen) {
        this(traitData.save(), closeScreen ? FLAG_CLOSE_TRAIT_SCREEN : (byte) 0, traitData.getPointBudget());
    }

    public static SyncTraitDataPacket openTraitScreen(PlayerTraitData traitData, boolean mandatory) {
        // For example, openTraitScreen(data, false) gives flags 0x04, and openTraitScreen(data,
        // true) gives 0x02.
        byte flags = mandatory ? FLAG_OPEN_TRAIT_MANDATORY : FLAG_OPEN_TRAIT_OPTIONAL;
        return new SyncTraitDataPacket(traitData.save(), flags, traitData.getPointBudget());
    }

    public static void encode(SyncTraitDataPacket msg, FriendlyByteBuf buf) {
        buf.writeNbt(msg.data);
        buf.writeByte(msg.flags);
        buf.writeVarInt(msg.pointBudget);
    }

    public static SyncTraitDataPacket decode(FriendlyByteBuf buf) {
        CompoundTag tag = buf.readNbt();
        byte flags = buf.readByte();
        int budget = buf.readVarInt();
        // A missing NBT payload becomes an empty tag, so the client handler never receives null
        // data.
        return new SyncTraitDataPacket(tag != null ? tag : new CompoundTag(), flags, budget);
    }

    public static void handle(SyncTraitDataPacket msg, CustomPayloadEvent.Context ctx) {
        ClientPacketHandlers.handleSyncTraitData(msg);
    }
}
