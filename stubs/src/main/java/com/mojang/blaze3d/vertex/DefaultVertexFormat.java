/*
 * Stand-in for the game's DefaultVertexFormat: POSITION_COLOR.
 */
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    public static final VertexFormat f_85815_ = new VertexFormat();

    private DefaultVertexFormat() {
    }
}
