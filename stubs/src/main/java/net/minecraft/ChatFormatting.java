// Stand-in for the game's chat colours; the stand-in renderer draws no colours.
package net.minecraft;

public enum ChatFormatting { AQUA, DARK_GRAY, GOLD, GRAY, GREEN, RED }
