// Stand-in for Minecraft's LivingEntity: health, attributes and held items, with Forge's damage,
// fall and heal events fired where Minecraft fires them.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;

public class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private float health;
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;

    public LivingEntity(Level level, String name, UUID uuid) {
        super(level, name, uuid);
        this.health = getMaxHealth();
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        // Any attribute is created on first use here, where Minecraft returns null for one the
        // entity's type does not have.
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    public float getMaxHealth() {
        return (float) getAttribute(Attributes.MAX_HEALTH).getValue();
    }

    /** Health never reads above the current maximum. */
    public float getHealth() {
        return Math.min(health, getMaxHealth());
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(health, getMaxHealth()));
    }

    public boolean isAlive() {
        return getHealth() > 0;
    }

    public void heal(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getAmount() > 0 && getHealth() > 0) {
            setHealth(getHealth() + event.getAmount());
        }
    }

    /** Takes damage; returns what was taken after the listeners of LivingDamageEvent changed it. */
    public float hurt(DamageSource source, float amount) {
        // Only LivingDamageEvent fires here, with no attack or hurt event, armor, absorption or
        // invulnerability time as in Minecraft, and the result is the amount taken rather than a
        // boolean.
        LivingDamageEvent event = new LivingDamageEvent(this, source, amount);
        MinecraftForge.EVENT_BUS.post(event);
        setHealth(getHealth() - event.getAmount());
        return event.getAmount();
    }

    /** Lands after falling: a block of damage for each block past three. */
    public float causeFallDamage(float distance, float multiplier) {
        LivingFallEvent event = new LivingFallEvent(this, distance, multiplier);
        MinecraftForge.EVENT_BUS.post(event);
        fallDistance = 0;
        int damage = (int) Math.ceil((event.getDistance() - 3.0f) * event.getDamageMultiplier());
        return damage > 0 ? hurt(new DamageSource(null), damage) : 0;
    }

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public void setMainHandItem(ItemStack stack) {
        this.mainHand = stack;
    }

    public ItemStack getOffhandItem() {
        return offHand;
    }
}
