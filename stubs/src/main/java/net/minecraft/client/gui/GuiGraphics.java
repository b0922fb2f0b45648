// Stand-in for Minecraft's GuiGraphics renderer: it draws nothing, but keeps each string drawn and each
// item rendered with its position, leaving out what falls outside the scissor area.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public record Drawn(String text, int x, int y) {
    }

    private final List<Drawn> drawn = new ArrayList<>();
    private int[] scissor;

    public List<Drawn> drawn() {
        return drawn;
    }

    private void keep(String text, int x, int y) {
        if (scissor == null || x >= scissor[0] && x < scissor[2] && y >= scissor[1] && y < scissor[3]) {
            drawn.add(new Drawn(text, x, y));
        }
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        keep(text, x, y);
        return x + font.width(text);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        keep("[" + stack.getItem() + "]", x, y);
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        scissor = new int[] { x1, y1, x2, y2 };
    }

    public void disableScissor() {
        scissor = null;
    }
}
