/*
 * Stand-in for the game's KeyMapping: counts the presses of its key while it is registered, and
 * m_90859_ takes one.
 */
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    public static final List<KeyMapping> REGISTERED = new ArrayList<>();
    private final String name;
    private final int key;
    private int clicks;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.key = key;
    }

    public boolean m_90859_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    /**
     * Returns the name of the mapping that took the press, or null.
     */
    public static String click(int key) {
        for (KeyMapping mapping : REGISTERED)
            if (mapping.key == key) {
                mapping.clicks++;
                return mapping.name;
            }
        return null;
    }
}
