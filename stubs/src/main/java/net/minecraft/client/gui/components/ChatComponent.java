// Stand-in for the game's chat: it keeps the lines it is given.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class ChatComponent {
    public final List<Component> messages = new ArrayList<>();

    public void addClientSystemMessage(Component message) {
        messages.add(message);
    }
}
