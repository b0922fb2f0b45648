/*
 * Applies character-trait effects to server-side players through three routes: attribute modifiers
 * with fixed ids, periodic tick effects, and adjustments to break-speed, damage, fall, heal and
 * death events. applyAllTraits installs the modifiers that depend only on which traits are held
 * and the situational ones too. tickPlayer re-evaluates the situational modifiers every
 * SCAN_INTERVAL ticks whenever the player holds at least one situational trait. Every change goes
 * through apply, which leaves a matching modifier in place, so repeated calls change nothing. Two
 * UUID-keyed maps cache a hostile-mob count and the game time it was taken; clearTraits and logout
 * drop both entries.
 */
package com.pelleno.event;

import com.pelleno.data.PlayerTraitData;
import com.pelleno.data.PlayerTraitDataProvider;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "charactertrait")
public class TraitEffectHandler {

    /**
     * Ticks between situational re-evaluations, and also the minimum age in game ticks before
     * isSurrounded rescans for mobs.
     */
    private static final int SCAN_INTERVAL    = 20;
    /**
     * Mob count at which coward counts as surrounded; countHostileMobs also stops counting here,
     * so it never returns more than 5.
     */
    private static final int COWARD_THRESHOLD = 5;

    // ── Modifier IDs ──────────────────────────────────────────────────────────
    private static final ResourceLocation RUNNER           = modId("runner");
    /**
     * Each id names one modifier under the charactertrait namespace, and the same id is used by
     * apply and remove, so a modifier can be found and replaced without touching ones from other
     * sources.
     */
    private static final ResourceLocation SLOW             = modId("slow");
    private static final ResourceLocation STRONG           = modId("strong");
    private static final ResourceLocation WEAK             = modId("weak");
    private static final ResourceLocation TOUGH            = modId("tough");
    private static final ResourceLocation FRAGILE          = modId("fragile");
    private static final ResourceLocation CLUMSY           = modId("clumsy");
    /**
     * Coward, indomitable and glass_cannon each need two ids because each changes two different
     * attributes.
     */
    private static final ResourceLocation COWARD_ATK       = modId("coward_atk");
    private static final ResourceLocation COWARD_ARMOR     = modId("coward_armor");
    private static final ResourceLocation PHOTOPHOBIC      = modId("photophobic");
    private static final ResourceLocation RESILIENT        = modId("resilient");
    private static final ResourceLocation ATHLETIC         = modId("athletic");
    private static final ResourceLocation ASTHMATIC        = modId("asthmatic");
    private static final ResourceLocation CLAUSTRO         = modId("claustro");
    private static final ResourceLocation PACIFIST         = modId("pacifist");
    private static final ResourceLocation ANEMIC           = modId("anemic");
    private static final ResourceLocation SHARPSHOOTER     = modId("sharpshooter");
    private static final ResourceLocation SNIPER           = modId("sniper");
    private static final ResourceLocation BERSERKER        = modId("berserker");
    private static final ResourceLocation ADRENALINE       = modId("adrenaline");
    private static final ResourceLocation INDOMITABLE_HP   = modId("indomitable_hp");
    private static final ResourceLocation INDOMITABLE_ARMOR= modId("indomitable_armor");
    private static final ResourceLocation NYCTOPHOBIA      = modId("nyctophobia");
    private static final ResourceLocation HYDROPHOBIC      = modId("hydrophobic");
    private static final ResourceLocation EXHAUSTED        = modId("exhausted");
    private static final ResourceLocation GLASS_CANNON_DMG = modId("glass_cannon_dmg");
    private static final ResourceLocation GLASS_CANNON_HP  = modId("glass_cannon_hp");
    private static final ResourceLocation SCOUT            = modId("scout");
    private static final ResourceLocation THICK_SKIN       = modId("thick_skin");
    private static final ResourceLocation HOARDER          = modId("hoarder");
    private static final ResourceLocation PARANOID         = modId("paranoid");

    /**
     * Last hostile-mob count per player, written only by isSurrounded; concurrent maps are used so
     * entries can be removed from logout and clearTraits as well.
     */
    private static final Map<UUID, Integer> HOSTILE_CACHE      = new ConcurrentHashMap<>();
    /**
     * Game time at which the matching HOSTILE_CACHE count was taken.
     */
    private static final Map<UUID, Long>    HOSTILE_CACHE_TIME = new ConcurrentHashMap<>();

