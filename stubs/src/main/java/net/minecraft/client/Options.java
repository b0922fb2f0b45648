// Stand-in for Minecraft's Options: the video settings the mod reads.
package net.minecraft.client;

public class Options {
    private final OptionInstance<Double> gamma = new OptionInstance<>(0.5, v -> v >= 0 && v <= 1);

    public OptionInstance<Double> gamma() {
        return gamma;
    }
}
