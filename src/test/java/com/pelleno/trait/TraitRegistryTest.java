/*
 * Checks the point arithmetic of trait selections, with the default budget of 10 and with a budget
 * passed in.
 */
package com.pelleno.trait;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TraitRegistryTest {

    @BeforeAll
    static void init() {
        TraitRegistry.init();
    }

    @Test
    void positivesCostNegativesGiveAndUnknownIdsCountNothing() {
        // 10 - 3 for Runner + 4 for Heavy Eater + 0 for the unknown id = 11.
        assertEquals(10 - 3 + 4, TraitRegistry.calculateRemainingPoints(Set.of("runner", "heavy_eater", "no_such_trait")));
        assertEquals(12 - 6, TraitRegistry.calculateRemainingPoints(Set.of("vampire"), 12));
    }

    @Test
    void aSelectionIsValidUntilItGoesBelowZero() {
        assertTrue(TraitRegistry.isValidSelection(Set.of("indomitable", "strong")));
        assertFalse(TraitRegistry.isValidSelection(Set.of("indomitable", "nimble")));
        // Indomitable with Nimble ends at -1 under a budget of 10 and at 0 under 11.
        assertTrue(TraitRegistry.isValidSelection(Set.of("indomitable", "nimble"), 11));
    }
}
