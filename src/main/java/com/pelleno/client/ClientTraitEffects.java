/*
 * Brightens the client's gamma while the local player has the night_vision trait and stands where
 * light is below 8, and restores it afterward. The tick handler acts only when the boost state
 * flips. The two static fields hold the user's own gamma and whether the boost is on, so the
 * original value is saved once and written back once.
 */
package com.pelleno.client;

import com.pelleno.data.PlayerTraitData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side passive trait side-effects applied locally (night vision brightness).
 */
@Mod.EventBusSubscriber(modid = "charactertrait", value = Dist.CLIENT)
public class ClientTraitEffects {

    /**
     * A negative value marks that no original gamma is currently held.
     */
    private static double savedGamma = -1;
    private static boolean nightVisionActive = false;

    /**
     * Raises gamma while the player has night_vision and stands in darkness;
     * re-evaluated every 5 ticks.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.getInstance();
        // A missing player or level, or any open screen, ends the boost at once, so menus are not
        // shown with the raised gamma.
        if (mc.player == null || mc.level == null || mc.screen != null) {
            if (nightVisionActive) {
                resetGamma(mc);
            }
            return;
        }

        // Throttle: act at most once every 5 ticks
        if (mc.player.tickCount % 5 != 0) return;

        LocalPlayer player = mc.player;
        PlayerTraitData data = ClientTraitData.get();
        boolean shouldBoost = data.isConfigured()
                && data.hasTrait("night_vision")
                && player.level().getMaxLocalRawBrightness(player.blockPosition()) < 8;

        if (shouldBoost == nightVisionActive) {
            return; // no state change
        }
        nightVisionActive = shouldBoost;

        if (shouldBoost) {
            // Saving happens only when nothing is held, so a boosted value is never taken as the
            // original. With gamma 0.5 the boost sets min(1.0, 2.5) = 1.0.
            if (savedGamma < 0) savedGamma = mc.options.gamma().get().doubleValue();
            mc.options.gamma().set(Math.min(1.0, savedGamma + 2.0));
        } else {
            resetGamma(mc);
        }
    }

    private static void resetGamma(Minecraft mc) {
        // Restores only if a value was saved, then clears it so the next boost reads the user's
        // gamma afresh.
        if (savedGamma >= 0) {
            mc.options.gamma().set(savedGamma);
            savedGamma = -1;
        }
        nightVisionActive = false;
    }
}
