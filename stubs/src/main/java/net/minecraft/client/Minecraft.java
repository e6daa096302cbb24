// Stand-in for the game client: the shown screen, the window's GUI size, the player and the world
// joined, key mappings, sounds, and the player's mouse, keyboard and ticks.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft {
    private static Minecraft instance;

    public final Gui gui = new Gui();
    public final Font font = new Font();
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    private final SoundManager soundManager = new SoundManager();
    public LocalPlayer player;
    public MultiPlayerGameMode gameMode;
    private boolean singleplayer;
    /** GUI pixels: an 854 x 480 window at GUI scale 2. */
    private int width = 427;
    private int height = 240;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public boolean hasSingleplayerServer() {
        return singleplayer;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public void setScreenAndShow(Screen screen) {
        gui.setScreen(screen);
        if (screen != null) {
            screen.init(this, width, height);
        }
    }

    /** Enters a singleplayer world or a remote server with an empty inventory. */
    public void join(boolean singleplayer) {
        this.singleplayer = singleplayer;
        player = new LocalPlayer();
        gameMode = new MultiPlayerGameMode();
    }

    public void leave() {
        player = null;
        gameMode = null;
        singleplayer = false;
    }

    public void tick() {
        for (ClientTickEvents.EndTick listener : List.copyOf(ClientTickEvents.END_CLIENT_TICK.listeners())) {
            listener.onEndTick(this);
        }
    }

    /** A shown screen gets the key; else each key mapping bound to it is clicked. */
    public void pressKey(InputConstants.Key key) {
        KeyEvent event = new KeyEvent(key.getValue());
        if (gui.screen() != null) {
            gui.screen().keyPressed(event);
            return;
        }
        keyMappings.stream().filter(mapping -> mapping.matches(event)).forEach(KeyMapping::click);
    }

    public void type(String text) {
        for (char c : text.toCharArray()) {
            if (gui.screen() != null) {
                gui.screen().charTyped(c);
            }
        }
    }

    public void click(double x, double y) {
        drag(x, y, x, y);
    }

    /** Presses the left button at the first place, drags to the second and releases there. */
    public void drag(double x1, double y1, double x2, double y2) {
        Screen screen = gui.screen();
        if (screen == null) {
            return;
        }
        screen.mouseClicked(new MouseButtonEvent(x1, y1, 0), false);
        if (x1 != x2 || y1 != y2) {
            screen.mouseDragged(new MouseButtonEvent(x2, y2, 0), x2 - x1, y2 - y1);
        }
        screen.mouseReleased(new MouseButtonEvent(x2, y2, 0));
    }

    public void scroll(double x, double y, double amount) {
        if (gui.screen() != null) {
            gui.screen().mouseScrolled(x, y, 0, amount);
        }
    }

    /** A new GUI size; the shown screen is laid out again. */
    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        setScreenAndShow(gui.screen());
    }

    /** Draws the shown screen with the mouse at x, y; null when no screen is shown. */
    public GuiGraphicsExtractor render(int mouseX, int mouseY) {
        if (gui.screen() == null) {
            return null;
        }
        GuiGraphicsExtractor context = new GuiGraphicsExtractor();
        gui.screen().extractRenderState(context, mouseX, mouseY, 0);
        return context;
    }
}
