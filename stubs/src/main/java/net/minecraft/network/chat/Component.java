/*
 * Stand-in for the game's Component: literal text, or a translation key with arguments that
 * getString fills from the loaded lang files (%s and %1$s; a missing key shows itself).
 */
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class Component {
    public static final Map<String, String> LANG = new HashMap<>();
    private final String text;
    private final Object[] args;
    private final boolean literal;

    private Component(String text, Object[] args, boolean literal) {
        this.text = text;
        this.args = args;
        this.literal = literal;
    }

    public static Component m_237115_(String key) {
        return new Component(key, new Object[0], false);
    }

    public static Component m_237110_(String key, Object... args) {
        return new Component(key, args, false);
    }

    public static Component m_237113_(String text) {
        return new Component(text, new Object[0], true);
    }

    public String getString() {
        if (literal) return text;
        return String.format(LANG.getOrDefault(text, text), Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : arg).toArray());
    }
}
