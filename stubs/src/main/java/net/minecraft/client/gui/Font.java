/*
 * Stand-in for the game's Font: a plain AWT sans-serif font with the game's line height of 9.
 */
package net.minecraft.client.gui;

import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

public class Font {
    public final int f_92719_ = 9;
    public final java.awt.Font awt = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 9);
    private final FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(awt);

    public int m_92895_(String text) {
        return metrics.stringWidth(text);
    }

    public int ascent() {
        return metrics.getAscent();
    }
}
