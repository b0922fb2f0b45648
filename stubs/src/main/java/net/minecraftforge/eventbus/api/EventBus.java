// Stand-in for Forge's event bus: calls each listener whose event type the posted event is.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

public class EventBus implements IEventBus {
    private final Set<Class<?>> registered = new HashSet<>();
    private final List<Method> methods = new ArrayList<>();
    private final List<Consumer<Event>> consumers = new ArrayList<>();

    @Override
    public void register(Class<?> target) {
        if (!registered.add(target)) {
            return;
        }
        for (Method method : target.getDeclaredMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterCount() == 1) {
                method.setAccessible(true);
                methods.add(method);
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        consumers.add((Consumer<Event>) listener);
    }

    @Override
    public void post(Event event) {
        // Methods run before lambda listeners, each in registration order, with no priorities as
        // Forge's bus has.
        for (Method method : List.copyOf(methods)) {
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(null, event);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        for (Consumer<Event> consumer : List.copyOf(consumers)) {
            try {
                consumer.accept(event);
            } catch (ClassCastException e) {
                // A lambda's event type cannot be read back: a cast failing right at the call means another type.
                if (!e.getStackTrace()[0].getClassName().equals(EventBus.class.getName())) {
                    throw e;
                }
            }
        }
    }
}
