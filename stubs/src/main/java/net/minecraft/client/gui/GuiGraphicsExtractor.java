// Stand-in for the game's renderer: it records what a screen draws (texts as resolved strings,
// items by id, fills, widgets, the tooltip), leaving out what falls outside the scissor.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    /** One thing drawn: its kind, its text (a label, an item id, a colour), its place and more. */
    public record Drawn(String kind, String text, int x, int y, String extra) {
        @Override
        public String toString() {
            return kind + " \"" + text + "\" at " + x + "," + y + extra;
        }
    }

    public final List<Drawn> drawn = new ArrayList<>();
    /** The tooltip's lines; empty when none is shown. */
    public List<String> tooltip = List.of();
    private int[] scissor;

    private void add(String kind, String text, int x, int y, String extra) {
        // Only the element's top-left corner is tested, so a text or fill that starts inside the
        // scissor is kept whole and one that starts outside is dropped; the game clips the drawn
        // pixels instead.
        if (scissor == null || x >= scissor[0] && y >= scissor[1] && x < scissor[2] && y < scissor[3]) {
            drawn.add(new Drawn(kind, text, x, y, extra));
        }
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text.getString(), x, y, color);
    }

    public void text(Font font, String text, int x, int y, int color) {
        add("text", text, x, y, "");
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        add("centred", text.getString(), x, y, "");
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        add("fill", String.format("%08X", color), x1, y1, " to " + x2 + "," + y2);
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        // Each call replaces the single rectangle, unlike the game, which keeps a stack of
        // scissors, each cut to the one before it.
        scissor = new int[] {x1, y1, x2, y2};
    }

    public void disableScissor() {
        scissor = null;
    }

    public void item(ItemStack stack, int x, int y) {
        add("item", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(), x, y, "");
    }

    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.getCount() > 1) {
            add("count", String.valueOf(stack.getCount()), x, y, "");
        }
    }

    public void setTooltipForNextFrame(Font font, ItemStack stack, int x, int y) {
        setComponentTooltipForNextFrame(font, Screen.getTooltipFromItem(Minecraft.getInstance(), stack), x, y);
    }

    public void setComponentTooltipForNextFrame(Font font, List<Component> lines, int x, int y) {
        tooltip = lines.stream().map(Component::getString).toList();
    }

    public void widget(AbstractWidget widget) {
        add(widget.getClass().getSimpleName(), widget.shownText(), widget.getX(), widget.getY(),
                " " + widget.getWidth() + "x" + widget.getHeight() + widget.state());
    }
}
