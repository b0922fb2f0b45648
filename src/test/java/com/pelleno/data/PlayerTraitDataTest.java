/*
 * Exercises the per-player trait state on its own, with no game running. It covers save and load
 * of the whole state, the budget check on saving and confirming, and profile deletion. It also
 * covers keeping traits after death, free respecs with the Renaissance trait, and merging imported
 * profiles. The helper only toggles traits, so each data object starts unconfirmed.
 */
package com.pelleno.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelleno.trait.TraitRegistry;

import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PlayerTraitDataTest {

    @BeforeAll
    static void init() {
        // Point costs come from the registry, so it is filled once before any test.
        TraitRegistry.init();
    }

    private static PlayerTraitData with(String... traits) {
        PlayerTraitData data = new PlayerTraitData();
        for (String trait : traits) {
            data.toggleTrait(trait);
        }
        return data;
    }

    @Test
    void saveAndLoadKeepTheWholeState() {
        PlayerTraitData data = with("runner", "slow");
        // The name is expected back trimmed and lower-cased, as "fast".
        data.saveProfile(" Fast ");
        // Death leaves a pending respec, clears the configured flag and adds one free respec, and
        // all of these are expected to survive save and load.
        data.onPlayerDeath();

        PlayerTraitData loaded = new PlayerTraitData();
        loaded.load(data.save());

        assertEquals(Set.of("runner", "slow"), loaded.getActiveTraits());
        assertEquals(Set.of("fast"), loaded.getProfileNames());
        assertEquals("fast", loaded.getLastProfileName());
        assertTrue(loaded.isPendingRespec());
        assertFalse(loaded.isConfigured());
        assertEquals(1, loaded.getFreeRespecUses());
    }

    @Test
    void overBudgetSelectionsAreNeitherSavedNorConfirmed() {
        // Indomitable and Nimble need 11 points, one more than the budget of 10, so saving returns
        // false and confirming leaves the build unconfigured.
        PlayerTraitData data = with("indomitable", "nimble");

        assertFalse(data.saveProfile("too much"));
        data.confirmSelection();

        assertFalse(data.isConfigured());
        assertTrue(data.getProfileNames().isEmpty());
    }

    @Test
    void deletingTheLastProfileForgetsItsName() {
        PlayerTraitData data = with("runner");
        data.saveProfile("a");

        assertFalse(data.deleteProfile("b"));
        // Lookup ignores case, and removing the profile that was last named also clears that name.
        assertTrue(data.deleteProfile("A"));
        assertEquals("", data.getLastProfileName());
    }

    @Test
    void keepingTraitsAfterDeathRestoresTheTraitsHeldAtDeath() {
        PlayerTraitData data = with("runner");
        data.onPlayerDeath();
        // These edits after death are thrown away by keepTraitsAfterDeath.
        data.toggleTrait("runner");
        data.toggleTrait("tough");

        data.keepTraitsAfterDeath();

        assertEquals(Set.of("runner"), data.getActiveTraits());
        assertTrue(data.isConfigured());
        assertFalse(data.isPendingRespec());
    }

    @Test
    void freeRespecsAreUsedUpButRenaissanceNeverIs() {
        PlayerTraitData data = new PlayerTraitData();
        assertFalse(data.canSelfRespec());
        data.grantFreeRespec();
        assertTrue(data.consumeFreeRespec());
        assertFalse(data.consumeFreeRespec());

        // With Renaissance held, a consume succeeds without spending anything and self-respec is
        // allowed, while the count stays at 0.
        data.toggleTrait("renaissance");
        assertTrue(data.consumeFreeRespec());
        assertTrue(data.canSelfRespec());
        assertEquals(0, data.getFreeRespecUses());
    }

    @Test
    void importedProfilesMergeAndKeepTheLargerRespecCount() {
        PlayerTraitData other = with("tough");
        other.saveProfile("tank");
        other.grantFreeRespec();
        other.grantFreeRespec();
        PlayerTraitData data = with("runner");
        data.saveProfile("speedy");
        data.grantFreeRespec();

        // Import merges the names, takes the imported last name and keeps the larger count: max(1,
        // 2) = 2.
        CompoundTag exported = other.exportProfilesTag();
        data.importProfilesTag(exported);

        assertEquals(Set.of("speedy", "tank"), data.getProfileNames());
        assertEquals("tank", data.getLastProfileName());
        assertEquals(2, data.getFreeRespecUses());
        assertTrue(data.loadProfile("TANK"));
        assertEquals(Set.of("tough"), data.getActiveTraits());
    }
}
