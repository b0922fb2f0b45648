package com.pelleno.client;

import com.pelleno.data.PlayerTraitData;

import net.minecraft.nbt.CompoundTag;

/**
 * Local client cache of player trait data (screens, night vision).
 */
public class ClientTraitData {

    /**
     * The same instance is reused, so references obtained from get() stay current after each load.
     */
    private static final PlayerTraitData CACHE = new PlayerTraitData();

    public static PlayerTraitData get() {
        return CACHE;
    }

    public static void loadFromNbt(CompoundTag tag) {
        CACHE.load(tag);
    }
}