    // ── Public API ────────────────────────────────────────────────────────────

    public static void applyAllTraits(Player player, PlayerTraitData data) {
        // Unconfigured data returns without removing anything, so clearing any modifiers left from
        // earlier is clearTraits' job.
        if (!data.isConfigured()) return;
        applyStaticModifiers(player, data);
        // Running the situational pass here makes those effects take hold at once instead of
        // waiting up to 20 ticks for the first scan.
        applyDynamicModifiers(player, data);
    }

    public static void clearTraits(Player player) {
        removeAllModifiers(player);
        // Dropping the cache makes the next isSurrounded call rescan instead of reusing a stale
        // count.
        HOSTILE_CACHE.remove(player.getUUID());
        HOSTILE_CACHE_TIME.remove(player.getUUID());
    }

    // ── onPlayerTick ──────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The tick event fires in both START and END phases; filtering to END runs everything once
        // per tick.
        if (event.phase != TickEvent.Phase.END) return;
        // Only the logical server changes attributes, air and health, so the client never
        // duplicates the effects.
        if (event.player.level().isClientSide) return;

        Player player = event.player;
        if (!PlayerTraitDataProvider.has(player)) return;

        PlayerTraitDataProvider.ifPresent(player, data -> tickPlayer(player, data));
    }

    /**
     * Uses tickCount modulo a period to schedule work; at tick 240, for example, the air refill
     * (10), situational scan (20), hunger (60) and fast_healer (80) checks all run, but
     * regenerator (100) does not.
     */
    private static void tickPlayer(Player player, PlayerTraitData data) {
        if (!data.isConfigured()) return;
        int tick = player.tickCount;

        // Resetting every tick keeps accumulated fall distance at zero, so landing has no distance
        // to turn into damage.
        if (data.hasTrait("nimble") && player.fallDistance > 0) {
            player.fallDistance = 0;
        }
        if (data.hasTrait("iron_lungs") && player.isInWater() && tick % 10 == 0) {
            player.setAirSupply(player.getMaxAirSupply());
        }
        if (tick % SCAN_INTERVAL == 0 && needsDynamicUpdate(data)) {
            applyDynamicModifiers(player, data);
        }
        // Heals 0.5 HP every 80 ticks (0.125 HP per second at 20 ticks per second) while hurt and
        // with food above 6; heal fires LivingHealEvent, so fragile cuts this to 0.425.
        if (tick % 80 == 0 && data.hasTrait("fast_healer")
                && player.getHealth() < player.getMaxHealth()
                && player.getFoodData().getFoodLevel() > 6) {
            player.heal(0.5f);
        }
        // A squared velocity below 0.01 means under 0.1 blocks per tick, so only a nearly still
        // player regenerates.
        if (tick % 100 == 0 && data.hasTrait("regenerator")
                && player.getHealth() < player.getMaxHealth()
                && player.getDeltaMovement().lengthSqr() < 0.01
                && player.getFoodData().getFoodLevel() > 4) {
            player.heal(0.25f);
        }
        if (tick % 60 == 0) {
            applyHungerModifiers(player, data);
        }
    }

    // ── Static modifiers ──────────────────────────────────────────────────────

    private static void applyStaticModifiers(Player player, PlayerTraitData data) {
        // Without an explicit operation, apply uses ADD_MULTIPLIED_TOTAL, which multiplies the
        // final value by 1 plus the amount per modifier: runner gives ×1.5, and runner with slow
        // gives 1.5 × 0.8 = ×1.2. Passing hasTrait as the active flag removes the modifier of any
        // trait no longer held.
        apply(player, Attributes.MOVEMENT_SPEED,  RUNNER,  0.50,  data.hasTrait("runner"));
        apply(player, Attributes.MOVEMENT_SPEED,  SLOW,   -0.20,  data.hasTrait("slow"));
        apply(player, Attributes.ATTACK_DAMAGE,   STRONG,  0.25,  data.hasTrait("strong"));
        apply(player, Attributes.ATTACK_DAMAGE,   WEAK,   -0.20,  data.hasTrait("weak"));
        // ADD_VALUE adds flat points; tough and fragile together cancel, leaving a base of 20 max
        // health at 20.
        apply(player, Attributes.MAX_HEALTH,      TOUGH,    4.0,  data.hasTrait("tough"),
                AttributeModifier.Operation.ADD_VALUE);
        apply(player, Attributes.MAX_HEALTH,      FRAGILE, -4.0,  data.hasTrait("fragile"),
                AttributeModifier.Operation.ADD_VALUE);
        apply(player, Attributes.ATTACK_SPEED,    CLUMSY,  -0.25, data.hasTrait("clumsy"));
        apply(player, Attributes.ARMOR,           RESILIENT, 2.0, data.hasTrait("resilient"),
                AttributeModifier.Operation.ADD_VALUE);
        apply(player, Attributes.ATTACK_DAMAGE,   PACIFIST, -0.15, data.hasTrait("pacifist"));
        apply(player, Attributes.MAX_HEALTH,      ANEMIC,  -2.0,  data.hasTrait("anemic"),
                AttributeModifier.Operation.ADD_VALUE);
        apply(player, Attributes.MAX_HEALTH,      INDOMITABLE_HP,    8.0, data.hasTrait("indomitable"),
                AttributeModifier.Operation.ADD_VALUE);
        apply(player, Attributes.ARMOR,           INDOMITABLE_ARMOR, 3.0, data.hasTrait("indomitable"),
                AttributeModifier.Operation.ADD_VALUE);
        apply(player, Attributes.ATTACK_DAMAGE,   GLASS_CANNON_DMG, 0.20, data.hasTrait("glass_cannon"));
        // Flat health changes stack: fragile, anemic and glass_cannon together take 20 down to 20
        // - 4 - 2 - 6 = 8.
        apply(player, Attributes.MAX_HEALTH,      GLASS_CANNON_HP,  -6.0, data.hasTrait("glass_cannon"),
                AttributeModifier.Operation.ADD_VALUE);
        apply(player, Attributes.ARMOR,           THICK_SKIN, 2.0,  data.hasTrait("thick_skin"),
                AttributeModifier.Operation.ADD_VALUE);
    }

    // ── Dynamic modifiers ─────────────────────────────────────────────────────

    private static boolean needsDynamicUpdate(PlayerTraitData d) {
        // Lists every trait read by applyDynamicModifiers; a situational trait missing here is
        // only re-evaluated when applyAllTraits runs.
        return d.hasTrait("coward") || d.hasTrait("photophobic") || d.hasTrait("athletic")
            || d.hasTrait("asthmatic") || d.hasTrait("claustrophobic") || d.hasTrait("nyctophobia")
            || d.hasTrait("hydrophobic") || d.hasTrait("exhausted")
            || d.hasTrait("berserker") || d.hasTrait("adrenaline")
            || d.hasTrait("scout") || d.hasTrait("hoarder") || d.hasTrait("paranoid");
    }

    /**
     * Evaluates every situational modifier on each call, trait held or not, so a false condition
     * removes a modifier left from a previous pass.
     */
    private static void applyDynamicModifiers(Player player, PlayerTraitData data) {
        // Coward
        boolean surrounded = data.hasTrait("coward") && isSurrounded(player);
        apply(player, Attributes.ATTACK_DAMAGE, COWARD_ATK,   -0.25,  surrounded);
        apply(player, Attributes.ARMOR,         COWARD_ARMOR, -2.0,   surrounded, AttributeModifier.Operation.ADD_VALUE);

        BlockPos pos = player.blockPosition();

        // Photophobic
        boolean inSun = data.hasTrait("photophobic") && player.level().isDay()
                && player.level().getBrightness(LightLayer.SKY, pos) >= 12 && player.level().canSeeSky(pos);
        apply(player, Attributes.MOVEMENT_SPEED, PHOTOPHOBIC, -0.15, inSun);

        // Athletic / Asthmatic
        apply(player, Attributes.MOVEMENT_SPEED, ATHLETIC,  0.20, data.hasTrait("athletic") && player.isInWater());
        apply(player, Attributes.MOVEMENT_SPEED, ASTHMATIC, -0.15, data.hasTrait("asthmatic") && player.isSprinting());

        // Claustrophobic
        boolean deepDark = data.hasTrait("claustrophobic") && pos.getY() < 40
                && player.level().getMaxLocalRawBrightness(pos) < 4;
        apply(player, Attributes.MOVEMENT_SPEED, CLAUSTRO, -0.12, deepDark);

        // Nyctophobia
        boolean dark = player.level().getMaxLocalRawBrightness(pos) < 4;
        apply(player, Attributes.MOVEMENT_SPEED, NYCTOPHOBIA, -0.20, data.hasTrait("nyctophobia") && dark);

        // Hydrophobic
        apply(player, Attributes.MOVEMENT_SPEED, HYDROPHOBIC, -0.30, data.hasTrait("hydrophobic") && player.isInWater());

        // Exhausted — hunger low
        boolean lowFood = player.getFoodData().getFoodLevel() < 8;
        apply(player, Attributes.MOVEMENT_SPEED, EXHAUSTED, -0.10, data.hasTrait("exhausted") && lowFood);

        // Berserker / Adrenaline — HP threshold
        float hpRatio = player.getMaxHealth() > 0 ? player.getHealth() / player.getMaxHealth() : 1f;
        apply(player, Attributes.ATTACK_DAMAGE,   BERSERKER,  0.35, data.hasTrait("berserker") && hpRatio < 0.50f);
        apply(player, Attributes.MOVEMENT_SPEED,  ADRENALINE, 0.25, data.hasTrait("adrenaline") && hpRatio < 0.35f);

        // Scout — sneaking
        apply(player, Attributes.MOVEMENT_SPEED, SCOUT, 0.15, data.hasTrait("scout") && player.isCrouching());

        // Hoarder — inventory > 70% full
        int filled = countFilledSlots(player);
        // The cast floors the threshold: for a 41-slot container it is (int) 28.7 = 28, so 29
        // filled slots count as overloaded.
        boolean overloaded = filled > (int)(player.getInventory().getContainerSize() * 0.7f);
        apply(player, Attributes.MOVEMENT_SPEED, HOARDER, -0.15, data.hasTrait("hoarder") && overloaded);

        // Paranoid — 2+ hostile mobs within 12 blocks
        int nearby = countHostileMobs(player);
        // The scan stops at 5, which does not affect this two-mob test.
        apply(player, Attributes.MOVEMENT_SPEED, PARANOID, -0.10, data.hasTrait("paranoid") && nearby >= 2);
    }

    /**
     * Counts every non-empty stack across all slots the inventory container exposes, not just the
     * main grid.
     */
    private static int countFilledSlots(Player player) {
        int n = 0;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            if (!player.getInventory().getItem(i).isEmpty()) n++;
        }
        return n;
    }

    // ── Periodic hunger modifiers (applied via exhaustion every 60 ticks) ─────

    private static void applyHungerModifiers(Player player, PlayerTraitData data) {
        // Runs every 60 ticks; since 4.0 exhaustion costs one saturation or food point,
        // heavy_eater alone costs a point every 10 calls, about 30 seconds. Light_eater's negative
        // value offsets exhaustion from other sources.
        FoodData food = player.getFoodData();
        if (data.hasTrait("light_eater")) food.addExhaustion(-0.25f);
        if (data.hasTrait("heavy_eater")) food.addExhaustion( 0.40f);
        if (data.hasTrait("smoker"))      food.addExhaustion( 0.20f);
    }

    // ── Per-event handlers ────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        // Multipliers compound on the speed already set by earlier listeners: clumsy with miner
        // gives 0.70 × 1.15 = 0.805, and lucky with miner still applies 1.15 only once.
        Player player = event.getEntity();
        PlayerTraitDataProvider.ifPresent(player, data -> {
            if (!data.isConfigured()) return;
            if (data.hasTrait("clumsy")) {
                event.setNewSpeed(event.getNewSpeed() * 0.70f);
            }
            if (data.hasTrait("lucky") || data.hasTrait("miner")) {
                event.setNewSpeed(event.getNewSpeed() * 1.15f);
            }
        });
    }

    @SubscribeEvent
    public static void onDamage(LivingDamageEvent event) {
        // Scales damage the player takes by each trait held; the factors multiply, so unlucky with
        // lucky gives 1.15 × 0.90 = 1.035, whatever the order.
        if (!(event.getEntity() instanceof Player player)) return;
        PlayerTraitDataProvider.ifPresent(player, data -> {
            if (!data.isConfigured()) return;
            float amount = event.getAmount();

            if (data.hasTrait("unlucky"))    amount *= 1.15f;
            if (data.hasTrait("lucky"))       amount *= 0.90f;
            if (data.hasTrait("resilient"))   amount *= 0.95f;
            if (data.hasTrait("hemophilia"))  amount *= 1.25f;

            // Cursed — 15% chance per hit to take extra damage
            if (data.hasTrait("cursed") && player.getRandom().nextFloat() < 0.15f) {
                amount *= 1.20f;
            }

            // Written back once, after every factor has been applied to the local copy.
            event.setAmount(amount);
        });
    }

    // ── Sharpshooter / Sniper: arrows shot by the player deal more damage ────

    @SubscribeEvent
    public static void onArrowHit(LivingDamageEvent event) {
        // Requires the arrow to be the direct damage source and a player to be its cause; the
        // shooter's traits then scale damage to any living target, and sharpshooter with sniper
        // gives 1.20 × 1.30 = 1.56.
        if (!(event.getSource().getDirectEntity() instanceof AbstractArrow)
                || !(event.getSource().getEntity() instanceof Player player)) return;
        PlayerTraitDataProvider.ifPresent(player, data -> {
            if (!data.isConfigured()) return;
            if (data.hasTrait("sharpshooter")) event.setAmount(event.getAmount() * 1.20f);
            if (data.hasTrait("sniper"))       event.setAmount(event.getAmount() * 1.30f);
        });
    }

    @SubscribeEvent
    public static void onFall(LivingFallEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        PlayerTraitDataProvider.ifPresent(player, data -> {
            if (!data.isConfigured()) return;
            // Doubling the distance before damage is worked out turns a 5-block fall into a
            // 10-block one, raising the damage far more than twice.
            if (data.hasTrait("brittle_bones")) {
                event.setDistance(event.getDistance() * 2.0f);
            }
        });
    }

    // ── Vampire: on kill a Monster heal 2 HP ─────────────────────────────────

    @SubscribeEvent
    public static void onKill(LivingDeathEvent event) {
        // The causing entity is the killer, so kills made with projectiles also count.
        if (!(event.getSource().getEntity() instanceof Player player)) return;
        if (player.level().isClientSide) return;
        PlayerTraitDataProvider.ifPresent(player, data -> {
            if (!data.isConfigured() || !data.hasTrait("vampire")) return;
            // Only Monster victims heal the player; kills of other mobs or of players give
            // nothing.
            if (event.getEntity() instanceof Monster) {
                player.heal(2.0f);
            }
        });
    }

    // ── Fragile: healing 15% less ─────────────────────────────────────────────

    @SubscribeEvent
    public static void onHeal(LivingHealEvent event) {
        // Reduces every heal the player receives, including the fast_healer, regenerator and
        // vampire heals triggered in this class: 2.0 becomes 1.7.
        if (!(event.getEntity() instanceof Player player)) return;
        PlayerTraitDataProvider.ifPresent(player, data -> {
            if (!data.isConfigured()) return;
            if (data.hasTrait("fragile")) {
                event.setAmount(event.getAmount() * 0.85f);
            }
        });
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Clears the cache so a disconnected player's entries do not stay in the maps.
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        HOSTILE_CACHE.remove(sp.getUUID());
        HOSTILE_CACHE_TIME.remove(sp.getUUID());
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private static boolean isSurrounded(Player player) {
        // Uses world game time rather than tickCount: a scan at time 1000 is reused at 1010 and
        // redone at 1020. A missing timestamp forces a scan, and a missing count reads as 0.
        UUID id = player.getUUID();
        long now = player.level().getGameTime();
        Long lastTime = HOSTILE_CACHE_TIME.get(id);
        if (lastTime == null || now - lastTime >= SCAN_INTERVAL) {
            int count = countHostileMobs(player);
            HOSTILE_CACHE.put(id, count);
            HOSTILE_CACHE_TIME.put(id, now);
            return count >= COWARD_THRESHOLD;
        }
        return HOSTILE_CACHE.getOrDefault(id, 0) >= COWARD_THRESHOLD;
    }

    private static int countHostileMobs(Player player) {
        // The box extends 12 blocks on each side; its corners reach beyond 12 blocks, so the
        // distance test below trims them except for mobs targeting this player.
        AABB box = player.getBoundingBox().inflate(12.0);
        int count = 0;
        for (Monster mob : player.level().getEntitiesOfClass(Monster.class, box, LivingEntity::isAlive)) {
            // 144 is 12 squared, comparing squared distance to avoid a square root.
            if (mob.getTarget() == player || mob.distanceToSqr(player) < 144.0) {
                if (++count >= COWARD_THRESHOLD) return count;
            }
        }
        return count;
    }

    /**
     * Every id applied anywhere must appear here, or clearTraits would leave that modifier on the
     * player.
     */
    private static void removeAllModifiers(Player player) {
        remove(player, Attributes.MOVEMENT_SPEED,  RUNNER);
        remove(player, Attributes.MOVEMENT_SPEED,  SLOW);
        remove(player, Attributes.ATTACK_DAMAGE,   STRONG);
        remove(player, Attributes.ATTACK_DAMAGE,   WEAK);
        remove(player, Attributes.MAX_HEALTH,      TOUGH);
        remove(player, Attributes.MAX_HEALTH,      FRAGILE);
        remove(player, Attributes.ATTACK_SPEED,    CLUMSY);
        remove(player, Attributes.ATTACK_DAMAGE,   COWARD_ATK);
        remove(player, Attributes.ARMOR,           COWARD_ARMOR);
        remove(player, Attributes.MOVEMENT_SPEED,  PHOTOPHOBIC);
        remove(player, Attributes.ARMOR,           RESILIENT);
        remove(player, Attributes.MOVEMENT_SPEED,  ATHLETIC);
        remove(player, Attributes.MOVEMENT_SPEED,  ASTHMATIC);
        remove(player, Attributes.MOVEMENT_SPEED,  CLAUSTRO);
        remove(player, Attributes.ATTACK_DAMAGE,   PACIFIST);
        remove(player, Attributes.MAX_HEALTH,      ANEMIC);
        remove(player, Attributes.ATTACK_DAMAGE,   SHARPSHOOTER);
        remove(player, Attributes.ATTACK_DAMAGE,   SNIPER);
        remove(player, Attributes.ATTACK_DAMAGE,   BERSERKER);
        remove(player, Attributes.MOVEMENT_SPEED,  ADRENALINE);
        remove(player, Attributes.MAX_HEALTH,      INDOMITABLE_HP);
        remove(player, Attributes.ARMOR,           INDOMITABLE_ARMOR);
        remove(player, Attributes.MOVEMENT_SPEED,  NYCTOPHOBIA);
        remove(player, Attributes.MOVEMENT_SPEED,  HYDROPHOBIC);
        remove(player, Attributes.MOVEMENT_SPEED,  EXHAUSTED);
        remove(player, Attributes.ATTACK_DAMAGE,   GLASS_CANNON_DMG);
        remove(player, Attributes.MAX_HEALTH,      GLASS_CANNON_HP);
        remove(player, Attributes.MOVEMENT_SPEED,  SCOUT);
        remove(player, Attributes.ARMOR,           THICK_SKIN);
        remove(player, Attributes.MOVEMENT_SPEED,  HOARDER);
        remove(player, Attributes.MOVEMENT_SPEED,  PARANOID);
    }

    private static void remove(Player player, Holder<Attribute> attr, ResourceLocation id) {
        AttributeInstance inst = player.getAttribute(attr);
        // Checking first skips attributes the player lacks and ids that are not present.
        if (inst != null && inst.getModifier(id) != null) {
            inst.removeModifier(id);
        }
    }

    /**
     * Defaults to ADD_MULTIPLIED_TOTAL, the percentage-style operation used by most traits.
     */
    private static void apply(Player player, Holder<Attribute> attr, ResourceLocation id,
                               double amount, boolean active) {
        apply(player, attr, id, amount, active, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }

    /**
     * Makes the attribute match the wanted state: inactive removes the modifier, active adds it,
     * and an identical existing modifier is kept. Permanent modifiers are saved with the player,
     * so after a reload they are found here and left unchanged.
     */
    private static void apply(Player player, Holder<Attribute> attr, ResourceLocation id,
                               double amount, boolean active, AttributeModifier.Operation op) {
        AttributeInstance inst = player.getAttribute(attr);
        // A player without this attribute gets nothing and no error.
        if (inst == null) return;
        AttributeModifier existing = inst.getModifier(id);
        if (!active) {
            if (existing != null) inst.removeModifier(id);
            return;
        }
        // Exact double comparison works because amounts are always the same constants passed from
        // this class.
        if (existing != null && existing.amount() == amount && existing.operation() == op) return;
        // Removal must come first because adding a modifier whose id is already present on the
        // attribute throws.
        if (existing != null) inst.removeModifier(id);
        inst.addPermanentModifier(new AttributeModifier(id, amount, op));
    }

    private static ResourceLocation modId(String path) {
        // All ids share the charactertrait namespace so they cannot clash with vanilla or other
        // modifiers.
        return ResourceLocation.fromNamespaceAndPath("charactertrait", path);
    }
}
