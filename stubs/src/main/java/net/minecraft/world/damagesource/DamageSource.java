// Stand-in for Minecraft's DamageSource: what dealt damage (an arrow, say), and the entity behind it if any.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Entity directEntity;
    private final Entity entity;

    public DamageSource(Entity entity) {
        this(entity, entity);
    }

    public DamageSource(Entity directEntity, Entity entity) {
        this.directEntity = directEntity;
        this.entity = entity;
    }

    public Entity getDirectEntity() {
        return directEntity;
    }

    public Entity getEntity() {
        return entity;
    }
}
