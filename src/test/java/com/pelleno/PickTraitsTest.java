/*
 * Drives the trait screen by clicks. The first test toggles cards on and off within the 10-point
 * budget and checks that the server and client copies agree. It also checks that the server
 * refuses an over-budget toggle sent without the screen and that scrolling reveals lower cards.
 * The other tests cover Confirm and the optional screen's Close button and Esc.
 */
package com.pelleno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelleno.client.ClientTraitData;
import com.pelleno.client.gui.TraitSelectionScreen;
import com.pelleno.network.ModNetwork;
import com.pelleno.network.packet.OpenTraitScreenPacket;
import com.pelleno.network.packet.ToggleTraitPacket;

import java.util.Set;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.Test;

import standin.Game;

class PickTraitsTest {

    @Test
    void clickingCardsTogglesTraitsWithinTheBudget() throws Exception {
        Game game = Play.start();

        assertTrue(Play.click(game, "Strong"));
        assertTrue(Play.click(game, "Nimble"));
        assertEquals(Set.of("strong", "nimble"), Play.data(game).getActiveTraits());
        assertEquals(Set.of("strong", "nimble"), ClientTraitData.get().getActiveTraits());
        // Strong and Nimble together spend 9 of the 10 points.
        assertTrue(game.look().contains("\"Remaining points 1 of 10\""));

        // With 1 point left the pick is refused on the client, so its copy never gains the trait.
        assertFalse(Play.click(game, "Night Vision"), "a pick past the budget is refused");
        assertFalse(ClientTraitData.get().hasTrait("night_vision"));

        // Sending the toggle directly skips the screen's check, so this shows that the server
        // enforces the budget by itself.
        ModNetwork.sendToServer(new ToggleTraitPacket("night_vision"));
        assertFalse(Play.data(game).hasTrait("night_vision"), "the server undoes a pick past the budget");

        assertTrue(Play.click(game, "Nimble"));
        assertEquals(Set.of("strong"), Play.data(game).getActiveTraits());

        assertFalse(game.look().contains("Indomitable"));
        // A negative delta scrolls the list down, which brings Indomitable into the drawn area.
        assertTrue(game.client.screen.mouseScrolled(150, 100, 0, -20));
        assertTrue(game.look().contains("Indomitable"), "scrolling brings the lower cards in view");
    }

    @Test
    void confirmAppliesTheBuildAndClosesTheScreen() throws Exception {
        Game game = Play.start();
        Play.click(game, "Runner");
        Play.click(game, "Tough");

        assertTrue(Play.click(game, "Confirm"));

        assertTrue(Play.data(game).isConfigured());
        assertEquals(0.15, game.player().getAttribute(Attributes.MOVEMENT_SPEED).getValue(), 1e-9);
        // Tough is expected to lift max health to 24 once the build is confirmed.
        assertEquals(24, game.player().getMaxHealth(), 1e-6);
        assertNull(game.client.screen);
        assertEquals("Traits confirmed", Play.lastShown(game));
    }

    @Test
    void optionalScreenHasCloseAndLeavesOnEsc() throws Exception {
        Game game = Play.start();
        Play.pick("runner");

        // Passing false asks for the optional form of the screen, the one with a Close button that
        // Esc leaves.
        ModNetwork.sendToPlayer(game.player(), new OpenTraitScreenPacket(false));

        Screen screen = assertInstanceOf(TraitSelectionScreen.class, game.client.screen);
        assertTrue(game.look().contains("button \"Close\""));
        assertTrue(screen.keyPressed(Screen.KEY_ESCAPE, 0, 0));
        assertNull(game.client.screen);
    }
}
