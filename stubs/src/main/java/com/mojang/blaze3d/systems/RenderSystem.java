/*
 * Stand-in for the game's RenderSystem: while the depth test is on, what is drawn is held and
 * then painted far to near by its depth when the test is turned off; the other states change
 * nothing here.
 */
package com.mojang.blaze3d.systems;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;

public final class RenderSystem {
    public static Graphics2D canvas;
    private static List<Map.Entry<Float, Runnable>> held;

    private RenderSystem() {
    }

    public static void paint(float depth, Runnable painting) {
        if (held == null) painting.run();
        else held.add(Map.entry(depth, painting));
    }

    public static void enableDepthTest() {
        if (held == null) held = new ArrayList<>();
    }

    public static void disableDepthTest() {
        List<Map.Entry<Float, Runnable>> paintings = held;
        held = null;
        if (paintings != null) paintings.stream().sorted(Map.Entry.comparingByKey()).forEach(painting -> painting.getValue().run());
    }

    public static void depthMask(boolean write) {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void enableCull() {
    }

    public static void disableCull() {
    }

    public static void setShader(Supplier<ShaderInstance> shader) {
    }
}
