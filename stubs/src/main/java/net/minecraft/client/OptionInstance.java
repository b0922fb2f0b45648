// Stand-in for Minecraft's OptionInstance: one setting's value, kept within the values it accepts.
package net.minecraft.client;

import java.util.function.Predicate;

public class OptionInstance<T> {
    private final T initialValue;
    private final Predicate<T> accepts;
    private T value;

    public OptionInstance(T value, Predicate<T> accepts) {
        this.initialValue = value;
        this.accepts = accepts;
        this.value = value;
    }

    public T get() {
        return value;
    }

    /** As in Minecraft, a value the option doesn't accept is logged and the initial value taken instead. */
    public void set(T value) {
        if (!accepts.test(value)) {
            System.err.println("Illegal option value " + value);
            value = initialValue;
        }
        this.value = value;
    }
}
