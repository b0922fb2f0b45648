package com.pelleno.trait;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Defines a single character trait. Positive traits cost points, negative traits give points back.
 */
public record TraitDefinition(
        String id,
        Item icon,
        int points,
        TraitType type,
        String nameKey,
        String descKey
) {

    public Component getName() {
        return Component.translatable(nameKey);
    }

    public Component getDescription() {
        return Component.translatable(descKey);
    }

    public ItemStack iconStack() {
        return new ItemStack(icon);
    }

    /**
     * For positive traits, points is like 3 (uses 3 points).
     * For negative traits, points is like 3 (frees up 3 points).
     */
    public int pointDelta() {
        // Points is stored as a magnitude and the sign comes from type, so runner at 3 yields -3
        // and heavy_eater at 4 yields +4.
        return type == TraitType.POSITIVE ? -points : points;
    }

    public boolean isPositive() {
        return type == TraitType.POSITIVE;
    }
}
