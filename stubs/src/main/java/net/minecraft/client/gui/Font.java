// Stand-in for the game's font: every character is 6 px wide.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public static final int CHAR_WIDTH = 6;

    public int width(Component text) {
        return text.getString().length() * CHAR_WIDTH;
    }

    public String plainSubstrByWidth(String text, int width) {
        return text.substring(0, Math.min(text.length(), width / CHAR_WIDTH));
    }
}
