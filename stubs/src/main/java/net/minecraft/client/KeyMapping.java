// Stand-in for the game's key mapping: a named key binding in a category that counts its presses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    private final String name;
    private final Category category;
    private InputConstants.Key key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this.name = name;
        this.category = category;
        this.key = keyCode < 0 ? InputConstants.UNKNOWN : new InputConstants.Key(type, keyCode);
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    /** Rebinds the mapping, as the controls screen does. */
    public void setKey(InputConstants.Key key) {
        this.key = key;
    }

    public boolean isUnbound() {
        return key.equals(InputConstants.UNKNOWN);
    }

    public boolean matches(KeyEvent event) {
        return key.getValue() == event.key();
    }

    /** A press of the bound key while no screen is shown. */
    public void click() {
        clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public record Category(Identifier id) {
        public Component label() {
            return Component.translatable("key.category." + id.namespace() + "." + id.path());
        }
    }
}
