/*
 * Pause screen shown after death that offers two choices sent to the server: keep the current
 * traits, or resuscitate. Resuscitate is enabled only when the server reported that self-respec is
 * allowed. Escape cannot dismiss the screen, so the player has to pick a button. Hint lines
 * explain the renaissance option or why resuscitate is unavailable.
 */
package com.pelleno.client.gui;

import com.pelleno.network.ModNetwork;
import com.pelleno.network.packet.KeepTraitsPacket;
import com.pelleno.network.packet.ResuscitatePacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class DeathChoiceScreen extends Screen {

    /**
     * Both flags come from the server's death-choice packet and stay fixed for the life of the
     * screen.
     */
    private final boolean canSelfRespec;
    private final boolean hasRenaissance;

    public DeathChoiceScreen(boolean canSelfRespec, boolean hasRenaissance) {
        super(Component.translatable("gui.charactertrait.death_title"));
        this.canSelfRespec = canSelfRespec;
        this.hasRenaissance = hasRenaissance;
    }

    @Override
    protected void init() {
        // Buttons are 160 wide and centred. Keep sits at centerY-10 and resuscitate 26 pixels
        // lower at centerY+16.
        int centerX = width / 2;
        int centerY = height / 2;
        int btnW = 160;
        int btnH = 20;

        addRenderableWidget(Button.builder(Component.translatable("gui.charactertrait.keep_traits"),
                        b -> {
                            // Disabling before closing and sending stops a second packet if the
                            // button is clicked again before the screen goes away.
                            b.active = false;
                            if (minecraft != null) {
                                minecraft.setScreen(null);
                            }
                            ModNetwork.sendToServer(new KeepTraitsPacket());
                        })
                .bounds(centerX - btnW / 2, centerY - 10, btnW, btnH).build());

        Button respecButton = Button.builder(Component.translatable("gui.charactertrait.resuscitate"),
                        b -> {
                            // This repeats the active check, so the handler sends nothing without
                            // self-respec even if it is invoked while the button is inactive.
                            if (!canSelfRespec) {
                                return;
                            }
                            b.active = false;
                            if (minecraft != null) {
                                minecraft.setScreen(null);
                            }
                            ModNetwork.sendToServer(new ResuscitatePacket());
                        })
                .bounds(centerX - btnW / 2, centerY + 16, btnW, btnH).build();
        // An inactive button cannot be clicked, so the tooltip is the player's only explanation on
        // the button itself.
        respecButton.active = canSelfRespec;
        if (!canSelfRespec) {
            respecButton.setTooltip(Tooltip.create(Component.translatable("gui.charactertrait.respec_need_trait")));
        }
        addRenderableWidget(respecButton);
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        GuiTextHelper.drawDimBackground(g, width, height);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        int centerX = width / 2;

        // The header spans centerY-70 to centerY-20. The title, subtitle and hint lines sit at
        // -58, -44 and -30 inside it, above the first button at centerY-10.
        GuiTextHelper.drawHeaderBar(g, centerX - 150, height / 2 - 70, 300, 50);
        GuiTextHelper.drawOutlinedCentered(g, font, title, centerX, height / 2 - 58, 0xFFFFFFFF);
        GuiTextHelper.drawOutlinedCentered(g, font,
                Component.translatable("gui.charactertrait.death_subtitle"), centerX, height / 2 - 44, 0xFFCCCCCC);
        // The renaissance hint takes precedence. The need-trait warning shows only when there is
        // no renaissance and self-respec is off.
        if (hasRenaissance) {
            GuiTextHelper.drawOutlinedCentered(g, font,
                    Component.translatable("gui.charactertrait.renaissance_hint"),
                    centerX, height / 2 - 30, 0xFF81C784);
        } else if (!canSelfRespec) {
            GuiTextHelper.drawOutlinedCentered(g, font,
                    Component.translatable("gui.charactertrait.respec_need_trait"),
                    centerX, height / 2 - 30, 0xFFFF8A65);
        }
    }

    @Override
    public boolean isPauseScreen() {
        return true;
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }
}
