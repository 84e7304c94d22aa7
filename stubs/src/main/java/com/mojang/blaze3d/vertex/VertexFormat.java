/*
 * Stand-in for the game's VertexFormat: only triangles of positions and colours are drawn.
 */
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode { TRIANGLES }
}
