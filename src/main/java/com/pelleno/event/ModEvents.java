/*
 * Forge event handlers that attach trait data to each Player and keep it in step with profile
 * storage and the client. The capability is registered once and attached per player. On clone, the
 * old player's data is saved, copied into the new player, overlaid with stored profile data and,
 * after a death, given death handling. Login and respawn sync storage and then send packets;
 * logout and file saves persist; joining a level and file loads restore.
 */
package com.pelleno.event;

import com.pelleno.command.CTCommand;
import com.pelleno.data.PlayerProfileStorage;
import com.pelleno.data.PlayerTraitData;
import com.pelleno.data.PlayerTraitDataProvider;
import com.pelleno.network.ModNetwork;
import com.pelleno.network.packet.OpenDeathChoicePacket;
import com.pelleno.network.packet.SyncTraitDataPacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "charactertrait")
public class ModEvents {

    @SubscribeEvent
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.register(PlayerTraitData.class);
    }

    @SubscribeEvent
    public static void attachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Non-player entities get no trait capability, so every later optional lookup on them
        // would be empty.
        if (event.getObject() instanceof Player player) {
            event.addCapability(PlayerTraitDataProvider.IDENTIFIER, new PlayerTraitDataProvider(player));
        }
    }

    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        CTCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        Player oldPlayer = event.getOriginal();
        Player newPlayer = event.getEntity();
        // The old player's capabilities are invalidated by now; revive them long enough to read the data.
        oldPlayer.reviveCaps();
        // A missing capability yields null, which skips both the save and the copy below.
        PlayerTraitData oldData = PlayerTraitDataProvider.optional(oldPlayer).orElse(null);
        if (oldData != null) {
            // Persisting first means the restore below reads the old player's latest values rather
            // than stale stored ones.
            PlayerProfileStorage.persist(oldPlayer, oldData);
        }

        PlayerTraitDataProvider.optional(newPlayer).ifPresent(newData -> {
            if (oldData != null) {
                newData.copyFrom(oldData);
            }
            PlayerProfileStorage.restore(newPlayer, newData);
            // Clone also fires when a player returns from the End; wasDeath is false then, so only
            // real deaths run the death handling.
            if (event.isWasDeath()) {
                newData.onPlayerDeath();
            }
            // Saves the state after death handling so a later restore reads it back.
            PlayerProfileStorage.persist(newPlayer, newData);
        });
        // Invalidates again the capabilities revived above, once reading is done.
        oldPlayer.invalidateCaps();
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Restores only on the server; client levels and non-server players are skipped.
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer) || event.getLevel().isClientSide()) {
            return;
        }

        PlayerTraitDataProvider.optional(serverPlayer).ifPresent(data ->
                PlayerProfileStorage.restore(serverPlayer, data));
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) {
            return;
        }

        PlayerTraitDataProvider.optional(serverPlayer).ifPresent(data -> {
            PlayerProfileStorage.sync(serverPlayer, data);
            // An unconfigured player gets the trait screen packet with its flag set instead of the
            // normal sync, so no trait effects are applied until setup.
            if (!data.isConfigured()) {
                ModNetwork.sendToPlayer(serverPlayer, SyncTraitDataPacket.openTraitScreen(data, true));
            } else {
                syncPlayer(serverPlayer, data);
            }
        });
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) {
            return;
        }

        PlayerTraitDataProvider.optional(serverPlayer).ifPresent(data -> {
            PlayerProfileStorage.sync(serverPlayer, data);
            // The client receives current data before any death choice screen is opened.
            syncPlayer(serverPlayer, data);
            // Only a pending respec opens the death choice screen; the packet carries whether self
            // respec and renaissance are available.
            if (data.isPendingRespec()) {
                ModNetwork.sendToPlayer(serverPlayer,
                        new OpenDeathChoicePacket(data.canSelfRespec(), data.hasRenaissance()));
            }
        });
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) {
            return;
        }

        PlayerTraitDataProvider.optional(serverPlayer).ifPresent(data ->
                PlayerProfileStorage.persist(serverPlayer, data));
    }

    @SubscribeEvent
    public static void onSaveToFile(PlayerEvent.SaveToFile event) {
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) {
            return;
        }

        PlayerTraitDataProvider.optional(serverPlayer).ifPresent(data ->
                PlayerProfileStorage.persist(serverPlayer, data));
    }

    @SubscribeEvent
    public static void onLoadFromFile(PlayerEvent.LoadFromFile event) {
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) {
            return;
        }

        PlayerTraitDataProvider.optional(serverPlayer).ifPresent(data ->
                PlayerProfileStorage.restore(serverPlayer, data));
    }

    /**
     * Sends the full data and then reapplies trait effects, but only for configured players.
     */
    private static void syncPlayer(ServerPlayer player, PlayerTraitData data) {
        ModNetwork.sendToPlayer(player, new SyncTraitDataPacket(data));
        if (data.isConfigured()) {
            TraitEffectHandler.applyAllTraits(player, data);
        }
    }
}
