// Stand-in for Minecraft's CommandSourceStack: a player running a command, at a permission level;
// it keeps what the command said and shows it to the player.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    public final List<String> successes = new ArrayList<>();
    public final List<String> failures = new ArrayList<>();
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer getServer() {
        return player.server;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    /**
     * broadcastToAdmins is ignored here; Minecraft would also tell operators who have command
     * feedback on.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        Component text = message.get();
        successes.add(text.getString());
        player.displayClientMessage(text, false);
    }

    public void sendFailure(Component message) {
        // The failure is kept and shown as written, not styled red as Minecraft's failures are.
        failures.add(message.getString());
        player.displayClientMessage(message, false);
    }
}
