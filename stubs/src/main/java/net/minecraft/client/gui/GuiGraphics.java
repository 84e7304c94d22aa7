/*
 * Stand-in for the game's GuiGraphics: paints fills and text through the pose's transform into a
 * 960x540 image with AWT, and keeps each painted text with its position and depth.
 */
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class GuiGraphics {
    public final BufferedImage image = new BufferedImage(Minecraft.WIDTH, Minecraft.HEIGHT, BufferedImage.TYPE_INT_ARGB);
    public final List<Text> texts = new ArrayList<>();
    private final Graphics2D canvas = image.createGraphics();
    private final PoseStack pose = new PoseStack();

    public GuiGraphics() {
        canvas.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        RenderSystem.canvas = canvas;
    }

    public PoseStack m_280168_() {
        return pose;
    }

    /**
     * Empty here, so nothing is flushed; the game's GuiGraphics draws its buffered batches at this
     * call.
     */
    public void m_280262_() {
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        Matrix4f matrix = new Matrix4f(pose.m_85850_().m_252922_());
        RenderSystem.paint(matrix.m32(), () -> {
            canvas.setTransform(transform(matrix));
            canvas.setColor(new Color(color, true));
            canvas.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
        });
    }

    /**
     * The shadow flag is ignored here, while the game draws a drop shadow under the text when it
     * is true.
     */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        Matrix4f matrix = new Matrix4f(pose.m_85850_().m_252922_());
        Vector3f at = matrix.transformPosition(new Vector3f(x, y, 0));
        texts.add(new Text(text, at.x, at.y, at.z));
        RenderSystem.paint(at.z, () -> {
            canvas.setTransform(transform(matrix));
            canvas.setFont(font.awt);
            canvas.setColor(new Color(color, true));
            canvas.drawString(text, x, y + font.ascent());
        });
        return x + font.m_92895_(text);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    public void m_280137_(Font font, String text, int x, int y, int color) {
        m_280056_(font, text, x - font.m_92895_(text) / 2, y, color, true);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        m_280137_(font, text.getString(), x, y, color);
    }

    /**
     * The pose seen from the front: x and y of each axis and the translation; z is dropped.
     */
    private static AffineTransform transform(Matrix4f matrix) {
        return new AffineTransform(matrix.m00(), matrix.m01(), matrix.m10(), matrix.m11(), matrix.m30(), matrix.m31());
    }

    public record Text(String text, float x, float y, float z) {
    }
}
