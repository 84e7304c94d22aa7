/*
 * Shows a screen where the player picks 1 to MAX_DICE dice, asks the server to roll them, and
 * animates the returned values over ROLL_TICKS ticks. The screen is idle while values is null,
 * waiting after the roll button, and rolling once startRoll delivers values; advance, called from
 * the client tick handler, counts the ticks. rejected only clears waiting. updateButtons
 * recomputes which controls are active after each change, and rendering builds the header, dice
 * grid and label from the same fields.
 */
package com.renmelin.d20roll.client;

import com.renmelin.d20roll.AttributeType;
import com.renmelin.d20roll.network.RollNetwork;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class RollScreen extends Screen {
    private int count = 1;
    /**
     * -1 marks a free roll; 0 or more indexes AttributeType.values(), which switches the header
     * and the final label.
     */
    private int attribute = -1;
    private int[] values;
    private int ticks;
    private boolean waiting;
    private Button minus, plus, roll;

    public RollScreen(){ super(Component.m_237115_("screen.d20roll.title")); }
    public RollScreen(int[] values, int attribute){ this(); startRoll(values, attribute); }

    @Override protected void m_7856_(){
        int centerX = f_96543_ / 2;
        int buttonY = f_96544_ - 42;
        m_142416_(Button.m_253074_(Component.m_237115_("screen.d20roll.sheet"), button -> Minecraft.m_91087_().m_91152_(new AttributeScreen())).m_252987_(16, buttonY, 78, 20).m_253136_());
        minus = m_142416_(Button.m_253074_(Component.m_237113_("−"), button -> setCount(count - 1)).m_252987_(centerX - 92, buttonY, 24, 20).m_253136_());
        plus = m_142416_(Button.m_253074_(Component.m_237113_("+"), button -> setCount(count + 1)).m_252987_(centerX - 20, buttonY, 24, 20).m_253136_());
        roll = m_142416_(Button.m_253074_(Component.m_237115_("screen.d20roll.roll"), button -> {
            // Clearing values makes render show the waiting prompt until the server answers with
            // startRoll or rejected.
            waiting = true; values = null; attribute = -1; ticks = 0; updateButtons(); RollNetwork.request(count);
        }).m_252987_(centerX + 18, buttonY, 86, 20).m_253136_());
        updateButtons();
    }

    /**
     * Clamps into 1..MAX_DICE; with MAX_DICE at 10, 0 becomes 1 and 11 becomes 10.
     */
    private void setCount(int newCount){ count = Math.max(1, Math.min(RollNetwork.MAX_DICE, newCount)); updateButtons(); }
    private void updateButtons(){
        // The two-argument constructor calls startRoll before m_7856_ has created the buttons, so
        // this guard skips the update until they exist.
        if(minus == null) return;
        // Controls stay locked while waiting for the server or while the dice are still rolling
        boolean ready = !waiting && (values == null || ticks >= RollNetwork.ROLL_TICKS);
        minus.f_93623_ = ready && count > 1;
        plus.f_93623_ = ready && count < RollNetwork.MAX_DICE;
        roll.f_93623_ = ready;
    }

    public void startRoll(int[] result, int selectedAttribute){
        // The count follows the delivered dice, so after a four-die attribute roll the quantity
        // shows 4.
        values = Arrays.copyOf(result, result.length); attribute = selectedAttribute; count = values.length; ticks = 0; waiting = false; updateButtons();
    }
    public void rejected(){ waiting = false; updateButtons(); }
    /**
     * Buttons are refreshed only on the tick that reaches ROLL_TICKS, which is when ready becomes
     * true.
     */
    public void advance(){ if(values != null && ticks < RollNetwork.ROLL_TICKS){ ticks++; if(ticks == RollNetwork.ROLL_TICKS) updateButtons(); } }

    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick){
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xF7060911);
        graphics.m_280509_(0, 0, f_96543_, 2, 0xFF9571D9);
        graphics.m_280653_(f_96547_, attribute < 0 ? f_96539_ : Component.m_237115_(AttributeType.values()[attribute].translationKey()), f_96543_ / 2, 24, 0xFFE3D8BD);
        graphics.m_280653_(f_96547_, attribute < 0 ? Component.m_237115_("screen.d20roll.subtitle") : Component.m_237110_("screen.d20roll.attribute_subtitle", values.length), f_96543_ / 2, 41, 0xFF8995A5);
        final int top = 68;
        // The dice area runs from y=68 to bottom and is at least 80 pixels tall; a height of 300
        // gives a bottom of 185 and a centerY of 126.
        int bottom = Math.max(top + 80, f_96544_ - 115);
        int centerY = (top + bottom) / 2;
        int centerX = f_96543_ / 2;
        for(int i = 0; i < 3; i++){
            int radius = Math.min(f_96543_ / 3, 92 + i * 30);
            DieRenderer.ring(graphics, centerX, centerY + 36, radius, radius / 5, i == 0 ? 0x394E6B91 : 0x24354F73);
        }
        if(values != null){
            // partialTick smooths progress between ticks: ticks 30 plus 0.5 gives 30.5/60, about
            // 0.51.
            float progress = Math.min(1F, (ticks + partialTick) / RollNetwork.ROLL_TICKS);
            // Lay the dice out in rows of at most five, shrinking them when more than one row is needed
            int columns = Math.min(values.length, 5);
            // Ceiling division: 7 dice give 5 columns and 2 rows.
            int rows = (values.length + columns - 1) / columns;
            float spacing = Math.min(115F, (f_96543_ - 36F) / columns);
            float size = Math.min(57F, spacing * 0.39F);
            if(rows > 1) size = Math.min(size, Math.max(20F, (bottom - top) * 0.22F));
            for(int i = 0; i < values.length; i++){
                int row = i / columns;
                int rowCount = Math.min(columns, values.length - row * columns);
                int col = i % columns;
                // Each row is centred on its own count, so the 2 dice in the second row of a 7-die
                // roll sit half a spacing either side of centre.
                float x = centerX + (col - (rowCount - 1) / 2F) * spacing;
                float y = centerY + (row - (rows - 1) / 2F) * (size * 2.4F);
                DieRenderer.draw(graphics, x, y, size, values[i], progress, i);
            }
            // Free rolls report the sum and attribute rolls report the highest die.
            String label = progress < 1F ? Component.m_237115_("screen.d20roll.rolling").getString() : attribute < 0 ? Component.m_237110_("screen.d20roll.result", Arrays.stream(values).sum()).getString() : Component.m_237110_("screen.d20roll.best", Arrays.stream(values).max().orElse(1)).getString();
            graphics.m_280137_(f_96547_, label, centerX, f_96544_ - 81, 0xFFE9D3A2);
            if(progress >= 1F) graphics.m_280137_(f_96547_, Arrays.toString(values), centerX, f_96544_ - 68, 0xFFBEC9D0);
        } else graphics.m_280653_(f_96547_, waiting ? Component.m_237115_("screen.d20roll.waiting") : Component.m_237115_("screen.d20roll.prompt"), centerX, centerY, 0xFFBEC9D0);
        graphics.m_280614_(f_96547_, Component.m_237110_("screen.d20roll.quantity", count), centerX - 62, f_96544_ - 36, 0xFFE3D8BD, false);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
    @Override public boolean m_7043_(){ return false; }
}
