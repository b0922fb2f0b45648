/*
 * Client-side handlers for three server packets. The sync handler refreshes the local trait cache
 * and then uses bit flags to close trait or death screens and to open the trait picker. The other
 * two handlers open the trait picker or the death choice screen directly. No handler changes a
 * screen while there is no local player.
 */
package com.pelleno.client;

import com.pelleno.client.gui.DeathChoiceScreen;
import com.pelleno.client.gui.TraitSelectionScreen;
import com.pelleno.network.packet.OpenDeathChoicePacket;
import com.pelleno.network.packet.OpenTraitScreenPacket;
import com.pelleno.network.packet.SyncTraitDataPacket;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class ClientPacketHandlers {

    private ClientPacketHandlers() {
    }

    public static void handleSyncTraitData(SyncTraitDataPacket msg) {
        // Loading runs before the player check, so the cache is refreshed even when no screen can
        // be changed.
        ClientTraitData.loadFromNbt(msg.data());
        Minecraft mc = Minecraft.getInstance();

        if (mc.player == null) {
            return;
        }

        // Close any open trait or death screen
        if ((msg.flags() & SyncTraitDataPacket.FLAG_CLOSE_TRAIT_SCREEN) != 0
                && (mc.screen instanceof TraitSelectionScreen || mc.screen instanceof DeathChoiceScreen)) {
            mc.setScreen(null);
        }

        // Open mandatory or optional selection
        if ((msg.flags() & SyncTraitDataPacket.FLAG_OPEN_TRAIT_MANDATORY) != 0) {
            mc.setScreen(new TraitSelectionScreen(true, msg.pointBudget()));
        } else if ((msg.flags() & SyncTraitDataPacket.FLAG_OPEN_TRAIT_OPTIONAL) != 0) {
            mc.setScreen(new TraitSelectionScreen(false, msg.pointBudget()));
        }
    }

    public static void handleOpenTraitScreen(OpenTraitScreenPacket msg) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            // Unlike the sync handler, this opens without checking flags and replaces whatever
            // screen is showing.
            mc.setScreen(new TraitSelectionScreen(msg.mandatory(), msg.pointBudget()));
        }
    }

    public static void handleOpenDeathChoice(OpenDeathChoicePacket msg) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            mc.setScreen(new DeathChoiceScreen(msg.canSelfRespec(), msg.hasRenaissance()));
        }
    }
}
