/*
 * Checks what survives leaving and rejoining: the active traits, the configured flag, saved
 * profiles and the Runner speed, with no screen reopened. A second test puts profiles under the
 * old persistent-data key and expects restore to read them, drop the old key and rewrite them
 * under the new one.
 */
package com.pelleno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelleno.data.PlayerProfileStorage;
import com.pelleno.data.PlayerTraitData;
import com.pelleno.network.ModNetwork;
import com.pelleno.network.packet.SaveProfilePacket;

import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.Test;

import standin.Game;

class PersistenceTest {

    @Test
    void traitsAndProfilesComeBackAfterRelog() throws Exception {
        Game game = Play.start();
        Play.pick("runner");
        // The profile is saved through the packet the client sends, after pick has already
        // confirmed the build.
        ModNetwork.sendToServer(new SaveProfilePacket("speedy"));

        game.act("relog");

        assertEquals(Set.of("runner"), Play.data(game).getActiveTraits());
        assertTrue(Play.data(game).isConfigured());
        assertTrue(Play.data(game).hasProfile("speedy"));
        assertEquals(0.15, game.player().getAttribute(Attributes.MOVEMENT_SPEED).getValue(), 1e-9);
        // The build was confirmed before leaving, so no trait screen is expected on rejoin.
        assertNull(game.client.screen);
    }

    @Test
    void legacyProfilesMoveToTheNewKey() throws Exception {
        Game game = Play.start();
        ServerPlayer steve = game.player();
        CompoundTag legacy = new CompoundTag();
        CompoundTag profiles = new CompoundTag();
        ListTag traits = new ListTag();
        traits.add(StringTag.valueOf("tough"));
        profiles.put("old", traits);
        legacy.put(PlayerTraitData.NBT_PROFILES, profiles);
        // Removing the new key first leaves restore only the legacy entry to find.
        steve.getPersistentData().remove("CharacterTraitProfiles");
        steve.getPersistentData().put("CharacterTrait", legacy);
        PlayerTraitData data = new PlayerTraitData();

        // Restore fills a fresh data object, so any profile found afterwards can only have come
        // from the legacy tag.
        PlayerProfileStorage.restore(steve, data);

        assertTrue(data.hasProfile("old"));
        assertFalse(steve.getPersistentData().contains("CharacterTrait"));
        assertTrue(steve.getPersistentData().getCompound("CharacterTraitProfiles")
                .getCompound(PlayerTraitData.NBT_PROFILES).contains("old"));
    }
}
