/*
 * Draws a shaded, numbered icosahedron as a d20 in GUI space, plus flat elliptical rings. The 20
 * faces are found once from the vertex table. draw turns the die so the face for the result points
 * at the viewer and adds a spin that fades out as t goes from 0 to 1. It then fills the faces,
 * outlines the edges and writes each face's number, all as coloured triangles batched through
 * begin and end.
 */
package com.renmelin.d20roll.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;

import org.joml.Matrix4f;

public final class DieRenderer {
    /**
     * Golden ratio; paired with ±1 it places the 12 vertices of a regular icosahedron on three
     * perpendicular golden rectangles.
     */
    private static final double PHI = (1 + Math.sqrt(5)) / 2;
    private static final Vec[] VERTICES = {
            new Vec(-1, PHI, 0), new Vec(1, PHI, 0), new Vec(-1, -PHI, 0), new Vec(1, -PHI, 0),
            new Vec(0, -1, PHI), new Vec(0, 1, PHI), new Vec(0, -1, -PHI), new Vec(0, 1, -PHI),
            new Vec(PHI, 0, -1), new Vec(PHI, 0, 1), new Vec(-PHI, 0, -1), new Vec(-PHI, 0, 1)
    };

    /**
     * The face at index i carries the label i + 1.
     */
    private static final List<Face> FACES = buildFaces();

    private DieRenderer() {
    }

    /**
     * result must be 1..20, since it picks FACES[result - 1]; seed varies the spin from die to
     * die.
     */
    public static void draw(GuiGraphics g, float cx, float cy, float scale, int result, float t, int seed) {
        // Smoothstep eases the spin: t = 0 gives full spin, t = 0.5 gives 0.5 and t = 1 gives
        // none, so the die always ends on the target orientation.
        double slowdown = 1 - smooth(Math.max(0, Math.min(1, t)));
        // Rotate so the face showing the result ends up facing the viewer
        Face target = FACES.get(result - 1);
        // Rotating by acos(normal.z) about normal × z carries the face normal onto +z, toward the
        // viewer.
        Vec axis = target.normal.cross(new Vec(0, 0, 1));
        double angle = Math.acos(clamp(target.normal.z, -1, 1));
        // When the normal already lies along ±z the cross product vanishes, so any perpendicular
        // axis works, turning by 0 or by π.
        if (axis.length() < 1.0E-4) {
            axis = new Vec(0, 1, 0);
            if (target.normal.z < 0) angle = Math.PI;
        }

        // Both angles scale with slowdown and reach zero at t = 1.
        double yaw = (Math.PI * 7.5 + seed * .4) * slowdown;
        double pitch = (Math.PI * 9.5 + seed * .7) * slowdown;
        Vec[] transformed = new Vec[VERTICES.length];
        for (int i = 0; i < VERTICES.length; i++) {
            // Normalising puts every vertex on the unit sphere, so scale is the radius in pixels;
            // the result rotation is applied before the spin.
            transformed[i] = VERTICES[i].normalized().rotate(axis, angle).rotateX(yaw).rotateY(pitch);
        }

        g.m_280262_();
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
        Matrix4f pose = g.m_280168_().m_85850_().m_252922_();

        BufferBuilder fill = begin();
        for (Face f : FACES) {
            Vec a = transformed[f.a], b = transformed[f.b], c = transformed[f.c];
            Vec normal = b.subtract(a).cross(c.subtract(a)).normalized();
            // Brightness comes from a fixed light direction plus a boost for faces turned toward
            // the viewer: a normal of (0,0,1) gives 0.38 + 0.68·0.35 + 0.2 ≈ 0.82, which is colour
            // (50, 107, 124).
            double key = Math.max(0, normal.dot(new Vec(-.35, .65, .68)));
            double value = .38 + key * .35 + Math.max(0, normal.z) * .20;
            int stone = color((int) (22 + value * 35), (int) (57 + value * 62), (int) (74 + value * 62), 255);
            triangle(fill, pose, point(cx, cy, scale, a, 0), point(cx, cy, scale, b, 0), point(cx, cy, scale, c, 0), stone);
        }
        end(fill);

        // Edges form a second batch drawn after the fill and are shifted by .02 in z, so they
        // don't share the faces' depth.
        BufferBuilder edges = begin();
        for (Face f : FACES) {
            Point a = point(cx, cy, scale, transformed[f.a], .02);
            Point b = point(cx, cy, scale, transformed[f.b], .02);
            Point c = point(cx, cy, scale, transformed[f.c], .02);
            line(edges, pose, a, b, 1.05f, 0xFF94B7C5);
            line(edges, pose, b, c, 1.05f, 0xFF94B7C5);
            line(edges, pose, c, a, 1.05f, 0xFF94B7C5);
        }
        end(edges);

        Font font = Minecraft.m_91087_().f_91062_;
        for (int i = 0; i < FACES.size(); i++) {
            Face f = FACES.get(i);
            Vec a = transformed[f.a], b = transformed[f.b], c = transformed[f.c];
            Vec n = b.subtract(a).cross(c.subtract(a)).normalized();
            // The label sits at the face centroid, pushed .035 out along the normal; u, v and n
            // form its local axes, with the y terms negated because screen y grows downward.
            Vec center = a.add(b).add(c).multiply(1 / 3.0).add(n.multiply(.035));
            Vec u = b.subtract(a).normalized();
            Vec v = n.cross(u).normalized();
            Matrix4f labelPose = new Matrix4f()
                    .m00((float) u.x).m01((float) -u.y).m02((float) u.z)
                    .m10((float) -v.x).m11((float) v.y).m12((float) -v.z)
                    .m20((float) n.x).m21((float) -n.y).m22((float) n.z)
                    .m30(cx + (float) center.x * scale).m31(cy - (float) center.y * scale).m32(100 + (float) center.z * scale);
            String label = Integer.toString(i + 1);
            g.m_280168_().m_85836_();
            g.m_280168_().m_252931_(labelPose);
            g.m_280168_().m_85841_(scale * .022f, scale * .022f, 1);
            g.m_280056_(font, label, -font.m_92895_(label) / 2, -font.f_92719_ / 2, 0xFFE7E5D9, false);
            g.m_280168_().m_85849_();
        }

        g.m_280262_();
        RenderSystem.disableDepthTest();
    }

