// Stand-in for the game's language: English texts from assets/<namespace>/lang/en_us.json on the
// classpath, for the game's namespace and each loaded mod's.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.network.chat.Component;

/**
 * Texts load once, on first use, and are then kept, with a later namespace's file replacing an
 * earlier key; unlike the game, a language or resource-pack change never reloads them.
 */
public final class Language {
    private static Map<String, String> texts;

    private Language() {
    }

    /** The text for {@code key} with %s and %1$s filled in; the key itself when there is none. */
    public static String format(String key, Object... args) {
        String pattern = texts().get(key);
        if (pattern == null) {
            return key;
        }
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof Component component ? component.getString() : args[i];
        }
        try {
            return String.format(Locale.ROOT, pattern, shown);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    private static synchronized Map<String, String> texts() {
        if (texts == null) {
            texts = new HashMap<>();
            List<String> namespaces = new ArrayList<>(FabricLoader.getInstance().getModIds());
            namespaces.add(0, "minecraft");
            try {
                for (String namespace : namespaces) {
                    String path = "assets/" + namespace + "/lang/en_us.json";
                    for (URL url : Collections.list(Language.class.getClassLoader().getResources(path))) {
                        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                            JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                                    .forEach(entry -> texts.put(entry.getKey(), entry.getValue().getAsString()));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return texts;
    }
}
