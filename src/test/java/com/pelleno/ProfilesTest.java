/*
 * Saves, loads and deletes a profile through the trait screen and the profile list, checking the
 * message the client shows after each step. This includes a refused blank name and an unknown name
 * sent straight to the server.
 */
package com.pelleno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelleno.client.gui.ProfileListScreen;
import com.pelleno.client.gui.TraitSelectionScreen;
import com.pelleno.network.ModNetwork;
import com.pelleno.network.packet.LoadProfilePacket;

import java.util.Set;

import org.junit.jupiter.api.Test;

import standin.Game;

class ProfilesTest {

    @Test
    void saveLoadAndDeleteProfilesFromTheScreens() throws Exception {
        Game game = Play.start();
        Play.click(game, "Runner");

        // The act command types into the name box that Save profile then reads.
        game.act("type Speedy");
        Play.click(game, "Save profile");
        // Names are stored lower-cased, so Speedy is found as SPEEDY and later reported as speedy.
        assertTrue(Play.data(game).hasProfile("SPEEDY"));
        assertEquals("Profile Speedy saved", Play.lastShown(game));

        // A name made only of spaces counts as no name.
        game.act("type  ");
        Play.click(game, "Save profile");
        assertEquals("Profile not saved: give it a name", Play.lastShown(game));

        Play.click(game, "Runner");
        Play.click(game, "Tough");
        Play.click(game, "Load profile");
        assertInstanceOf(ProfileListScreen.class, game.client.screen);
        Play.click(game, "Speedy");
        assertInstanceOf(TraitSelectionScreen.class, game.client.screen);
        assertEquals(Set.of("runner"), Play.data(game).getActiveTraits());
        assertEquals("Profile speedy loaded", Play.lastShown(game));

        ModNetwork.sendToServer(new LoadProfilePacket("ghost"));
        assertEquals("No profile by that name", Play.lastShown(game));

        Play.click(game, "Load profile");
        Play.click(game, "Delete");
        assertFalse(Play.data(game).hasProfile("speedy"));
        assertEquals("Profile speedy deleted", Play.lastShown(game));
        // Deleting the only profile leaves the list showing its empty-state text.
        assertTrue(game.look().contains("No saved profiles yet"));
    }
}
