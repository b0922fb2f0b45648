package com.pelleno;

import com.pelleno.data.PlayerTraitData;
import com.pelleno.data.PlayerTraitDataProvider;
import com.pelleno.network.ModNetwork;
import com.pelleno.network.packet.ConfirmTraitsPacket;
import com.pelleno.network.packet.ToggleTraitPacket;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import standin.Game;

/** Plays the stand-in game as the user would, for the job tests. */
final class Play {
    private Play() {
    }

    /** Starts the game and has Steve join with the client. */
    static Game start() throws Exception {
        Game game = Game.start();
        game.login("Steve", true);
        return game;
    }

    /** The client sends a toggle for each trait, then confirms. */
    static void pick(String... traitIds) {
        for (String id : traitIds) {
            // Each toggle is its own packet, and the server refuses any toggle that would go over
            // budget.
            ModNetwork.sendToServer(new ToggleTraitPacket(id));
        }
        ModNetwork.sendToServer(new ConfirmTraitsPacket());
    }

    static PlayerTraitData data(Game game) {
        return PlayerTraitDataProvider.get(game.player());
    }

    static String lastShown(Game game) {
        List<String> shown = game.client.shown;
        // Null when nothing has been shown yet.
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /** Clicks the widget with that label, or else the string drawn with that text; false when nothing took it. */
    static boolean click(Game game, String text) {
        Screen screen = game.client.screen;
        for (AbstractWidget widget : screen.children()) {
            if (widget.getMessage().getString().equals(text)) {
                // One pixel inside the corner, so the click lands within the widget.
                return screen.mouseClicked(widget.getX() + 1, widget.getY() + 1, 0);
            }
        }
        // Text that belongs to no widget is found by drawing the screen; the mouse at -1, -1
        // points at nothing.
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, -1, -1, 0);
        // The last match is taken, which is the one drawn over any earlier one.
        GuiGraphics.Drawn drawn = graphics.drawn().stream().filter(d -> d.text().equals(text)).reduce((a, b) -> b)
                .orElseThrow(() -> new AssertionError(text + " is not on the screen"));
        return screen.mouseClicked(drawn.x() + 1, drawn.y() + 2, 0);
    }
}
