// Stand-in for the game's widget base: a box with a label that takes clicks, keys and focus.
package net.minecraft.client.gui.components;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private Component message;
    private boolean focused;
    public boolean active = true;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /** An active widget under the mouse takes the click. */
    public boolean mouseClicked(MouseButtonEvent event) {
        if (!active || !isMouseOver(event.x(), event.y())) {
            return false;
        }
        onClick();
        return true;
    }

    protected void onClick() {
    }

    public boolean keyPressed(KeyEvent event) {
        return false;
    }

    public boolean charTyped(char c) {
        return false;
    }

    /** What the stand-in renderer shows of the widget: its label, or the value for a text field. */
    public String shownText() {
        return message.getString();
    }

    /** The widget's state as the stand-in renderer shows it. */
    public String state() {
        return (active ? "" : " off") + (focused ? " focused" : "");
    }
}
