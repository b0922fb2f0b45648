/*
 * Attaches one PlayerTraitData to a player as a Forge capability and serializes it. The static
 * helpers look the capability up on any player, and get throws IllegalStateException when it is
 * absent. serializeNBT writes profiles into the player's persistent data and returns only the
 * capability state. deserializeNBT reads them back in the reverse order.
 */
package com.pelleno.data;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PlayerTraitDataProvider implements ICapabilityProvider, INBTSerializable<CompoundTag> {
    public static final Capability<PlayerTraitData> TRAIT_DATA =
            CapabilityManager.get(new CapabilityToken<>() {
            });

    public static final ResourceLocation IDENTIFIER =
            ResourceLocation.fromNamespaceAndPath("charactertrait", "trait_data");

    private final Player player;
    private final PlayerTraitData data;
    /**
     * Wraps the single data instance, so each lookup returns the same object until invalidate is
     * called.
     */
    private final LazyOptional<PlayerTraitData> optional;

    public PlayerTraitDataProvider(Player player) {
        this.player = player;
        this.data = new PlayerTraitData();
        this.optional = LazyOptional.of(() -> data);
    }

    // empty when the player is null or lacks the capability
    public static Optional<PlayerTraitData> optional(Player player) {
        if (player == null) {
            return Optional.empty();
        }
        // resolve converts Forge's LazyOptional into a java.util Optional, which is empty when the
        // capability is missing or invalidated.
        return player.getCapability(TRAIT_DATA).resolve();
    }

    public static void ifPresent(Player player, Consumer<PlayerTraitData> action) {
        optional(player).ifPresent(action);
    }

    public static PlayerTraitData get(Player player) {
        return optional(player).orElseThrow(() ->
                new IllegalStateException("CharacterTrait capability missing for " + player.getName().getString()));
    }

    public static boolean has(Player player) {
        return optional(player).isPresent();
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (cap == TRAIT_DATA) {
            return optional.cast();
        }
        return LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        // Every capability save also rewrites the profiles in persistent data. The returned tag
        // holds only traits, flags and counters.
        PlayerProfileStorage.persist(player, data);
        return data.saveCapabilityState();
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag nbt) {
        // State loads first so that restore's larger-value merge of free-respec uses is applied
        // last. Reversing the order would let loadCapabilityState overwrite the merged count.
        data.loadCapabilityState(nbt);
        PlayerProfileStorage.restore(player, data);
    }

    public void invalidate() {
        // Outstanding LazyOptional references then report absent, so has returns false for this
        // player.
        optional.invalidate();
    }
}
