/*
 * Shows a pausing screen where the player picks traits from two scrolling columns, positive on the
 * left and negative on the right, against a point budget, and saves or loads named profiles. init
 * lays out the panels, then builds one TraitCard per registry trait and adds the footer widgets.
 * The scroll offset is baked into each card's y position, so scrolling or resizing rebuilds the
 * cards. A click on a card toggles the trait in the shared ClientTraitData at once and sends a
 * ToggleTraitPacket. render reads that same data every frame for the selection highlight and the
 * remaining points.
 */
package com.pelleno.client.gui;

import com.pelleno.client.ClientTraitData;
import com.pelleno.data.PlayerTraitData;
import com.pelleno.network.ModNetwork;
import com.pelleno.network.packet.ConfirmTraitsPacket;
import com.pelleno.network.packet.SaveProfilePacket;
import com.pelleno.network.packet.ToggleTraitPacket;
import com.pelleno.trait.TraitDefinition;
import com.pelleno.trait.TraitRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

public class TraitSelectionScreen extends Screen {
    /**
     * Card sizing: each card takes CARD_H + CARD_GAP = 29 px of vertical pitch in both columns.
     */
    private static final int CARD_H = 26;
    private static final int CARD_GAP = 3;
    private static final int COL_GAP = 10;
    private static final int MARGIN = 16;
    private static final int COLUMN_HEADER_H = 12;
    private static final int TITLE_BAR_H = 40;
    private static final int FOOTER_H = 72;

    /**
     * When true, the Close button is left out, Esc cannot close the screen, and the respec hint is
     * always drawn.
     */
    private final boolean mandatory;
    private final int pointBudget;

    private final List<TraitCard> positiveCards = new ArrayList<>();
    private final List<TraitCard> negativeCards = new ArrayList<>();
    /**
     * Pixel offset shared by both columns; rebuildCards subtracts it from every card's y, and
     * mouseScrolled keeps it between 0 and the computed maximum scroll.
     */
    private int scrollOffset = 0;

    /**
     * Kept as a field so that a later init call can read the text typed before clearWidgets
     * replaces the box.
     */
    private EditBox profileNameBox;

    private int panelX;
    private int panelY;
    private int panelW;
    private int totalW;
    private int listTop;
    private int listBottom;
    private int leftColX;
    private int rightColX;
    private int cardW;
    private int columnHeaderY;

    /**
     * Reads the budget from ClientTraitData once, at construction; the screen does not pick up
     * later budget changes.
     */
    public TraitSelectionScreen(boolean mandatory) {
        this(mandatory, ClientTraitData.get().getPointBudget());
    }

    public TraitSelectionScreen(boolean mandatory, int pointBudget) {
        super(Component.translatable("gui.charactertrait.title"));
        this.mandatory = mandatory;
        this.pointBudget = pointBudget;
    }

