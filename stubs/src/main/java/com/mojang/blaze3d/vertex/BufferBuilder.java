/*
 * Stand-in for the game's BufferBuilder: collects vertices, each placed by its pose and coloured,
 * until m_231175_ hands them on.
 */
package com.mojang.blaze3d.vertex;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BufferBuilder {
    private final List<Vertex> vertices = new ArrayList<>();
    private Vector3f position;
    private Color color;

    /**
     * Mode and format are ignored and nothing tracks building, whereas the game's BufferBuilder
     * throws on a begin while already building.
     */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        vertices.clear();
    }

    public BufferBuilder m_252986_(Matrix4f pose, float x, float y, float z) {
        position = pose.transformPosition(new Vector3f(x, y, z));
        return this;
    }

    public BufferBuilder m_6122_(int red, int green, int blue, int alpha) {
        color = new Color(red, green, blue, alpha);
        return this;
    }

    public void m_5752_() {
        vertices.add(new Vertex(position, color));
    }

    public RenderedBuffer m_231175_() {
        return new RenderedBuffer(List.copyOf(vertices));
    }

    public record Vertex(Vector3f position, Color color) {
    }

    public record RenderedBuffer(List<Vertex> vertices) {
    }
}
