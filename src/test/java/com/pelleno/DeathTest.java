/*
 * Follows two deaths of a Runner: after the first, Keep traits closes the death choice screen and
 * restores the build and its speed; after the second, Resuscitate opens the mandatory trait screen
 * and leaves the build unconfigured.
 */
package com.pelleno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelleno.client.gui.DeathChoiceScreen;
import com.pelleno.client.gui.TraitSelectionScreen;

import java.util.Set;

import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.Test;

import standin.Game;

class DeathTest {

    @Test
    void afterDeathKeepTraitsRestoresTheBuildAndResuscitateOpensTheTraitScreen() throws Exception {
        Game game = Play.start();
        Play.pick("runner");

        game.die();
        assertInstanceOf(DeathChoiceScreen.class, game.client.screen);
        // Death alone already marks the build unconfigured, before any choice is clicked.
        assertFalse(Play.data(game).isConfigured());

        Play.click(game, "Keep traits");
        assertNull(game.client.screen);
        assertEquals(Set.of("runner"), Play.data(game).getActiveTraits());
        assertTrue(Play.data(game).isConfigured());
        // 0.15 is the speed a confirmed Runner build shows in the other tests, so keeping traits
        // reapplies the modifiers as well.
        assertEquals(0.15, game.player().getAttribute(Attributes.MOVEMENT_SPEED).getValue(), 1e-9);

        game.die();
        Play.click(game, "Resuscitate");
        TraitSelectionScreen screen = assertInstanceOf(TraitSelectionScreen.class, game.client.screen);
        assertFalse(screen.shouldCloseOnEsc());
        assertFalse(Play.data(game).isConfigured());
        assertEquals("Choose your new traits", Play.lastShown(game));
    }
}
