// Stand-in for Forge's PacketDistributor: where a message goes, to the server or to one player.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor<T> {
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>();
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    private PacketDistributor() {
    }

    public PacketTarget noArg() {
        return new PacketTarget(this, null);
    }

    public PacketTarget with(T target) {
        return new PacketTarget(this, target);
    }

    public record PacketTarget(PacketDistributor<?> distributor, Object target) {
    }
}
