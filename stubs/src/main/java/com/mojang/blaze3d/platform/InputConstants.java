// Stand-in for the game's input constants (Blaze3D): key types, keys and key codes by name.
package com.mojang.blaze3d.platform;

import java.util.Locale;

public final class InputConstants {
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_BACKSPACE = 259;
    public static final Key UNKNOWN = new Key(Type.KEYSYM, -1);

    private InputConstants() {
    }

    public enum Type { KEYSYM }

    public record Key(Type type, int value) {
        public int getValue() {
            return value;
        }
    }

    /** A key by name: a letter, a digit, escape, enter, tab, backspace or space; UNKNOWN for any other. */
    public static Key getKey(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        int code = switch (lower) {
            case "escape" -> KEY_ESCAPE;
            case "enter" -> 257;
            case "tab" -> 258;
            case "backspace" -> KEY_BACKSPACE;
            case "space" -> 32;
            default -> lower.length() == 1 && Character.isLetterOrDigit(lower.charAt(0))
                    ? Character.toUpperCase(lower.charAt(0)) : -1;
        };
        return code < 0 ? UNKNOWN : new Key(Type.KEYSYM, code);
    }
}
