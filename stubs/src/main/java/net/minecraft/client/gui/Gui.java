// Stand-in for the game's GUI: the shown screen and the HUD with its chat.
package net.minecraft.client.gui;

import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    public final Hud hud = new Hud();
    private Screen screen;

    /** The shown screen, or null. */
    public Screen screen() {
        return screen;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
    }

    public static class Hud {
        private final ChatComponent chat = new ChatComponent();

        public ChatComponent getChat() {
            return chat;
        }
    }
}
