/*
 * Lists the saved trait profiles held in the client cache. Each row has a load button and a delete
 * button, and a back button returns to the screen that opened this one. Loading asks the server to
 * apply the profile and returns to the parent. Deleting removes the name from the local cache,
 * tells the server, and rebuilds the rows so the list changes at once.
 */
package com.pelleno.client.gui;

import com.pelleno.client.ClientTraitData;
import com.pelleno.data.PlayerTraitData;
import com.pelleno.network.ModNetwork;
import com.pelleno.network.packet.DeleteProfilePacket;
import com.pelleno.network.packet.LoadProfilePacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ProfileListScreen extends Screen {

    private final Screen parent;

    public ProfileListScreen(Screen parent) {
        super(Component.translatable("gui.charactertrait.profile_list_title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Clearing first lets init run again after a delete without stacking duplicate buttons.
        clearWidgets();
        var data = ClientTraitData.get();
        // The names are copied into a list so rows can be indexed, in the order the cache yields
        // them.
        List<String> profiles = new ArrayList<>(data.getProfileNames());

        int centerX = width / 2;
        int startY = 48;
        int rowH = 24;

        for (int i = 0; i < profiles.size(); i++) {
            String name = profiles.get(i);
            // Rows start at y 48 and step 24, so the third row (i = 2) sits at 96.
            int y = startY + i * rowH;
            // Only the label is capitalised, so "miner" shows as "Miner" while the packets keep
            // the stored name. The empty check avoids calling substring on an empty name.
            String displayName = name.isEmpty() ? name : name.substring(0, 1).toUpperCase() + name.substring(1);
            addRenderableWidget(Button.builder(Component.literal(displayName),
                    b -> loadProfile(name))
                    .bounds(centerX - 120, y, 110, 20).build());

            addRenderableWidget(Button.builder(
                            Component.translatable("gui.charactertrait.delete_profile"),
                            b -> deleteProfile(name))
                    .bounds(centerX + 8, y, 55, 20).build());
        }

        // With no rows the back button sits at 68. With two rows it sits at 48 + 48 + 12 = 108.
        int backY = profiles.isEmpty() ? startY + 20 : startY + profiles.size() * rowH + 12;
        addRenderableWidget(Button.builder(Component.translatable("gui.charactertrait.back"),
                        b -> onClose())
                .bounds(centerX - 40, backY, 80, 20).build());
    }

    private void loadProfile(String name) {
        ModNetwork.sendToServer(new LoadProfilePacket(name));
        if (minecraft != null) {
            minecraft.setScreen(parent);
        }
    }

    private void deleteProfile(String name) {
        PlayerTraitData data = ClientTraitData.get();
        // Removing the name locally before init means the rebuilt rows omit it without waiting for
        // any reply from the server.
        data.deleteProfile(name);
        ModNetwork.sendToServer(new DeleteProfilePacket(name));
        init(); // refresh list
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        GuiTextHelper.drawDimBackground(g, width, height);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        int centerX = width / 2;
        GuiTextHelper.drawHeaderBar(g, centerX - 140, 20, 280, 28);
        GuiTextHelper.drawOutlinedCentered(g, font, title, centerX, 28, 0xFFFFFFFF);

        // The cache is read every frame, so the empty message appears as soon as the last profile
        // is deleted.
        if (ClientTraitData.get().getProfileNames().isEmpty()) {
            GuiTextHelper.drawOutlinedCentered(g, font,
                    Component.translatable("gui.charactertrait.no_saved_profiles"),
                    centerX, height / 2 - 20, 0xFFAAAAAA);
        }
    }

    @Override
    public void onClose() {
        if (minecraft != null) {
            // Closing, by Escape or the back button, always returns to the parent screen rather
            // than to the game.
            minecraft.setScreen(parent);
        }
    }

    @Override
    public boolean isPauseScreen() {
        return true;
    }
}
