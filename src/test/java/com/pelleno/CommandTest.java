/*
 * Runs the ct command as a regular player and as an operator: without traits it fails, and a
 * confirmed build is listed with its remaining points. Only an operator may view or rebuild
 * someone else, and a rebuild unconfigures that player and forces the trait screen open.
 */
package com.pelleno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelleno.client.gui.TraitSelectionScreen;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

import standin.Game;

class CommandTest {

    @Test
    void ctShowsOwnBuildAndOnlyOperatorsSeeOrRebuildOthers() throws Exception {
        Game game = Play.start();
        ServerPlayer steve = game.player();
        assertEquals(List.of("Steve has not chosen traits yet"), game.command(steve, "ct").failures);

        Play.pick("runner", "heavy_eater");
        // Ten starting points, minus 3 for Runner and plus 4 for Heavy Eater, leave the 11 in the
        // header.
        assertEquals(List.of("Build of Steve (11 points left):", " - Heavy Eater (+4)", " - Runner (-3)"),
                game.command(steve, "ct").successes);

        ServerPlayer alex = game.login("Alex", false);
        assertEquals(List.of("You may only view your own build"), game.command(alex, "ct Steve").failures);
        // For a non-operator the rebuild word is expected to fail at parsing, as an unknown
        // command, not with a permission message.
        assertTrue(game.command(alex, "ct Steve rebuild").failures.get(0).startsWith("Unknown or incomplete command"));
        assertEquals(List.of("No player was found"), game.command(alex, "ct Nobody").failures);

        game.op(alex);
        assertEquals(3, game.command(alex, "ct Steve").successes.size());
        assertEquals(List.of("Steve must choose new traits"), game.command(alex, "ct Steve rebuild").successes);
        assertFalse(Play.data(game).isConfigured());
        TraitSelectionScreen screen = assertInstanceOf(TraitSelectionScreen.class, game.client.screen);
        // The screen opened by rebuild is the mandatory kind, which Esc does not close.
        assertFalse(screen.shouldCloseOnEsc());
    }
}
