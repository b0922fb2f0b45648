/*
 * Checks what starting does: the registry holds 22 positive and 22 negative traits, the ct command
 * exists, and the first join opens the mandatory trait screen with all 10 points left.
 */
package com.pelleno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelleno.client.gui.TraitSelectionScreen;
import com.pelleno.trait.TraitRegistry;

import org.junit.jupiter.api.Test;

import standin.Game;

class StartTest {

    @Test
    void loadingTheModRegistersTraitsAndCommand() throws Exception {
        Game game = Play.start();

        assertEquals(22, TraitRegistry.getPositiveTraits().size());
        assertEquals(22, TraitRegistry.getNegativeTraits().size());
        // Any failure other than an unknown-command one shows that ct is registered; for a player
        // with no build the command fails.
        assertFalse(game.command(game.player(), "ct").failures.get(0).startsWith("Unknown"));
    }

    @Test
    void firstJoinOpensTheMandatoryTraitScreen() throws Exception {
        Game game = Play.start();

        TraitSelectionScreen screen = assertInstanceOf(TraitSelectionScreen.class, game.client.screen);
        assertFalse(screen.shouldCloseOnEsc());
        assertTrue(game.look().contains("\"Remaining points 10 of 10\""), game.look());
    }
}
