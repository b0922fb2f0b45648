/*
 * Keeps a player's named profiles, last profile name and free-respec count in the player's
 * persistent NBT, separate from the capability's own state. restore reads the current key or else
 * migrates the legacy key. sync runs restore and then persist, so stored and in-memory profiles
 * are merged before being written back.
 */
package com.pelleno.data;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

public final class PlayerProfileStorage {
    private static final String ROOT_KEY = "CharacterTraitProfiles";
    private static final String LEGACY_KEY = "CharacterTrait";

    private PlayerProfileStorage() {
    }

    public static void persist(Player player, PlayerTraitData data) {
        if (player == null || data == null) {
            return;
        }
        player.getPersistentData().put(ROOT_KEY, data.exportProfilesTag());
    }

    public static void restore(Player player, PlayerTraitData data) {
        if (player == null || data == null) {
            return;
        }

        CompoundTag root = player.getPersistentData();
        if (root.contains(ROOT_KEY)) {
            data.importProfilesTag(root.getCompound(ROOT_KEY));
            return;
        }

        if (root.contains(LEGACY_KEY)) {
            CompoundTag legacy = root.getCompound(LEGACY_KEY);
            data.importProfilesTag(legacy);
            // Writing under the new key before removing the legacy one means the data is stored
            // under one of the two keys at every step.
            persist(player, data);
            root.remove(LEGACY_KEY);
        }
    }

    public static void sync(Player player, PlayerTraitData data) {
        restore(player, data);
        persist(player, data);
    }
}
