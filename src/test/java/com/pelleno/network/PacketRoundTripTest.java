/*
 * Encodes each listed packet and decodes the bytes back, expecting an equal packet, so each codec
 * must write and read the same fields in the same order.
 */
package com.pelleno.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelleno.data.PlayerTraitData;
import com.pelleno.network.packet.ConfirmTraitsPacket;
import com.pelleno.network.packet.DeleteProfilePacket;
import com.pelleno.network.packet.KeepTraitsPacket;
import com.pelleno.network.packet.LoadProfilePacket;
import com.pelleno.network.packet.OpenDeathChoicePacket;
import com.pelleno.network.packet.OpenTraitScreenPacket;
import com.pelleno.network.packet.ResuscitatePacket;
import com.pelleno.network.packet.SaveProfilePacket;
import com.pelleno.network.packet.SyncTraitDataPacket;
import com.pelleno.network.packet.ToggleTraitPacket;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import org.junit.jupiter.api.Test;

class PacketRoundTripTest {

    /**
     * Decoding reads a new buffer built from the written bytes, so the reader starts at the first
     * byte whatever the writer's position. assertEquals then relies on each packet defining equals
     * by value.
     */
    private static <M> void assertRoundTrip(M msg, BiConsumer<M, FriendlyByteBuf> encoder,
                                            Function<FriendlyByteBuf, M> decoder) {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        encoder.accept(msg, buf);
        assertEquals(msg, decoder.apply(new FriendlyByteBuf(buf.array())));
    }

    @Test
    void everyPacketDecodesToWhatWasEncoded() {
        // A trait and a death give the sync packet fields that differ from those of a fresh
        // object.
        PlayerTraitData data = new PlayerTraitData();
        data.toggleTrait("runner");
        data.onPlayerDeath();

        assertRoundTrip(SyncTraitDataPacket.openTraitScreen(data, false), SyncTraitDataPacket::encode, SyncTraitDataPacket::decode);
        assertRoundTrip(new ToggleTraitPacket("runner"), ToggleTraitPacket::encode, ToggleTraitPacket::decode);
        assertRoundTrip(new ConfirmTraitsPacket(), ConfirmTraitsPacket::encode, ConfirmTraitsPacket::decode);
        // A non-ASCII name checks that characters outside ASCII survive the string encoding.
        assertRoundTrip(new SaveProfilePacket("Ünïcode name"), SaveProfilePacket::encode, SaveProfilePacket::decode);
        assertRoundTrip(new LoadProfilePacket("speedy"), LoadProfilePacket::encode, LoadProfilePacket::decode);
        assertRoundTrip(new DeleteProfilePacket("speedy"), DeleteProfilePacket::encode, DeleteProfilePacket::decode);
        // The fields are given unlike values, so a swapped read order would not compare equal.
        assertRoundTrip(new OpenTraitScreenPacket(false, 300), OpenTraitScreenPacket::encode, OpenTraitScreenPacket::decode);
        assertRoundTrip(new OpenDeathChoicePacket(true, false), OpenDeathChoicePacket::encode, OpenDeathChoicePacket::decode);
        assertRoundTrip(new KeepTraitsPacket(), KeepTraitsPacket::encode, KeepTraitsPacket::decode);
        assertRoundTrip(new ResuscitatePacket(), ResuscitatePacket::encode, ResuscitatePacket::decode);
    }
}
