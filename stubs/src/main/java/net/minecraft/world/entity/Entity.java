// Stand-in for Minecraft's Entity with Forge's capability and persistent-data patches: position, motion,
// water, air, capabilities attached at creation, and a save/load of its capabilities and persistent data.
package net.minecraft.world.entity;

import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public class Entity implements ICapabilityProvider {
    /**
     * An empty lookup is handed to each capability on save and load here, not the level's
     * registries as in Forge.
     */
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() { };

    public int tickCount;
    public float fallDistance;
    private final Level level;
    private final String name;
    private final UUID uuid;
    private final RandomSource random = RandomSource.create();
    private final Map<ResourceLocation, ICapabilityProvider> capabilities;
    private boolean capabilitiesValid = true;
    private CompoundTag persistentData = new CompoundTag();
    private double x;
    private double y = 64;
    private double z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean inWater;
    private boolean sprinting;
    private boolean shiftKeyDown;
    private int airSupply = 300;

    public Entity(Level level, String name, UUID uuid) {
        this.level = level;
        this.name = name;
        this.uuid = uuid;
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(this);
        MinecraftForge.EVENT_BUS.post(event);
        this.capabilities = event.getCapabilities();
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public Component getDisplayName() {
        return getName();
    }

    public RandomSource getRandom() {
        return random;
    }

    /** One game tick: air runs out under water and comes back above it. */
    public void tick() {
        tickCount++;
        // Air stops at zero and no drowning damage follows, unlike Minecraft, where air drops to
        // -20 before the entity is hurt; the test is isInWater, not the eyes being under water.
        airSupply = inWater ? Math.max(airSupply - 1, 0) : Math.min(airSupply + 4, getMaxAirSupply());
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getY() {
        return y;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public AABB getBoundingBox() {
        // Every entity gets a player-sized box here, 0.6 wide and 1.8 tall, where Minecraft sizes
        // it by entity type and pose.
        return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3);
    }

    public double distanceToSqr(Entity other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public boolean isInWater() {
        return inWater;
    }

    public void setInWater(boolean inWater) {
        this.inWater = inWater;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean isCrouching() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public int getAirSupply() {
        return airSupply;
    }

    public void setAirSupply(int airSupply) {
        this.airSupply = airSupply;
    }

    public int getMaxAirSupply() {
        return 300;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (capabilitiesValid) {
            for (ICapabilityProvider provider : capabilities.values()) {
                LazyOptional<T> found = provider.getCapability(cap, side);
                if (found.resolve().isPresent()) {
                    return found;
                }
            }
        }
        return LazyOptional.empty();
    }

    public void invalidateCaps() {
        capabilitiesValid = false;
    }

    public void reviveCaps() {
        capabilitiesValid = true;
    }

    /** Writes each saved capability under ForgeCaps, then the persistent data under ForgeData. */
    @SuppressWarnings("unchecked")
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Only capabilities and persistent data are saved here; position, motion, air and UUID are
        // not, whereas Minecraft's save writes them all.
        CompoundTag caps = new CompoundTag();
        capabilities.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable<?> saved) {
                caps.put(key.toString(), ((INBTSerializable<Tag>) saved).serializeNBT(REGISTRIES));
            }
        });
        tag.put("ForgeCaps", caps);
        tag.put("ForgeData", persistentData.copy());
        return tag;
    }

    /** Reads the persistent data, then hands each saved capability its tag. */
    @SuppressWarnings("unchecked")
    public void load(CompoundTag tag) {
        persistentData = tag.getCompound("ForgeData").copy();
        CompoundTag caps = tag.getCompound("ForgeCaps");
        capabilities.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable<?> saved && caps.contains(key.toString())) {
                ((INBTSerializable<CompoundTag>) saved).deserializeNBT(REGISTRIES, caps.getCompound(key.toString()));
            }
        });
    }
}