    @Override
    protected void init() {
        computeLayout();

        // On the first init the box is still null, so the last profile name from ClientTraitData
        // is used; a name typed earlier takes priority over it.
        String savedName = profileNameBox != null ? profileNameBox.getValue() : "";
        if (savedName.isEmpty()) {
            savedName = ClientTraitData.get().getLastProfileName();
        }

        clearWidgets();
        rebuildCards();

        int footerTop = height - FOOTER_H;
        int center = width / 2;
        int btnW = 70;
        int btnGap = 4;
        // Three buttons need 3*70 + 2*4 = 218 px and four need 4*70 + 3*4 = 292 px, so the row
        // starts at center - 109 or center - 146 and stays centred.
        int totalBtnW = mandatory ? btnW * 3 + btnGap * 2 : btnW * 4 + btnGap * 3;
        int btnStartX = center - totalBtnW / 2;

        profileNameBox = new EditBox(font, center - 90, footerTop + 6, 180, 18,
                Component.translatable("gui.charactertrait.profile_name"));
        profileNameBox.setMaxLength(24);
        profileNameBox.setHint(Component.translatable("gui.charactertrait.profile_hint"));
        if (!savedName.isEmpty()) {
            profileNameBox.setValue(savedName);
        }
        addRenderableWidget(profileNameBox);

        int btnY = footerTop + 30;
        addRenderableWidget(Button.builder(Component.translatable("gui.charactertrait.confirm"), b -> confirm())
                .bounds(btnStartX, btnY, btnW, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.charactertrait.save_profile"), b -> saveProfile())
                .bounds(btnStartX + btnW + btnGap, btnY, btnW, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.charactertrait.load_profile"), b -> openProfileList())
                .bounds(btnStartX + (btnW + btnGap) * 2, btnY, btnW, 20).build());
        if (!mandatory) {
            addRenderableWidget(Button.builder(Component.translatable("gui.charactertrait.close"), b -> onClose())
                    .bounds(btnStartX + (btnW + btnGap) * 3, btnY, btnW, 20).build());
        }
    }

    /**
     * Fits two equal columns inside a 16 px margin, clamped to 140..220 px each. At width 480:
     * maxTotalW 448, maxPanelW 219, totalW 448, panelX 16. At width 300: 129 clamps up to 140,
     * totalW 290, panelX 5.
     */
    private void computeLayout() {
        int maxTotalW = width - MARGIN * 2;
        int maxPanelW = (maxTotalW - COL_GAP) / 2;
        panelW = Mth.clamp(maxPanelW, 140, 220);
        totalW = panelW * 2 + COL_GAP;
        panelX = (width - totalW) / 2;
        panelY = TITLE_BAR_H + 18;

        columnHeaderY = panelY + 4;
        listTop = panelY + COLUMN_HEADER_H + 6;
        // On very short windows, the list band is forced to at least 20 px tall even if it then
        // overlaps the footer.
        listBottom = Math.max(listTop + 20, height - FOOTER_H - 6);

        // Kaarten met gelijke padding aan beide kanten binnen elke kolom
        int sidePad = 6;
        cardW = panelW - sidePad * 2;
        leftColX = panelX + sidePad;
        rightColX = panelX + panelW + COL_GAP + sidePad;
    }

    /**
     * Card y = listTop + i*29 - scrollOffset. With listTop 76 and scrollOffset 12, the third card
     * (i = 2) sits at 76 + 58 - 12 = 122. Registry order is display order.
     */
    private void rebuildCards() {
        positiveCards.clear();
        negativeCards.clear();
        List<TraitDefinition> positives = TraitRegistry.getPositiveTraits();
        for (int i = 0; i < positives.size(); i++) {
            int y = listTop + i * (CARD_H + CARD_GAP) - scrollOffset;
            positiveCards.add(new TraitCard(positives.get(i), leftColX, y, cardW, CARD_H, true, pointBudget));
        }
        List<TraitDefinition> negatives = TraitRegistry.getNegativeTraits();
        for (int i = 0; i < negatives.size(); i++) {
            int y = listTop + i * (CARD_H + CARD_GAP) - scrollOffset;
            negativeCards.add(new TraitCard(negatives.get(i), rightColX, y, cardW, CARD_H, false, pointBudget));
        }
    }

    /**
     * Only the vertical band is tested, so clicks and scrolls anywhere across the width between
     * listTop (inclusive) and listBottom (exclusive) count.
     */
    private boolean isInTraitListArea(double mouseY) {
        return mouseY >= listTop && mouseY < listBottom;
    }

    private void confirm() {
        // The packet carries no data; confirmation works on whatever selection has already been
        // sent through toggle packets.
        ModNetwork.sendToServer(new ConfirmTraitsPacket());
    }

    private void saveProfile() {
        ModNetwork.sendToServer(new SaveProfilePacket(profileNameBox.getValue()));
    }

    private void openProfileList() {
        if (minecraft != null) {
            minecraft.setScreen(new ProfileListScreen(this));
        }
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Replaces the default background with the helper's dim overlay.
        GuiTextHelper.drawDimBackground(g, width, height);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);

        // Title bar
        int titleBarY = 16;
        GuiTextHelper.drawHeaderBar(g, panelX, titleBarY, totalW, TITLE_BAR_H);

        // Kolommen
        int panelH = listBottom - panelY + 4;
        drawPanel(g, panelX, panelY, panelW, panelH);
        drawPanel(g, panelX + panelW + COL_GAP, panelY, panelW, panelH);

        // Footer
        int footerTop = height - FOOTER_H;
        g.fill(panelX, footerTop - 2, panelX + totalW, footerTop, 0xCC101018);

        PlayerTraitData data = ClientTraitData.get();
        // Recomputed every frame from the active traits, so the counter follows local toggles at
        // once; green when zero or more remain, red when overspent.
        int remaining = TraitRegistry.calculateRemainingPoints(data.getActiveTraits(), pointBudget);
        int pointsColor = remaining >= 0 ? 0xFF55FF55 : 0xFFFF5555;

        int centerX = width / 2;
        GuiTextHelper.drawOutlinedCentered(g, font, this.title, centerX, titleBarY + 6, 0xFFFFFFFF);
        GuiTextHelper.drawOutlinedCentered(g, font, Component.translatable("gui.charactertrait.points", remaining, pointBudget), centerX, titleBarY + 18, pointsColor);

        if (mandatory || data.isPendingRespec()) {
            GuiTextHelper.drawOutlinedCentered(g, font, Component.translatable("gui.charactertrait.respec_hint"), centerX, titleBarY + 28, 0xFFCCCCCC);
        }

        // Kolom headers buiten scissor, op panelY+4
        GuiTextHelper.drawOutlined(g, font, Component.translatable("gui.charactertrait.positive_header"), leftColX, columnHeaderY, 0xFF66BB6A);
        GuiTextHelper.drawOutlined(g, font, Component.translatable("gui.charactertrait.negative_header"), rightColX, columnHeaderY, 0xFFEF5350);

        // Scissor voor kaarten, per kolom
        int leftScissorR = panelX + panelW;
        int rightScissorL = panelX + panelW + COL_GAP;
        // Each column is clipped to its own panel's width and the list band. Partly scrolled cards
        // are cut at the edges, and cards wholly outside the band are skipped.
        if (listBottom > listTop) {
            g.enableScissor(panelX, listTop, leftScissorR, listBottom);
            for (TraitCard card : positiveCards) {
                if (card.y + card.h >= listTop && card.y <= listBottom) {
                    card.render(g, font, mouseX, mouseY, data);
                }
            }
            g.disableScissor();

            g.enableScissor(rightScissorL, listTop, rightScissorL + panelW, listBottom);
            for (TraitCard card : negativeCards) {
                if (card.y + card.h >= listTop && card.y <= listBottom) {
                    card.render(g, font, mouseX, mouseY, data);
                }
            }
            g.disableScissor();
        }
    }

    private void drawPanel(GuiGraphics g, int x, int y, int w, int h) {
        // Three nested fills, each inset by 1 px, draw a light outer edge, a dark line, then the
        // light panel face.
        g.fill(x, y, x + w, y + h, 0xFFC6C6C6);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, 0xFF8B8B8B);
        g.fill(x + 2, y + 2, x + w - 2, y + h - 2, 0xFFDDDDDD);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Widgets get the click first, so the footer buttons and the name box are never shadowed
        // by cards; only the left button reaches the cards.
        if (super.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        if (button != 0 || !isInTraitListArea(mouseY)) {
            return false;
        }
        PlayerTraitData data = ClientTraitData.get();
        for (TraitCard card : positiveCards) {
            if (card.isHovered(mouseX, mouseY) && card.canToggle(data)) {
                // The local data is toggled before the packet goes out, so the next frame shows
                // the new selection without waiting for the server. The first matching card wins.
                data.toggleTrait(card.trait.id());
                ModNetwork.sendToServer(new ToggleTraitPacket(card.trait.id()));
                return true;
            }
        }
        for (TraitCard card : negativeCards) {
            if (card.isHovered(mouseX, mouseY) && card.canToggle(data)) {
                data.toggleTrait(card.trait.id());
                ModNetwork.sendToServer(new ToggleTraitPacket(card.trait.id()));
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (!isInTraitListArea(mouseY)) {
            return false;
        }
        int listH = listBottom - listTop;
        // Content height uses getMaxTraitCount times the 29 px pitch, so both columns share one
        // scroll range. With 10 traits and a 200 px band, maxScroll = 290 - 200 = 90.
        int contentH = TraitRegistry.getMaxTraitCount() * (CARD_H + CARD_GAP);
        int maxScroll = Math.max(0, contentH - listH);
        // One wheel notch (scrollY = 1) moves the content 12 px up; the result is clamped, so
        // scrolling past either end does nothing.
        int newScroll = Mth.clamp((int)(scrollOffset - scrollY * 12), 0, maxScroll);
        if (newScroll != scrollOffset) {
            scrollOffset = newScroll;
            // Cards are rebuilt only on a real change, because their positions are fixed at
            // construction.
            rebuildCards();
        }
        return true;
    }

    @Override
    public void resize(Minecraft minecraft, int width, int height) {
        super.resize(minecraft, width, height);
        // The layout fields and card positions depend on width and height, so both are refreshed
        // after the base resize.
        computeLayout();
        rebuildCards();
    }

    @Override
    public boolean isPauseScreen() {
        return true;
    }

    @Override
    public boolean shouldCloseOnEsc() {
        // A mandatory screen stays open until the selection is confirmed or a button changes the
        // screen.
        return !mandatory;
    }

    /**
     * Immutable snapshot of one trait's position on screen; the screen replaces every card
     * whenever the scroll or layout changes.
     */
    private static class TraitCard {
        private final TraitDefinition trait;
        private final int x;
        private final int y;
        private final int w;
        private final int h;
        private final boolean positive;
        private final int pointBudget;

        TraitCard(TraitDefinition trait, int x, int y, int w, int h, boolean positive, int pointBudget) {
            this.trait = trait;
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            this.positive = positive;
            this.pointBudget = pointBudget;
        }

        boolean isHovered(double mx, double my) {
            // Edges are inclusive; the 3 px gap keeps two cards from matching the same point.
            return mx >= x && mx <= x + w && my >= y && my <= y + h;
        }

        /**
         * Deselecting is always allowed, even when that leaves the remaining points negative.
         * Selecting is allowed only if remaining + pointDelta stays at 0 or more: with 2
         * remaining, a delta of -3 gives -1 and is refused, while +2 gives 4 and is accepted.
         */
        boolean canToggle(PlayerTraitData data) {
            if (data.hasTrait(trait.id())) {
                return true;
            }
            return TraitRegistry.calculateRemainingPoints(data.getActiveTraits(), pointBudget) + trait.pointDelta() >= 0;
        }

        void render(GuiGraphics g, Font font, int mouseX, int mouseY, PlayerTraitData data) {
            boolean selected = data.hasTrait(trait.id());
            boolean hovered = isHovered(mouseX, mouseY);

            // Selected cards take their column's color (green for positive, red for negative);
            // unselected cards are only lightened or darkened on hover.
            int bg = selected
                    ? (positive ? 0xFF9CCC65 : 0xFFE57373)
                    : (hovered ? 0xFFE0E0E0 : 0xFFF5F5F5);
            g.fill(x, y, x + w, y + h, bg);
            // The top line is darker when the card is selected; the bottom line is always dark.
            g.fill(x, y, x + w, y + 1, selected ? 0xFF555555 : 0xFFAAAAAA);
            g.fill(x, y + h - 1, x + w, y + h, 0xFF555555);

            ItemStack stack = trait.iconStack();
            // The icon sits in a 16 px slot at the left, which is why text starts at x + 22.
            g.renderItem(stack, x + 3, y + 5);

            // Trait naam
            String name = font.plainSubstrByWidth(trait.getName().getString(), w - 44);
            g.drawString(font, name, x + 22, y + 3, 0x303030, false);

            // Puntenkosten rechts
            String cost = positive ? "-" + trait.points() : "+" + trait.points();
            int costColor = positive ? 0xFFC62828 : 0xFF2E7D32;
            g.drawString(font, cost, x + w - font.width(cost) - 4, y + 3, costColor, false);

            // Beschrijving onder de naam
            String desc = font.plainSubstrByWidth(trait.getDescription().getString(), w - 26);
            g.drawString(font, desc, x + 22, y + 14, 0x606060, false);
        }
    }
}
