/*
 * Registers the /ct command tree, which prints a player's trait build to the command source and
 * lets permission-level-2 sources force a player to rebuild. With no argument it shows the
 * executor's own build. With a player argument it shows that player's build only if canViewOther
 * allows it, and the nested rebuild literal runs adminRebuild. Each path reads the target's
 * PlayerTraitData through PlayerTraitDataProvider. Each fails with a translated message and
 * returns 0 when the capability is absent.
 */
package com.pelleno.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.pelleno.data.PlayerProfileStorage;
import com.pelleno.data.PlayerTraitData;
import com.pelleno.data.PlayerTraitDataProvider;
import com.pelleno.network.ModNetwork;
import com.pelleno.network.packet.SyncTraitDataPacket;
import com.pelleno.trait.TraitDefinition;
import com.pelleno.trait.TraitRegistry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class CTCommand {
    private CTCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> ct = Commands.literal("ct");
        // getPlayerOrException throws when the source is not a player, such as the console, so
        // bare /ct works only for players.
        ct.executes(ctx -> showBuild(ctx, ctx.getSource().getPlayerOrException()));
        // The rebuild literal sits under the player argument, giving /ct <player> rebuild. Its
        // requires check hides it from sources below permission level 2, while viewing stays open
        // to everyone who passes canViewOther.
        ct.then(Commands.argument("player", EntityArgument.player())
                .executes(ctx -> {
                    ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
                    if (!canViewOther(ctx.getSource(), target)) {
                        ctx.getSource().sendFailure(Component.translatable("command.charactertrait.view_denied"));
                        return 0;
                    }
                    return showBuild(ctx, target);
                })
                .then(Commands.literal("rebuild")
                        .requires(source -> source.hasPermission(2))
                        .executes(CTCommand::adminRebuild)));
        dispatcher.register(ct);
    }

    /**
     * Clears the target's confirmed build so they must choose again, then merges and rewrites
     * their persisted profiles. It then sends them the packet built by openTraitScreen. Passing
     * true to sendSuccess also relays the message to other operators, unlike the listing in
     * showBuild.
     */
    private static int adminRebuild(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
        if (!PlayerTraitDataProvider.has(target)) {
            ctx.getSource().sendFailure(Component.translatable("command.charactertrait.capability_missing"));
            return 0;
        }
        PlayerTraitData data = PlayerTraitDataProvider.get(target);
        data.forceRebuild();
        PlayerProfileStorage.sync(target, data);
        ModNetwork.sendToPlayer(target, SyncTraitDataPacket.openTraitScreen(data, true));
        ctx.getSource().sendSuccess(() -> Component.translatable("command.charactertrait.rebuild_success", target.getDisplayName()), true);
        return 1;
    }

    /**
     * Level-2 sources may view anyone. Any other source may view only itself, compared by UUID. A
     * non-player source without the permission gets a null executor and is refused.
     */
    private static boolean canViewOther(CommandSourceStack source, ServerPlayer target) throws CommandSyntaxException {
        if (source.hasPermission(2)) {
            return true;
        }
        ServerPlayer executor = source.getPlayer();
        return executor != null && executor.getUUID().equals(target.getUUID());
    }

    /**
     * The command result is the number of listed traits, so a configured build with no resolvable
     * traits still reports success text but returns 0.
     */
    private static int showBuild(CommandContext<CommandSourceStack> ctx, ServerPlayer target) {
        CommandSourceStack source = ctx.getSource();
        if (!PlayerTraitDataProvider.has(target)) {
            source.sendFailure(Component.translatable("command.charactertrait.capability_missing"));
            return 0;
        }

        PlayerTraitData data = PlayerTraitDataProvider.get(target);
        if (!data.isConfigured()) {
            source.sendFailure(Component.translatable("command.charactertrait.not_configured", target.getDisplayName()));
            return 0;
        }

        List<TraitDefinition> traits = new ArrayList<>();
        // Ids that TraitRegistry does not know are skipped in the listing, but the remaining-point
        // figure below is still computed from every active id.
        for (String id : data.getActiveTraits()) {
            TraitRegistry.get(id).ifPresent(traits::add);
        }
        // Sorting by the displayed name string gives an alphabetical listing instead of HashSet
        // iteration order.
        traits.sort(Comparator.comparing(t -> t.getName().getString()));

        int remaining = TraitRegistry.calculateRemainingPoints(data.getActiveTraits());
        source.sendSuccess(() -> Component.translatable(
                "command.charactertrait.build_header", target.getDisplayName(), remaining), false);

        for (TraitDefinition trait : traits) {
            // Positive traits get a "-" prefix and all others "+", so a positive trait whose
            // points() is 3 prints as "-3".
            String sign = trait.isPositive() ? "-" : "+";
            source.sendSuccess(() -> Component.translatable(
                    "command.charactertrait.build_line", trait.getName().getString(), sign + trait.points()), false);
        }

        // getProfileNames returns a TreeSet, so the joined names appear in sorted order.
        if (!data.getProfileNames().isEmpty()) {
            source.sendSuccess(() -> Component.translatable(
                    "command.charactertrait.build_profiles_list", String.join(", ", data.getProfileNames())), false);
        }

        return traits.size();
    }
}
