/*
 * Client-only mod-bus subscriber for charactertrait; it declares no handlers, and its private
 * constructor blocks instantiation.
 */
package com.pelleno.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "charactertrait", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {

    private ClientModEvents() {
    }
}
