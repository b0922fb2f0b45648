// Stand-in for Minecraft's Level: one uniform world with its light, time, time of day and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public class Level {
    public final boolean isClientSide;
    private final List<Entity> entities = new ArrayList<>();
    private int skyLight = 15;
    private int blockLight;
    private long gameTime;
    private long dayTime;

    public Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public int getBrightness(LightLayer layer, BlockPos pos) {
        return layer == LightLayer.SKY ? skyLight : blockLight;
    }

    /** Only a spot open to the sky gets full sky light. */
    public boolean canSeeSky(BlockPos pos) {
        return skyLight == 15;
    }

    /**
     * Sky light is not dimmed at night here, unlike Minecraft's.
     */
    public int getMaxLocalRawBrightness(BlockPos pos) {
        return Math.max(skyLight, blockLight);
    }

    public void setSkyLight(int skyLight) {
        this.skyLight = skyLight;
    }

    public void setBlockLight(int blockLight) {
        this.blockLight = blockLight;
    }

    public long getGameTime() {
        return gameTime;
    }

    /** Day from sunrise (0) to sunset (12000), night until 24000; the sky light layer stays as it is. */
    public boolean isDay() {
        return dayTime % 24000 < 12000;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public void tickTime() {
        gameTime++;
    }

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }
}
