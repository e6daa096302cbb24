// Stand-in for the game's launcher and Fabric Loader's start: it loads the mods' `client`
// entrypoints from fabric.mod.json, then plays a player's actions typed on standard input.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.InputConstants;
import com.terraformersmc.modmenu.gui.ModsScreen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.stream.IntStream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public final class Main {
    private static final String HELP = """
            join server | join world | leave
            give ITEM [COUNT] [SLOT]      carry ITEM [COUNT] | carry none
            bind MAPPING KEY              key KEY              type TEXT
            click X Y    drag X1 Y1 X2 Y2    scroll X Y AMOUNT    size W H
            tick [N]     modmenu     show [X Y]     inv     chat     quit""";

    private Main() {
    }

    /** Starts a game in {@code gameDir} and initialises every mod's `client` entrypoint. */
    public static Minecraft launch(Path gameDir) {
        FabricLoader.getInstance().setGameDir(gameDir);
        // The game starts once per process, but launch may be called again here, so tick listeners
        // left from an earlier launch are dropped before new ones register.
        ClientTickEvents.END_CLIENT_TICK.listeners().clear();
        Minecraft minecraft = new Minecraft();
        // Only `client` entrypoints run; Fabric Loader on a client runs every `main` entrypoint
        // before them.
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).values()
                .forEach(ClientModInitializer::onInitializeClient);
        return minecraft;
    }

    public static void main(String[] args) throws IOException {
        // The game directory is read only when --gameDir is the first argument, else run is used;
        // the game's launcher parses its options by name in any order.
        Path gameDir = Path.of(args.length > 1 && args[0].equals("--gameDir") ? args[1] : "run");
        Minecraft minecraft = launch(gameDir);
        System.out.println("Game started in " + gameDir.toAbsolutePath() + ". Type help for the commands.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.strip().equals("quit"); line = in.readLine()) {
            System.out.println("> " + line);
            if (line.isBlank()) {
                continue;
            }
            int sounds = minecraft.getSoundManager().played.size();
            int chat = minecraft.gui.hud.getChat().messages.size();
            int thrown = minecraft.gameMode == null ? 0 : minecraft.gameMode.thrown.size();
            Screen screen = minecraft.gui.screen();
            try {
                run(minecraft, line.strip());
            } catch (RuntimeException e) {
                System.out.println("! " + e.getMessage());
            }
            minecraft.getSoundManager().played.stream().skip(sounds)
                    .forEach(s -> System.out.println("sound " + s.sound().location() + " pitch " + s.pitch()));
            minecraft.gui.hud.getChat().messages.stream().skip(chat).forEach(m -> System.out.println("chat: " + m));
            if (minecraft.gameMode != null) {
                minecraft.gameMode.thrown.stream().skip(thrown).forEach(s -> System.out.println("thrown out: " + s));
            }
            if (minecraft.gui.screen() != screen) {
                System.out.println(minecraft.gui.screen() == null ? "screen closed" : "screen: " + minecraft.gui.screen().getTitle());
            }
        }
    }

    private static void run(Minecraft minecraft, String line) {
        String[] w = line.split("\\s+");
        switch (w[0]) {
            case "help" -> System.out.println(HELP);
            case "join" -> minecraft.join(w[1].equals("world"));
            case "leave" -> minecraft.leave();
            case "give" -> {
                Inventory inventory = player(minecraft).getInventory();
                int slot = w.length > 3 ? Integer.parseInt(w[3]) : IntStream.range(0, Inventory.NON_EQUIPMENT_SIZE)
                        .filter(i -> inventory.getItem(i).isEmpty()).findFirst()
                        .orElseThrow(() -> new IllegalStateException("the inventory is full"));
                inventory.setItem(slot, stack(w));
            }
            case "carry" -> player(minecraft).containerMenu.setCarried(w[1].equals("none") ? ItemStack.EMPTY : stack(w));
            case "bind" -> {
                KeyMapping mapping = minecraft.keyMappings.stream().filter(m -> m.getName().equals(w[1])).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("no key mapping " + w[1]));
                mapping.setKey(key(w[2]));
                System.out.println(Component.translatable(mapping.getName()) + " (" + mapping.getCategory().label() + ") = " + w[2]);
            }
            case "key" -> minecraft.pressKey(key(w[1]));
            case "type" -> minecraft.type(line.substring(line.indexOf(' ') + 1));
            case "click" -> minecraft.click(num(w[1]), num(w[2]));
            case "drag" -> minecraft.drag(num(w[1]), num(w[2]), num(w[3]), num(w[4]));
            case "scroll" -> minecraft.scroll(num(w[1]), num(w[2]), num(w[3]));
            case "size" -> minecraft.resize(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
            case "tick" -> {
                for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) {
                    minecraft.tick();
                }
            }
            case "modmenu" -> {
                minecraft.setScreenAndShow(new ModsScreen());
                minecraft.click(minecraft.gui.screen().width / 2, ModsScreen.FIRST_BUTTON_Y + 10);
            }
            case "show" -> show(minecraft, w.length > 2 ? Integer.parseInt(w[1]) : -1, w.length > 2 ? Integer.parseInt(w[2]) : -1);
            case "inv" -> {
                Inventory inventory = player(minecraft).getInventory();
                for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
                    if (!inventory.getItem(slot).isEmpty()) {
                        System.out.println("slot " + slot + ": " + inventory.getItem(slot));
                    }
                }
                System.out.println("cursor: " + player(minecraft).containerMenu.getCarried());
                System.out.println("thrown out: " + minecraft.gameMode.thrown);
            }
            case "chat" -> minecraft.gui.hud.getChat().messages.forEach(m -> System.out.println("chat: " + m));
            default -> throw new IllegalArgumentException("unknown command; type help");
        }
    }

    private static void show(Minecraft minecraft, int mouseX, int mouseY) {
        GuiGraphicsExtractor context = minecraft.render(mouseX, mouseY);
        if (context == null) {
            System.out.println("no screen is shown");
            return;
        }
        Screen screen = minecraft.gui.screen();
        System.out.println("screen \"" + screen.getTitle() + "\" " + screen.width + "x" + screen.height);
        context.drawn.stream().filter(d -> !d.kind().equals("fill")).forEach(d -> System.out.println("  " + d));
        if (!context.tooltip.isEmpty()) {
            System.out.println("  tooltip: " + String.join(" | ", context.tooltip));
        }
    }

    private static LocalPlayer player(Minecraft minecraft) {
        if (minecraft.player == null) {
            throw new IllegalStateException("join a server or a world first");
        }
        return minecraft.player;
    }

    /** The stack that words 1 and 2 name: an item id and a count, 1 by default. */
    private static ItemStack stack(String[] w) {
        Identifier id = Identifier.tryParse(w[1]);
        if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) {
            throw new IllegalArgumentException("no item " + w[1]);
        }
        return new ItemStack(BuiltInRegistries.ITEM.getValue(id), w.length > 2 ? Integer.parseInt(w[2]) : 1);
    }

    private static InputConstants.Key key(String name) {
        InputConstants.Key key = InputConstants.getKey(name);
        if (key.equals(InputConstants.UNKNOWN)) {
            throw new IllegalArgumentException("no key " + name);
        }
        return key;
    }

    private static double num(String word) {
        return Double.parseDouble(word);
    }
}
