// Stand-in for Minecraft's Monster: a hostile mob, which may target an entity.
package net.minecraft.world.entity.monster;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Monster extends LivingEntity {
    private LivingEntity target;

    public Monster(Level level) {
        super(level, "Zombie", UUID.randomUUID());
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }
}
