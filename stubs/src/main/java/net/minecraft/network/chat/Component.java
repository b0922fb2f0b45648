// Stand-in for Minecraft's Component: text, either literal or translated from the language file.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public interface Component {
    String getString();

    static Component literal(String text) {
        return () -> text;
    }

    static Component translatable(String key, Object... args) {
        return () -> Language.format(key, args);
    }
}
