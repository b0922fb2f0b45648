// Stand-in for Minecraft's Language: the English texts of each loaded mod's assets/<modid>/lang/en_us.json.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;

public final class Language {
    /**
     * Only %s and %% are placeholders here; Minecraft also reads positional ones such as %1$s.
     */
    private static final Pattern ARGUMENT = Pattern.compile("%(s|%)");
    private static final Map<String, String> TEXTS = new HashMap<>();

    private Language() {
    }

    public static void load(String modId) {
        String path = "assets/" + modId + "/lang/en_us.json";
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
            if (in != null) {
                TEXTS.putAll(new Gson().<Map<String, String>>fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<Map<String, String>>() { }.getType()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The text of the key with each %s filled by the next argument; a missing key reads as the key. */
    public static String format(String key, Object... args) {
        Matcher matcher = ARGUMENT.matcher(TEXTS.getOrDefault(key, key));
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            String value = "%";
            if (matcher.group(1).equals("s")) {
                Object arg = next < args.length ? args[next++] : "";
                value = arg instanceof Component c ? c.getString() : String.valueOf(arg);
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        return matcher.appendTail(out).toString();
    }
}
