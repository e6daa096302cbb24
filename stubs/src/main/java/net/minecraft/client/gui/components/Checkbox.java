// Stand-in for the game's checkbox: a click flips it and reports the new value.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

/**
 * A checkbox that flips its ticked value on each click and passes the new value to its callback;
 * no click sound is played, unlike the game's checkbox, which plays the click sound when pressed.
 */
public class Checkbox extends AbstractWidget {
    /** The box and the gap before the label. */
    private static final int BOX = 24;

    private final OnValueChange onValueChange;
    private boolean selected;

    private Checkbox(int x, int y, int width, Component message, boolean selected, OnValueChange onValueChange) {
        super(x, y, width, 20, message);
        this.selected = selected;
        this.onValueChange = onValueChange;
    }

    public static Builder builder(Component message, Font font) {
        return new Builder(message, font);
    }

    @Override
    protected void onClick() {
        selected = !selected;
        onValueChange.onValueChange(this, selected);
    }

    @Override
    public String state() {
        return (selected ? " ticked" : " unticked") + super.state();
    }

    @FunctionalInterface
    public interface OnValueChange {
        void onValueChange(Checkbox checkbox, boolean selected);
    }

    public static class Builder {
        private final Component message;
        private final Font font;
        private int x;
        private int y;
        private boolean selected;
        private OnValueChange onValueChange = (checkbox, value) -> { };

        private Builder(Component message, Font font) {
            this.message = message;
            this.font = font;
        }

        public Builder pos(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder selected(boolean selected) {
            this.selected = selected;
            return this;
        }

        public Builder onValueChange(OnValueChange onValueChange) {
            this.onValueChange = onValueChange;
            return this;
        }

        public Checkbox build() {
            return new Checkbox(x, y, BOX + font.width(message), message, selected, onValueChange);
        }
    }
}
