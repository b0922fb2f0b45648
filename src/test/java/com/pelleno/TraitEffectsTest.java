/*
 * Confirms builds and checks the effects their traits produce: fixed attribute modifiers, changes
 * applied on ticks, and event handlers that scale damage, falls, healing and break speed. Each
 * expected number is a product of the multipliers the build is expected to apply, worked through
 * below.
 */
package com.pelleno;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;

import standin.Game;

class TraitEffectsTest {

    @Test
    void staticModifiersFollowTheConfirmedBuild() throws Exception {
        Game game = Play.start();
        Play.pick("tough", "strong", "glass_cannon");
        ServerPlayer steve = game.player();

        assertEquals(18, steve.getMaxHealth(), 1e-6);
        assertEquals(1.5, steve.getAttribute(Attributes.ATTACK_DAMAGE).getValue(), 1e-9);

        game.op(steve);
        // A rebuild followed by a new pick replaces the whole set, so only Strong's 1.2 attack
        // damage remains.
        game.command(steve, "ct Steve rebuild");
        Play.pick("strong");
        assertEquals(1.2, steve.getAttribute(Attributes.ATTACK_DAMAGE).getValue(), 1e-9);
    }

    @Test
    void tickEffectsHealRefillAirAddExhaustionAndSlowInTheDarkOrInTheSun() throws Exception {
        Game game = Play.start();
        Play.pick("fast_healer", "iron_lungs", "heavy_eater", "nyctophobia", "photophobic");
        ServerPlayer steve = game.player();
        steve.setHealth(10);
        steve.setInWater(true);
        // Sky light 0 puts the player in the dark for the tick effects.
        game.set("sky", "0");

        game.tick(85);

        assertEquals(10.5, steve.getHealth(), 1e-6);
        assertEquals(295, steve.getAirSupply());
        assertEquals(0.4, steve.getFoodData().getExhaustionLevel(), 1e-6);
        // Dark gives 0.08, full sky light by day gives 0.085, and full sky light at time 18000,
        // which is night in Minecraft's day cycle, gives the plain 0.1. Each slowdown therefore
        // applies only under its own condition.
        assertEquals(0.08, steve.getAttribute(Attributes.MOVEMENT_SPEED).getValue(), 1e-9);

        game.set("sky", "15");
        game.tick(20);
        assertEquals(0.085, steve.getAttribute(Attributes.MOVEMENT_SPEED).getValue(), 1e-9);

        game.set("time", "18000");
        game.tick(20);
        assertEquals(0.1, steve.getAttribute(Attributes.MOVEMENT_SPEED).getValue(), 1e-9);
    }

    @Test
    void eventHandlersChangeDamageFallsHealingKillsAndBreakSpeed() throws Exception {
        Game game = Play.start();
        Play.pick("unlucky", "hemophilia", "brittle_bones", "fragile", "vampire", "clumsy", "miner", "sharpshooter", "sniper");
        ServerPlayer steve = game.player();

        // Both hits are scaled by 1.15 and by 1.25: the hit of 4 becomes 5.75, and the fall, 7
        // before scaling, becomes 10.0625.
        assertEquals(4 * 1.15f * 1.25f, steve.hurt(new DamageSource(null), 4), 1e-4);
        assertEquals(7 * 1.15f * 1.25f, steve.causeFallDamage(5, 1), 1e-4);

        steve.setHealth(5);
        steve.heal(4);
        // Healing keeps 85%: 5 + 4 × 0.85 = 8.4.
        assertEquals(5 + 4 * 0.85f, steve.getHealth(), 1e-4);
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(new Monster(game.level), new DamageSource(steve)));
        // The kill adds 2 more raw healing, also cut to 85%, so 8.4 + 1.7 = 10.1, which is written
        // here as 5 + 6 × 0.85.
        assertEquals(5 + 6 * 0.85f, steve.getHealth(), 1e-4);

        PlayerEvent.BreakSpeed mining = new PlayerEvent.BreakSpeed(steve, 1.0f);
        MinecraftForge.EVENT_BUS.post(mining);
        // A break speed of 1.0 becomes 0.7 × 1.15 = 0.805.
        assertEquals(0.7f * 1.15f, mining.getNewSpeed(), 1e-5);

        steve.setMainHandItem(new ItemStack(Items.BOW));
        game.tick(20);
        assertEquals(1.0, steve.getAttribute(Attributes.ATTACK_DAMAGE).getValue(), 1e-9);
        Monster target = new Monster(game.level);
        // An arrow from the player is scaled twice: 6 × 1.2 × 1.3 = 9.36.
        assertEquals(6 * 1.2f * 1.3f, target.hurt(new DamageSource(new AbstractArrow(game.level), steve), 6), 1e-4);
    }

    @Test
    void nightVisionRaisesGammaInTheDarkOnly() throws Exception {
        Game game = Play.start();
        Play.pick("night_vision");
        double gamma = game.client.options.gamma().get();

        game.set("sky", "0");
        game.tick(5);
        // Gamma is raised to 1.0 only while dark, and it goes back to the saved value once the sky
        // is lit.
        assertEquals(1.0, game.client.options.gamma().get(), 1e-9);

        game.set("sky", "15");
        game.tick(5);
        assertEquals(gamma, game.client.options.gamma().get(), 1e-9);
    }
}
