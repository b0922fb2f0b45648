// Stand-in for Minecraft's AbstractArrow: an arrow shot by an entity.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class AbstractArrow extends Entity {

    public AbstractArrow(Level level) {
        super(level, "Arrow", UUID.randomUUID());
    }
}
