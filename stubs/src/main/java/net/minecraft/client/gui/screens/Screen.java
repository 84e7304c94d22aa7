/*
 * Stand-in for the game's Screen: a title, the GUI size and font, and buttons that take clicks;
 * Escape closes it and it pauses the integrated server unless m_7043_ says otherwise.
 */
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    public final Component f_96539_;
    public Minecraft f_96541_;
    public Font f_96547_;
    public int f_96543_, f_96544_;
    private final List<Button> widgets = new ArrayList<>();

    protected Screen(Component title) {
        f_96539_ = title;
    }

    public void m_6575_(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        widgets.clear();
        m_7856_();
    }

    protected void m_7856_() {
    }

    protected <T extends Button> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    public void m_86600_() {
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Button widget : widgets) widget.render(graphics, f_96547_);
    }

    public boolean m_6375_(double x, double y, int button) {
        for (Button widget : widgets)
            if (widget.f_93623_ && widget.contains(x, y)) {
                widget.press();
                return true;
            }
        return false;
    }

    /**
     * Escape always closes and other keys go unhandled, where the game's Screen first asks whether
     * Escape may close it and handles Tab focus.
     */
    public boolean m_7933_(int key, int scan, int modifiers) {
        if (key != 256) return false;
        m_7379_();
        return true;
    }

    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    public boolean m_7043_() {
        return true;
    }
}
