/*
 * Stand-in for the game's InputConstants: the kind of input a key binding listens to.
 */
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {
    }

    public enum Type { KEYSYM }
}
