/*
 * Mod entry point for the charactertrait mod: the constructor hooks commonSetup onto the mod event
 * bus, and common setup initialises the trait registry before registering the network channel.
 */
package com.pelleno;

import com.pelleno.network.ModNetwork;
import com.pelleno.trait.TraitRegistry;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("charactertrait")
public class CharacterTrait {

    public CharacterTrait(FMLJavaModLoadingContext context) {
        context.getModEventBus().addListener(this::commonSetup);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        TraitRegistry.init();
        ModNetwork.register();
    }
}
