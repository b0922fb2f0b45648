/*
 * Holds the fixed catalogue of character traits in an insertion-ordered static map and answers
 * point-budget questions about a chosen set of trait ids. init must run before any lookup: it
 * fills the map, then derives the positive and negative lists and the larger of their two sizes
 * from it, so before init the lists are empty and the count is zero. Budget checks start from a
 * base budget, 10 unless one is given, add each known selected trait's signed delta, and accept a
 * selection while the result stays at or above zero.
 */
package com.pelleno.trait;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * Central registry of all character traits.
 */
public final class TraitRegistry {

    /**
     * Keyed by trait id; LinkedHashMap keeps registration order, which the cached lists and
     * getAllTraits inherit, and a repeated id replaces the earlier definition in its original
     * slot.
     */
    private static final Map<String, TraitDefinition> TRAITS = new LinkedHashMap<>();

    // Cached trait lists by type
    private static List<TraitDefinition> positiveTraits = List.of();
    /**
     * Both lists stay empty until init replaces them with the unmodifiable results of
     * Stream.toList.
     */
    private static List<TraitDefinition> negativeTraits = List.of();
    /**
     * Zero until init runs.
     */
    private static int maxTraitCount = 0;

    private TraitRegistry() {}

    /**
     * Calling init again re-puts the same ids and rebuilds the cached lists, so entries are
     * replaced rather than duplicated.
     */
    public static void init() {
        // ===== POSITIVE TRAITS (cost is deducted from your budget) =====
        registerPositive("runner",             Items.FEATHER,          3, "trait.charactertrait.runner");
        registerPositive("night_vision",       Items.GOLDEN_CARROT,    4, "trait.charactertrait.night_vision");
        registerPositive("light_eater",        Items.APPLE,            2, "trait.charactertrait.light_eater");
        registerPositive("tough",              Items.IRON_CHESTPLATE,  3, "trait.charactertrait.tough");
        registerPositive("strong",             Items.IRON_SWORD,       4, "trait.charactertrait.strong");
        registerPositive("nimble",             Items.RABBIT_FOOT,      5, "trait.charactertrait.nimble");
        registerPositive("athletic",           Items.PRISMARINE_SHARD, 3, "trait.charactertrait.athletic");
        registerPositive("resilient",          Items.SHIELD,           4, "trait.charactertrait.resilient");
        registerPositive("lucky",              Items.EMERALD,          3, "trait.charactertrait.lucky");
        registerPositive("fast_healer",        Items.GOLDEN_APPLE,     4, "trait.charactertrait.fast_healer");
        registerPositive("sharpshooter",       Items.BOW,              3, "trait.charactertrait.sharpshooter");
        registerPositive("miner",              Items.IRON_PICKAXE,     3, "trait.charactertrait.miner");
        registerPositive("indomitable",        Items.NETHERITE_CHESTPLATE, 6, "trait.charactertrait.indomitable");
        registerPositive("berserker",          Items.NETHERITE_AXE,    5, "trait.charactertrait.berserker");
        registerPositive("sniper",             Items.CROSSBOW,         5, "trait.charactertrait.sniper");
        registerPositive("iron_lungs",         Items.TURTLE_HELMET,    4, "trait.charactertrait.iron_lungs");
        registerPositive("vampire",            Items.GHAST_TEAR,       6, "trait.charactertrait.vampire");
        registerPositive("adrenaline",         Items.BLAZE_POWDER,     5, "trait.charactertrait.adrenaline");
        registerPositive("renaissance",        Items.TOTEM_OF_UNDYING, 4, "trait.charactertrait.renaissance");
        registerPositive("scout",              Items.SPYGLASS,         3, "trait.charactertrait.scout");
        registerPositive("thick_skin",         Items.LEATHER_CHESTPLATE, 3, "trait.charactertrait.thick_skin");
        registerPositive("regenerator",        Items.POTION,           3, "trait.charactertrait.regenerator");

        // ===== NEGATIVE TRAITS (give you bonus points to spend on positives) =====
        registerNegative("heavy_eater",        Items.ROTTEN_FLESH,     4, "trait.charactertrait.heavy_eater");
        registerNegative("coward",             Items.SPIDER_EYE,       3, "trait.charactertrait.coward");
        registerNegative("clumsy",             Items.COBBLESTONE,      2, "trait.charactertrait.clumsy");
        registerNegative("fragile",            Items.GLASS_BOTTLE,     3, "trait.charactertrait.fragile");
        registerNegative("slow",               Items.SOUL_SAND,        2, "trait.charactertrait.slow");
        registerNegative("photophobic",        Items.TORCH,            2, "trait.charactertrait.photophobic");
        registerNegative("claustrophobic",     Items.STONE,            2, "trait.charactertrait.claustrophobic");
        registerNegative("unlucky",            Items.BONE,             2, "trait.charactertrait.unlucky");
        registerNegative("weak",              Items.WOODEN_SWORD,      3, "trait.charactertrait.weak");
        registerNegative("asthmatic",          Items.PHANTOM_MEMBRANE, 2, "trait.charactertrait.asthmatic");
        registerNegative("pacifist",           Items.WHITE_BANNER,     3, "trait.charactertrait.pacifist");
        registerNegative("anemic",             Items.REDSTONE,        2, "trait.charactertrait.anemic");
        registerNegative("hemophilia",         Items.REDSTONE_BLOCK,  5, "trait.charactertrait.hemophilia");
        registerNegative("nyctophobia",        Items.BLACK_CANDLE,    4, "trait.charactertrait.nyctophobia");
        registerNegative("hydrophobic",        Items.PUFFERFISH,      3, "trait.charactertrait.hydrophobic");
        registerNegative("brittle_bones",      Items.EGG,             5, "trait.charactertrait.brittle_bones");
        registerNegative("exhausted",          Items.CLOCK,           4, "trait.charactertrait.exhausted");
        registerNegative("glass_cannon",       Items.TNT,             5, "trait.charactertrait.glass_cannon");
        registerNegative("smoker",             Items.CAMPFIRE,        2, "trait.charactertrait.smoker");
        registerNegative("cursed",             Items.ENCHANTED_BOOK,  4, "trait.charactertrait.cursed");
        registerNegative("hoarder",            Items.CHEST,           3, "trait.charactertrait.hoarder");
        registerNegative("paranoid",           Items.ENDER_EYE,       3, "trait.charactertrait.paranoid");

        // Cache lists filtered by type, in registration order
        positiveTraits = TRAITS.values().stream().filter(TraitDefinition::isPositive).toList();
        // Anything not POSITIVE lands here, so NEGATIVE is the only other case.
        negativeTraits = TRAITS.values().stream().filter(t -> !t.isPositive()).toList();
        // With 22 positive and 22 negative registrations above, this evaluates to 22.
        maxTraitCount = Math.max(positiveTraits.size(), negativeTraits.size());
    }

