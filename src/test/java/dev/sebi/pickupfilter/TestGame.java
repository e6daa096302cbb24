package dev.sebi.pickupfilter;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.client.main.Main;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

/** Starts the stand-in game on a config file and finds what its screens draw. */
final class TestGame {
    /** Every setting at its default, so that no test sees another's state. */
    static final String DEFAULTS = "{\"enabled\":true,\"autoDropOnServers\":true,\"ejectDelayTicks\":5,\"profiles\":[]}";

    private TestGame() {
    }

    static Minecraft start(Path gameDir, String configJson) throws IOException {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/pickupfilter.json"), configJson);
        return Main.launch(gameDir);
    }

    static Item item(String id) {
        return BuiltInRegistries.ITEM.getValue(Identifier.tryParse(id));
    }

    static List<Drawn> drawn(Minecraft minecraft, String kind) {
        return minecraft.render(-1, -1).drawn.stream().filter(d -> d.kind().equals(kind)).toList();
    }

    static List<String> texts(Minecraft minecraft, String kind) {
        return drawn(minecraft, kind).stream().map(Drawn::text).toList();
    }

    /** The drawn thing whose text starts with {@code text}: a widget's label, a text, an item id. */
    static Drawn find(Minecraft minecraft, String text) {
        Drawn found = minecraft.render(-1, -1).drawn.stream().filter(d -> d.text().startsWith(text)).findFirst().orElse(null);
        assertNotNull(found, "nothing drawn starts with " + text);
        return found;
    }

    static void click(Minecraft minecraft, String text) {
        Drawn target = find(minecraft, text);
        minecraft.click(target.x() + 1, target.y() + 1);
    }
}
