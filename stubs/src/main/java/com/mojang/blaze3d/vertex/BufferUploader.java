/*
 * Stand-in for the game's BufferUploader: paints each three vertices as a triangle in the first
 * one's colour, at their mean depth.
 */
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.util.List;

public final class BufferUploader {
    private BufferUploader() {
    }

    /**
     * Each triangle takes only its first vertex's colour, whereas the game's shader blends the
     * colours of all three vertices.
     */
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        List<BufferBuilder.Vertex> vertices = buffer.vertices();
        for (int i = 0; i + 2 < vertices.size(); i += 3) {
            Path2D.Float triangle = new Path2D.Float();
            float depth = 0;
            for (int j = 0; j < 3; j++) {
                BufferBuilder.Vertex vertex = vertices.get(i + j);
                if (j == 0) triangle.moveTo(vertex.position().x, vertex.position().y);
                else triangle.lineTo(vertex.position().x, vertex.position().y);
                depth += vertex.position().z / 3;
            }
            triangle.closePath();
            BufferBuilder.Vertex first = vertices.get(i);
            RenderSystem.paint(depth, () -> {
                RenderSystem.canvas.setTransform(new AffineTransform());
                RenderSystem.canvas.setColor(first.color());
                RenderSystem.canvas.fill(triangle);
            });
        }
    }
}