    /**
     * An elliptical band of 48 segments with two triangles each; the inner edge lies 3 pixels
     * inside horizontally and 1 vertically.
     */
    public static void ring(GuiGraphics g, float cx, float cy, float rx, float ry, int color) {
        BufferBuilder buffer = begin();
        Matrix4f pose = g.m_280168_().m_85850_().m_252922_();
        int segments = 48;
        for (int i = 0; i < segments; i++) {
            double a = Math.PI * 2 * i / segments;
            double b = Math.PI * 2 * (i + 1) / segments;
            Point o1 = new Point((float) (cx + Math.cos(a) * rx), (float) (cy + Math.sin(a) * ry), 0);
            Point o2 = new Point((float) (cx + Math.cos(b) * rx), (float) (cy + Math.sin(b) * ry), 0);
            Point i1 = new Point((float) (cx + Math.cos(a) * (rx - 3)), (float) (cy + Math.sin(a) * (ry - 1)), 0);
            Point i2 = new Point((float) (cx + Math.cos(b) * (rx - 3)), (float) (cy + Math.sin(b) * (ry - 1)), 0);
            triangle(buffer, pose, o1, o2, i1, color);
            triangle(buffer, pose, o2, i2, i1, color);
        }
        end(buffer);
    }

    /**
     * Opens a triangle batch with blending on and culling off, so the winding flip caused by the y
     * flip in point hides no triangles; each begin needs a matching end.
     */
    private static BufferBuilder begin() {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        RenderSystem.setShader(GameRenderer::m_172811_);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85815_);
        return buffer;
    }

    private static void end(BufferBuilder buffer) {
        BufferUploader.m_231202_(buffer.m_231175_());
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    /**
     * Maps a die-space vector to the screen: y is flipped, and z becomes 100 plus the
     * depth-shifted z, all multiplied by scale.
     */
    private static Point point(float cx, float cy, float scale, Vec v, double depth) {
        return new Point(cx + (float) v.x * scale, cy - (float) v.y * scale, 100 + ((float) v.z + (float) depth) * scale);
    }

    private static void line(BufferBuilder b, Matrix4f p, Point a, Point c, float width, int color) {
        float dx = c.x - a.x, dy = c.y - a.y, length = (float) Math.sqrt(dx * dx + dy * dy);
        // Zero-length segments are skipped so the division by length below is never by zero.
        if (length < 1.0E-3f) return;
        // Offsets perpendicular to the segment by half the width: from (0,0) to (10,0) at width
        // 1.05 the quad spans y = ±0.525.
        float x = -dy * width / (2 * length), y = dx * width / (2 * length);
        Point a1 = new Point(a.x + x, a.y + y, a.z), a2 = new Point(c.x + x, c.y + y, c.z);
        Point b1 = new Point(a.x - x, a.y - y, a.z), b2 = new Point(c.x - x, c.y - y, c.z);
        triangle(b, p, a1, a2, b1, color);
        triangle(b, p, a2, b2, b1, color);
    }

    private static void triangle(BufferBuilder b, Matrix4f p, Point a, Point c, Point d, int color) {
        vertex(b, p, a, color);
        vertex(b, p, c, color);
        vertex(b, p, d, color);
    }

    /**
     * Unpacks ARGB: 0xFF94B7C5 gives red 0x94, green 0xB7, blue 0xC5 and alpha 0xFF.
     */
    private static void vertex(BufferBuilder b, Matrix4f p, Point v, int color) {
        b.m_252986_(p, v.x, v.y, v.z).m_6122_(color >> 16 & 255, color >> 8 & 255, color & 255, color >>> 24 & 255).m_5752_();
    }

    /**
     * Packs the channels as ARGB, the inverse of the unpacking in vertex.
     */
    private static int color(int red, int green, int blue, int alpha) {
        return alpha << 24 | red << 16 | green << 8 | blue;
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Computes 3t² - 2t³, which is flat at both ends, so the spin starts and stops gently.
     */
    private static double smooth(double t) {
        return t * t * (3 - 2 * t);
    }

    // A vertex triple is a face when all other vertices lie on one side of its plane
    private static List<Face> buildFaces() {
        // Tries all 220 vertex triples; triples with a near-zero normal are skipped.
        List<Face> faces = new ArrayList<>();
        for (int a = 0; a < VERTICES.length; a++)
            for (int b = a + 1; b < VERTICES.length; b++)
                for (int c = b + 1; c < VERTICES.length; c++) {
                    Vec normal = VERTICES[b].subtract(VERTICES[a]).cross(VERTICES[c].subtract(VERTICES[a]));
                    if (normal.length() < 1.0E-3) continue;
                    boolean inside = false, outside = false;
                    for (int d = 0; d < VERTICES.length; d++) {
                        if (d == a || d == b || d == c) continue;
                        double side = normal.dot(VERTICES[d].subtract(VERTICES[a]));
                        if (side > 1.0E-4) inside = true;
                        if (side < -1.0E-4) outside = true;
                    }
                    // If vertices lie on both sides of the plane, the triple cuts through the
                    // solid rather than bounding it.
                    if (inside && outside) continue;
                    Vec center = VERTICES[a].add(VERTICES[b]).add(VERTICES[c]);
                    // Orients every face outward: if the normal points toward the origin, b and c
                    // are swapped and the normal is flipped, which keeps the winding and the
                    // normal consistent.
                    if (normal.dot(center) < 0) faces.add(new Face(a, c, b, normal.multiply(-1).normalized()));
                    else faces.add(new Face(a, b, c, normal.normalized()));
                }
        // Fails at class initialisation if the hull test finds any count other than 20.
        if (faces.size() != 20) throw new IllegalStateException("Expected 20 d20 faces, got " + faces.size());
        return List.copyOf(faces);
    }

    /**
     * Immutable 3D vector whose operations each return a new Vec; normalising a zero vector yields
     * NaN components.
     */
    private record Vec(double x, double y, double z) {
        Vec add(Vec o) {
            return new Vec(x + o.x, y + o.y, z + o.z);
        }

        Vec subtract(Vec o) {
            return new Vec(x - o.x, y - o.y, z - o.z);
        }

        Vec multiply(double f) {
            return new Vec(x * f, y * f, z * f);
        }

        double dot(Vec o) {
            return x * o.x + y * o.y + z * o.z;
        }

        Vec cross(Vec o) {
            return new Vec(y * o.z - z * o.y, z * o.x - x * o.z, x * o.y - y * o.x);
        }

        double length() {
            return Math.sqrt(dot(this));
        }

        Vec normalized() {
            return multiply(1 / length());
        }

        /**
         * Rodrigues rotation about axis by angle, counter-clockwise when looking down the axis.
         */
        Vec rotate(Vec axis, double angle) {
            axis = axis.normalized();
            return multiply(Math.cos(angle)).add(axis.cross(this).multiply(Math.sin(angle))).add(axis.multiply(axis.dot(this) * (1 - Math.cos(angle))));
        }

        Vec rotateX(double a) {
            return new Vec(x, y * Math.cos(a) - z * Math.sin(a), y * Math.sin(a) + z * Math.cos(a));
        }

        Vec rotateY(double a) {
            return new Vec(x * Math.cos(a) + z * Math.sin(a), y, -x * Math.sin(a) + z * Math.cos(a));
        }
    }

    /**
     * Indices into VERTICES in outward-facing order, together with the unit outward normal.
     */
    private record Face(int a, int b, int c, Vec normal) {
    }

    private record Point(float x, float y, float z) {
    }
}