    private static void registerPositive(String id, Item icon, int cost, String keyBase) {
        // Stores the cost as a positive number; pointDelta applies the minus sign. The keys
        // become, for example, "trait.charactertrait.runner.name" and
        // "trait.charactertrait.runner.desc".
        TRAITS.put(id, new TraitDefinition(id, icon, cost, TraitType.POSITIVE,
                keyBase + ".name", keyBase + ".desc"));
    }

    private static void registerNegative(String id, Item icon, int gain, String keyBase) {
        // The gain is stored as-is, and pointDelta returns it unchanged as a positive amount.
        TRAITS.put(id, new TraitDefinition(id, icon, gain, TraitType.NEGATIVE,
                keyBase + ".name", keyBase + ".desc"));
    }

    public static Optional<TraitDefinition> get(String id) {
        // An unregistered id yields an empty Optional rather than null.
        return Optional.ofNullable(TRAITS.get(id));
    }

    public static List<TraitDefinition> getPositiveTraits() {
        // Returns the cached list itself, not a copy; it cannot be modified.
        return positiveTraits;
    }

    public static List<TraitDefinition> getNegativeTraits() {
        return negativeTraits;
    }

    public static int getMaxTraitCount() {
        return maxTraitCount;
    }

    public static List<TraitDefinition> getAllTraits() {
        // Builds a fresh read-only snapshot on every call, so later registrations do not show up
        // in a list already returned.
        return Collections.unmodifiableList(new ArrayList<>(TRAITS.values()));
    }

    /**
     * Calculate remaining points given a set of selected trait IDs.
     */
    public static int calculateRemainingPoints(Set<String> selected) {
        // Uses a default base budget of 10, written here separately from the one in
        // isValidSelection.
        return calculateRemainingPoints(selected, 10);
    }

    public static int calculateRemainingPoints(Set<String> selected, int baseBudget) {
        int budget = baseBudget;
        // Order of the set does not matter because the deltas are only summed.
        for (String id : selected) {
            TraitDefinition trait = TRAITS.get(id);
            // Ids that are not registered are skipped, so they neither cost nor give points.
            if (trait != null) {
                // Worked example with base 10: {"runner", "coward"} gives 10 - 3 + 3 = 10, while
                // {"strong", "nimble", "vampire"} gives 10 - 4 - 5 - 6 = -5.
                budget += trait.pointDelta();
            }
        }
        return budget;
    }

    public static boolean isValidSelection(Set<String> selected) {
        // Uses the same default base budget of 10 as the one-argument calculateRemainingPoints.
        return isValidSelection(selected, 10);
    }

    public static boolean isValidSelection(Set<String> selected, int baseBudget) {
        // A selection that spends exactly the whole budget is valid. For example, runner, strong
        // and vampire leave 10 - 3 - 4 - 6 = -3 and fail, while adding heavy_eater raises the
        // total to 1 and passes.
        return calculateRemainingPoints(selected, baseBudget) >= 0;
    }
}
