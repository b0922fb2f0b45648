// Stand-in for the game that hosts the mod: it loads the mod as Forge would, keeps one server with its
// players and one client connected as the first player, fires the game's events, and reads actions
// from standard input to show what came of them as text.
package standin;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class Game {
    public final IEventBus modBus = new EventBus();
    public final MinecraftServer server = new MinecraftServer();
    public final Level level = new Level(false);
    public final Level clientLevel = new Level(true);
    public final Minecraft client = new Minecraft(server);
    private final Map<String, CompoundTag> savedPlayers = new HashMap<>();
    private final Set<String> ops = new HashSet<>();

    /** Loads the mod named in META-INF/mods.toml as Forge does, then starts the server. */
    public static Game start() throws Exception {
        Game game = new Game();
        URL toml = Thread.currentThread().getContextClassLoader().getResource("META-INF/mods.toml");
        Matcher modId;
        try (var in = toml.openStream()) {
            // Only the first modId in mods.toml is found, and by a pattern, while Forge parses the
            // TOML and loads each mod it lists.
            modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        if (!modId.find()) {
            throw new IllegalStateException("No modId in " + toml);
        }
        List<Class<?>> classes = modClasses(toml.toURI());
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId.group(1))) {
                type.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext(game.modBus));
            }
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // The subscriber's Dist list is not checked, so client-only classes are registered
            // too, unlike Forge, which skips subscribers not meant for the running side.
            if (subscriber != null && subscriber.modid().equals(modId.group(1))) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? game.modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        Language.load(modId.group(1));
        game.modBus.post(new RegisterCapabilitiesEvent());
        game.modBus.post(new FMLCommonSetupEvent());
        // Posted once at load here, while the game posts it each time server data is loaded or
        // reloaded, so commands are rebuilt then.
        post(new RegisterCommandsEvent(game.server.getCommandDispatcher()));
        return game;
    }

    private static List<Class<?>> modClasses(URI toml) throws Exception {
        if ("jar".equals(toml.getScheme())) {
            try {
                FileSystems.newFileSystem(toml, Map.of());
            } catch (FileSystemAlreadyExistsException ignored) {
                // opened by an earlier game
            }
        }
        Path root = Path.of(toml).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                if (name.endsWith(".class")) {
                    // Each class under the mod's root is loaded to read its annotations, while
                    // Forge scans the class files for them without loading the classes.
                    classes.add(Class.forName(name.substring(0, name.length() - 6), false,
                            Thread.currentThread().getContextClassLoader()));
                }
            }
        }
        return classes;
    }

    private static void post(Event event) {
        MinecraftForge.EVENT_BUS.post(event);
    }

    /** The client's player on the server. */
    public ServerPlayer player() {
        return client.player == null ? null : server.getPlayerList().getPlayer(client.player.getUUID());
    }

    private ServerPlayer newPlayer(String name) {
        ServerPlayer player = new ServerPlayer(server, level, name);
        // Operators get level 2 here, while a vanilla server gives them level 4 unless its
        // settings say otherwise.
        player.setPermissionLevel(ops.contains(name) ? 2 : 0);
        return player;
    }

    private void addToWorld(ServerPlayer player, boolean withClient) {
        server.getPlayerList().getPlayers().add(player);
        level.addFreshEntity(player);
        if (withClient) {
            client.level = clientLevel;
            client.player = new LocalPlayer(clientLevel, player.getName().getString());
        }
        post(new EntityJoinLevelEvent(player, level));
    }

    private void removeFromWorld(ServerPlayer player) {
        server.getPlayerList().getPlayers().remove(player);
        level.removeEntity(player);
        player.invalidateCaps();
    }

    /** A player logs in, loaded from their save if any; the client connects as this player when asked. */
    public ServerPlayer login(String name, boolean withClient) {
        ServerPlayer player = newPlayer(name);
        CompoundTag saved = savedPlayers.get(name);
        if (saved != null) {
            player.load(saved);
        }
        post(new PlayerEvent.LoadFromFile(player));
        addToWorld(player, withClient);
        post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** A player logs out and is saved with their capabilities and persistent data. */
    public void logout(ServerPlayer player) {
        post(new PlayerEvent.PlayerLoggedOutEvent(player));
        savedPlayers.put(player.getName().getString(), player.saveWithoutId(new CompoundTag()));
        post(new PlayerEvent.SaveToFile(player));
        removeFromWorld(player);
        if (player == player()) {
            client.player = null;
            client.level = null;
            client.screen = null;
        }
    }

    /** The client's player dies and respawns as a new player object. */
    public ServerPlayer die() {
        ServerPlayer old = player();
        // The death event is posted without the player's health reaching zero, which is what sets
        // it off in the game.
        post(new LivingDeathEvent(old, new DamageSource(null)));
        removeFromWorld(old);
        ServerPlayer respawned = newPlayer(old.getName().getString());
        post(new PlayerEvent.Clone(respawned, old, true));
        client.screen = null;
        addToWorld(respawned, true);
        post(new PlayerEvent.PlayerRespawnEvent(respawned));
        return respawned;
    }

    /** Game ticks: each server player's tick, then the client's. */
    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            level.tickTime();
            clientLevel.tickTime();
            for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) {
                post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
                player.tick();
                post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            }
            // The client's player gets no PlayerTickEvent here, while Forge posts one for each
            // player on both sides every tick; no server or level tick events are posted either.
            if (client.player != null) {
                post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
                client.player.tick();
                post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            }
        }
    }

    /** Runs a chat command (without its slash) as the player; a command that fails to parse is reported to them. */
    public CommandSourceStack command(ServerPlayer player, String command) {
        CommandSourceStack source = player.createCommandSourceStack();
        // Only syntax errors are caught, while the game also catches other exceptions a command
        // throws and reports them to its sender.
        try {
            server.getCommandDispatcher().execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
        return source;
    }

    public void op(ServerPlayer player) {
        ops.add(player.getName().getString());
        player.setPermissionLevel(2);
    }

    /** A condition of the client's player and the world; returns what was set. */
    public String set(String what, String value) throws ReflectiveOperationException {
        ServerPlayer player = player();
        boolean on = value.equals("on") || value.equals("true");
        switch (what) {
            case "light" -> {
                level.setBlockLight(Integer.parseInt(value));
                clientLevel.setBlockLight(Integer.parseInt(value));
            }
            case "sky" -> {
                level.setSkyLight(Integer.parseInt(value));
                clientLevel.setSkyLight(Integer.parseInt(value));
            }
            case "time" -> {
                level.setDayTime(Long.parseLong(value));
                clientLevel.setDayTime(Long.parseLong(value));
            }
            case "water" -> player.setInWater(on);
            case "sprinting" -> player.setSprinting(on);
            case "crouching" -> player.setShiftKeyDown(on);
            case "food" -> player.getFoodData().setFoodLevel(Integer.parseInt(value));
            case "health" -> player.setHealth(Float.parseFloat(value));
            case "y" -> player.setPos(0, Double.parseDouble(value), 0);
            case "monsters" -> {
                level.getEntitiesOfClass(Monster.class, player.getBoundingBox().inflate(64), m -> true)
                        .forEach(level::removeEntity);
                for (int i = 0; i < Integer.parseInt(value); i++) {
                    Monster monster = new Monster(level);
                    monster.setPos(2, player.getY(), i);
                    level.addFreshEntity(monster);
                }
            }
            case "held" -> player.setMainHandItem(value.equals("none") ? ItemStack.EMPTY
                    : new ItemStack((Item) Items.class.getField(value.toUpperCase()).get(null)));
            case "slots" -> {
                for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                    player.getInventory().setItem(i, i < Integer.parseInt(value) ? new ItemStack(Items.COBBLESTONE) : ItemStack.EMPTY);
                }
            }
            default -> {
                return "unknown condition " + what
                        + "; try light, sky, time, water, sprinting, crouching, food, health, y, monsters, held, slots";
            }
        }
        return what + " set to " + value;
    }

    /** The open screen as text: each string drawn once with its position, then each widget. */
    public String look() {
        Screen screen = client.screen;
        if (screen == null) {
            return "no screen open";
        }
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, -1, -1, 0);
        List<GuiGraphics.Drawn> once = new ArrayList<>();
        for (GuiGraphics.Drawn drawn : graphics.drawn()) {
            // outlined text is drawn around its place first: keep only the last, centred one
            once.removeIf(o -> o.text().equals(drawn.text())
                    && Math.abs(o.x() - drawn.x()) <= 2 && Math.abs(o.y() - drawn.y()) <= 2);
            once.add(drawn);
        }
        StringBuilder out = new StringBuilder("screen: " + screen.getTitle().getString());
        once.forEach(d -> out.append(String.format("%n  \"%s\" at %d,%d", d.text(), d.x(), d.y())));
        for (AbstractWidget widget : screen.children()) {
            String label = widget instanceof EditBox box ? "edit box \"" + box.getValue() + "\""
                    + (box.getValue().isEmpty() && box.getHint() != null ? " hint \"" + box.getHint().getString() + "\"" : "")
                    : "button \"" + widget.getMessage().getString() + "\"";
            out.append(String.format("%n  %s at %d,%d size %dx%d%s%s", label, widget.getX(), widget.getY(),
                    widget.getWidth(), widget.getHeight(), widget.active ? "" : " inactive",
                    widget.getTooltip() == null ? "" : " tooltip \"" + widget.getTooltip().message().getString() + "\""));
        }
        return out.toString();
    }

    /** Health, food, air, the client's gamma and each attribute's value with its modifiers. */
    public String stats() {
        ServerPlayer player = player();
        StringBuilder out = new StringBuilder(String.format("health %.2f/%.2f food %d exhaustion %.2f air %d gamma %.2f",
                player.getHealth(), player.getMaxHealth(), player.getFoodData().getFoodLevel(),
                player.getFoodData().getExhaustionLevel(), player.getAirSupply(), client.options.gamma().get()));
        for (Holder<Attribute> attribute : Attributes.ALL) {
            AttributeInstance instance = player.getAttribute(attribute);
            out.append(String.format("%n  %s %.3f", attribute.value().getDescriptionId(), instance.getValue()));
            instance.getModifiers().forEach(m -> out.append(String.format(" [%s %+.2f %s]", m.id(), m.amount(), m.operation())));
        }
        return out.toString();
    }

    /** One action of the example; returns what came of it. */
    public String act(String line) throws Exception {
        String[] words = line.trim().split(" +");
        ServerPlayer player = player();
        Screen before = client.screen;
        String result = switch (words[0]) {
            case "look" -> look();
            case "click" -> client.screen != null
                    && client.screen.mouseClicked(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0)
                    ? "clicked" : "nothing to click there";
            case "scroll" -> client.screen != null && client.screen.mouseScrolled(Double.parseDouble(words[1]),
                    Double.parseDouble(words[2]), 0, Double.parseDouble(words[3])) ? "scrolled" : "nothing to scroll there";
            case "type" -> {
                EditBox box = client.screen == null ? null : (EditBox) client.screen.children().stream()
                        .filter(EditBox.class::isInstance).findFirst().orElse(null);
                if (box == null) {
                    yield "no edit box here";
                }
                box.setValue(line.trim().length() > 4 ? line.trim().substring(5) : "");
                yield "typed \"" + box.getValue() + "\"";
            }
            case "esc" -> client.screen != null && client.screen.keyPressed(Screen.KEY_ESCAPE, 0, 0) ? "esc" : "esc ignored";
            case "op" -> {
                op(player);
                yield player.getName().getString() + " is an operator";
            }
            case "join" -> login(words[1], false).getName().getString() + " joined";
            case "tick" -> {
                tick(Integer.parseInt(words[1]));
                yield words[1] + " ticks";
            }
            case "set" -> set(words[1], words[2]);
            // hurt gives the damage dealt here, whereas Minecraft's returns whether any was taken.
            case "hurt" -> String.format("took %.2f damage", player.hurt(new DamageSource(null), Float.parseFloat(words[1])));
            case "fall" -> {
                player.fallDistance = Float.parseFloat(words[1]);
                // The landing is forced by calling causeFallDamage with a multiplier of 1 after
                // one tick, rather than by the player reaching the ground as in the game.
                tick(1);
                yield String.format("landed, took %.2f damage", player.causeFallDamage(player.fallDistance, 1.0f));
            }
            case "heal" -> {
                player.heal(Float.parseFloat(words[1]));
                yield String.format("health %.2f", player.getHealth());
            }
            case "kill" -> {
                // No monster takes damage or is removed; only the death event is posted, with the
                // player as its source.
                post(new LivingDeathEvent(new Monster(level), new DamageSource(player)));
                yield String.format("killed a monster, health %.2f", player.getHealth());
            }
            case "shoot" -> {
                // an arrow from a fully drawn bow: Minecraft's base damage 2 times its speed 3, without the critical bonus
                float damage = new Monster(level).hurt(new DamageSource(new AbstractArrow(level), player), 6);
                yield String.format("the arrow hit a monster for %.2f damage", damage);
            }
            case "mine" -> {
                // The event carries only a base speed of 1 here, while Forge's also gives the
                // block state and position being broken.
                PlayerEvent.BreakSpeed event = new PlayerEvent.BreakSpeed(player, 1.0f);
                post(event);
                yield String.format("break speed %.4f", event.getNewSpeed());
            }
            case "die" -> die().getName().getString() + " died and respawned";
            case "relog" -> {
                logout(player);
                yield login(player.getName().getString(), true).getName().getString() + " logged in again";
            }
            case "stats" -> stats();
            default -> line.startsWith("/") ? (command(player, line.substring(1)).failures.isEmpty() ? "command done" : "command failed")
                    : "unknown action; try look, click X Y, scroll X Y AMOUNT, type TEXT, esc, /ct ..., op, join NAME,"
                    + " tick N, set WHAT VALUE, hurt N, fall N, heal N, kill, shoot, mine, die, relog, stats, quit";
        };
        if (client.screen != before && !words[0].equals("look")) {
            result += client.screen == null ? "\nscreen closed" : "\nscreen: " + client.screen.getTitle().getString();
        }
        return result;
    }

    public static void main(String[] args) throws Exception {
        Game game = start();
        game.login("Steve", true);
        String result = "Steve joined" + (game.client.screen == null ? "" : "\nscreen: " + game.client.screen.getTitle().getString());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        int shown = 0;
        for (String line = ""; line != null && !line.trim().equals("quit"); line = in.readLine()) {
            if (!line.isBlank()) {
                System.out.println("> " + line);
                try {
                    result = game.act(line);
                } catch (Exception e) {
                    result = "could not do that: " + e;
                }
            }
            for (; shown < game.client.shown.size(); shown++) {
                System.out.println("[Steve sees] " + game.client.shown.get(shown));
            }
            if (result != null) {
                System.out.println(result);
                result = null;
            }
        }
    }
}
