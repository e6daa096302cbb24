// Stand-in for the game's text field: typed characters are added at the end, Backspace takes the
// last one off, and the responder hears every change.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder = value -> { };

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /**
     * Only the limit is stored here, while the game's field also cuts a longer current value down
     * to the new length.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
        responder.accept(this.value);
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.key() != InputConstants.KEY_BACKSPACE || value.isEmpty()) {
            return false;
        }
        setValue(value.substring(0, value.length() - 1));
        return true;
    }

    /**
     * Every character is reported as taken and is added at the end, even when the field is full;
     * the game's field inserts at the cursor and refuses characters it disallows.
     */
    @Override
    public boolean charTyped(char c) {
        if (value.length() < maxLength) {
            setValue(value + c);
        }
        return true;
    }

    @Override
    public String shownText() {
        return value;
    }
}
