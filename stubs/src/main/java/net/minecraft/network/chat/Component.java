// Stand-in for the game's text component: a literal text or a translation key with arguments,
// followed by appended components. Styles are taken but not shown by the stand-in renderer.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class Component {
    private final String text;
    private final Object[] args;
    private final boolean translatable;
    private final List<Component> siblings = new ArrayList<>();

    private Component(String text, Object[] args, boolean translatable) {
        this.text = text;
        this.args = args;
        this.translatable = translatable;
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args, true);
    }

    public static Component literal(String text) {
        return new Component(text, new Object[0], false);
    }

    public Component withStyle(ChatFormatting format) {
        return this;
    }

    public Component append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** The text as shown: translated, with its arguments filled in and its siblings after it. */
    public String getString() {
        StringBuilder out = new StringBuilder(translatable ? Language.format(text, args) : text);
        siblings.forEach(sibling -> out.append(sibling.getString()));
        return out.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
