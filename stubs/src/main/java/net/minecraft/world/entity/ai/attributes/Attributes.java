// Stand-in for Minecraft's Attributes, each with its base value for a player.
package net.minecraft.world.entity.ai.attributes;

import java.util.List;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> ARMOR = register("armor", 0.0, 0.0, 30.0);
    public static final Holder<Attribute> ATTACK_DAMAGE = register("attack_damage", 1.0, 0.0, 2048.0);
    public static final Holder<Attribute> ATTACK_SPEED = register("attack_speed", 4.0, 0.0, 1024.0);
    public static final Holder<Attribute> MAX_HEALTH = register("max_health", 20.0, 1.0, 1024.0);
    public static final Holder<Attribute> MOVEMENT_SPEED = register("movement_speed", 0.1, 0.0, 1024.0);
    public static final List<Holder<Attribute>> ALL = List.of(ARMOR, ATTACK_DAMAGE, ATTACK_SPEED, MAX_HEALTH, MOVEMENT_SPEED);

    private Attributes() {
    }

    private static Holder<Attribute> register(String name, double base, double min, double max) {
        // Holder.direct wraps each attribute without registering it, unlike Minecraft, which
        // registers every attribute in its built-in registry.
        return Holder.direct(new Attribute("attribute.name.generic." + name, base, min, max));
    }
}
