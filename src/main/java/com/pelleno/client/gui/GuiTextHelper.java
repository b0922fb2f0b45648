/*
 * Static drawing helpers shared by the screens: a translucent full-screen dim, a header bar with a
 * light top edge and a dark bottom edge, and text drawn with a one-pixel dark outline, optionally
 * centred.
 */
package com.pelleno.client.gui;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Shared client-only text outlining helpers to keep overlays readable.
 */
public final class GuiTextHelper {

    private static final int OUTLINE = 0xFF1A1A1A;

    private GuiTextHelper() {
    }

    public static void drawDimBackground(GuiGraphics g, int width, int height) {
        g.fill(0, 0, width, height, 0xC0101018);
    }

    public static void drawHeaderBar(GuiGraphics g, int x, int y, int w, int h) {
        g.fill(x, y, x + w, y + h, 0xE0101018);
        g.fill(x, y, x + w, y + 1, 0xFF3D3D4A);
        g.fill(x, y + h - 1, x + w, y + h, 0xFF1E1E28);
    }

    public static void drawOutlinedCentered(GuiGraphics g, Font font, Component text, int centerX, int y, int color) {
        String s = text.getString();
        // Centring uses integer division, so text of width 51 starts at centerX-25 and ends one
        // pixel further right of centre than it starts left.
        drawOutlined(g, font, s, centerX - font.width(s) / 2, y, color);
    }

    public static void drawOutlined(GuiGraphics g, Font font, String text, int x, int y, int color) {
        // Draws the text at each of the eight neighbouring pixel offsets in the outline colour,
        // then once on top in the requested colour, giving a border in every direction.
        for (int ox = -1; ox <= 1; ox++) {
            for (int oy = -1; oy <= 1; oy++) {
                if (ox != 0 || oy != 0) {
                    g.drawString(font, text, x + ox, y + oy, OUTLINE, false);
                }
            }
        }
        g.drawString(font, text, x, y, color, false);
    }

    public static void drawOutlined(GuiGraphics g, Font font, Component text, int x, int y, int color) {
        drawOutlined(g, font, text.getString(), x, y, color);
    }
}
