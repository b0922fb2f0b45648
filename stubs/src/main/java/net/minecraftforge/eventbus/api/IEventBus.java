// Stand-in for Forge's IEventBus: registers listeners and posts events to them.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Registers the static @SubscribeEvent methods of a class; a class already registered is left as it is. */
    void register(Class<?> target);

    <T extends Event> void addListener(Consumer<T> listener);

    void post(Event event);
}
