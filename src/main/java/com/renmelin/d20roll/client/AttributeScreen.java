/*
 * Client screen for spending attribute points and rolling an attribute. It requests the sheet on
 * open, keeps the received copy in saved and an editable one in draft, and stays in editing mode
 * until saved is complete. The waiting flag blocks input from each request until receiveSheet,
 * rejected or startRoll answers, and the 60-tick dice animation after a roll blocks it again.
 */
package com.renmelin.d20roll.client;

import com.renmelin.d20roll.AttributeSheet;
import com.renmelin.d20roll.AttributeType;
import com.renmelin.d20roll.D20Roll;
import com.renmelin.d20roll.network.RollNetwork;

import java.util.Arrays;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public final class AttributeScreen extends Screen {
    /**
     * Last received sheet; rolling and saving test its completeness, not draft's.
     */
    private int[] saved;
    /**
     * Null until the first receiveSheet, which render and the input handlers treat as not yet
     * loaded.
     */
    private int[] draft;
    /**
     * Dice from the last roll; cleared whenever the selection changes, so the panel falls back to
     * a single 20.
     */
    private int[] results;
    private int selected = 4, ticks;
    /**
     * editing is true while the last received sheet is not complete.
     */
    private boolean editing, waiting;

    /**
     * Card centres as fractions of width and height, shared by render and the click hit test.
     */
    private static final float[] CARD_X = {.28f, .16f, .40f, .21f, .36f};
    private static final float[] CARD_Y = {.19f, .37f, .37f, .66f, .66f};
    private final String[] NAMES = {
            tr("screen." + D20Roll.MOD_ID + ".localized_0"), tr("screen." + D20Roll.MOD_ID + ".localized_1"), tr("screen." + D20Roll.MOD_ID + ".localized_2"), tr("screen." + D20Roll.MOD_ID + ".localized_3"), tr("screen." + D20Roll.MOD_ID + ".localized_4")
    };
    private final String[] DESCRIPTIONS = {
            tr("screen." + D20Roll.MOD_ID + ".localized_5"), tr("screen." + D20Roll.MOD_ID + ".localized_6"), tr("screen." + D20Roll.MOD_ID + ".localized_7"), tr("screen." + D20Roll.MOD_ID + ".localized_8"), tr("screen." + D20Roll.MOD_ID + ".localized_9")
    };

    public AttributeScreen() {
        super(Component.m_237113_(tr("screen." + D20Roll.MOD_ID + ".localized_10")));
    }

    /**
     * Until receiveSheet answers this request, draft stays null and render stops after the top
     * texts.
     */
    @Override
    protected void m_7856_() {
        RollNetwork.requestSheet();
    }

    /**
     * Both copies are cloned, so draft edits never touch saved or the caller's array.
     */
    public void receiveSheet(int[] sheet) {
        saved = sheet.clone();
        draft = sheet.clone();
        waiting = false;
        // A sheet of all 1s sums to 5, is not complete, and so opens for editing.
        editing = !AttributeSheet.complete(sheet);
    }

    public void rejected() {
        waiting = false;
    }

    public void startRoll(int[] rolls, int attribute) {
        results = rolls.clone();
        selected = attribute;
        ticks = 0;
        waiting = false;
    }

    @Override
    public void m_86600_() {
        if (results != null && ticks < RollNetwork.ROLL_TICKS) ticks++;
    }

    /**
     * && binds tighter than ||, so this means waiting, or a roll that is still animating.
     */
    private boolean busy() {
        return waiting || results != null && ticks < RollNetwork.ROLL_TICKS;
    }

    /**
     * Rolls only a loaded, complete saved sheet outside editing mode; waiting is set first so
     * repeated clicks and keys are ignored until an answer arrives.
     */
    private void roll() {
        if (draft == null || editing || busy() || !AttributeSheet.complete(saved)) return;
        waiting = true;
        RollNetwork.rollAttribute(selected);
    }

    private static String tr(String key, Object... args) {
        return Component.m_237110_(key, args).getString();
    }

    /**
     * Centres s on x by shifting it left by half its width, with its top at y, scaled about that
     * point; the transform is restored afterwards.
     */
    private void text(GuiGraphics g, String s, float x, float y, float scale, int color) {
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x, y, 0);
        g.m_280168_().m_85841_(scale, scale, 1);
        g.m_280056_(this.f_96547_, s, -this.f_96547_.m_92895_(s) / 2, 0, color, false);
        g.m_280168_().m_85849_();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF05070D);
        for (int i = 0; i < 70; i++) {
            int x = (i * 197 + 31) % this.f_96543_;
            int y = (i * 83 + 19) % this.f_96544_;
            g.m_280509_(x, y, x + 1, y + 2, 0x302F3543);
        }

        // Scale follows a 960×510 layout, floored at 0.65: 1920×1080 gives min(2, 2.12) = 2, and
        // 480×255 gives 0.65.
        float ui = Math.max(0.65f, Math.min(this.f_96543_ / 960f, this.f_96544_ / 510f));
        text(g, this.f_96541_.f_91074_.m_6302_(), this.f_96543_ * .86f, 6, ui, 0xFFE3D8BD);
        text(g, tr("screen." + D20Roll.MOD_ID + ".localized_11"), this.f_96543_ * .85f, 20 * ui, ui, 0xFF8E929F);

        if (draft == null) {
            text(g, tr("screen." + D20Roll.MOD_ID + ".localized_12"), this.f_96543_ / 2f, this.f_96544_ / 2f, ui, 0xFFAAAAAA);
            return;
        }

        for (int i = 0; i < 5; i++) {
            float x = this.f_96543_ * CARD_X[i], y = this.f_96544_ * CARD_Y[i];
            int color = i == selected ? 0xFFE4C98E : 0xFFD3D0C6;
            // This box (±53·ui, -8..88·ui) mirrors the hit box in the click handler; change both
            // together.
            if (i == selected)
                g.m_280509_((int) (x - 53 * ui), (int) (y - 8 * ui), (int) (x + 53 * ui), (int) (y + 88 * ui), 0x661E1B21);
            text(g, tr(AttributeType.values()[i].translationKey() + ".short"), x, y, ui, color);
            text(g, Integer.toString(draft[i]), x, y + 14 * ui, 3.2f * ui, color);
            text(g, NAMES[i], x, y + 52 * ui, ui, color);
            g.m_280509_((int) (x - 13 * ui), (int) (y + 66 * ui), (int) (x + 13 * ui), (int) (y + 67 * ui), i == selected ? 0xFFAE9568 : 0xFF555963);
            text(g, editing ? "\u2212       +" : tr("screen." + D20Roll.MOD_ID + ".localized_13"), x, y + 72 * ui, ui, busy() ? 0xFF454752 : 0xFF9C9CA9);
        }

        text(g, tr("screen." + D20Roll.MOD_ID + ".localized_14"), this.f_96543_ * .28f, this.f_96544_ * .49f, .85f * ui, 0xFFB7B5C1);
        text(g, editing ? tr("screen." + D20Roll.MOD_ID + ".points_left", AttributeSheet.remaining(draft))
                        : tr("screen." + D20Roll.MOD_ID + ".localized_15"),
                this.f_96543_ * .28f, this.f_96544_ * .525f, .7f * ui, 0xFF747381);

        text(g, NAMES[selected], this.f_96543_ * .70f, this.f_96544_ * .23f, 1.7f * ui, 0xFFE3D8BD);
        // After a roll the subtitle shows how many dice were rolled, not the attribute value.
        int shown = this.results == null ? draft[selected] : results.length;
        text(g, tr("screen." + D20Roll.MOD_ID + ".attribute_subtitle", shown), this.f_96543_ * .70f, this.f_96544_ * .29f, ui, 0xFFA7A6B5);

        for (int i = 0; i < 5; i++)
            DieRenderer.ring(g, this.f_96543_ * .70f, this.f_96544_ * .69f, this.f_96543_ * (.10f + i * .018f), this.f_96544_ * (.025f + i * .008f), 0x203C405D);

        // Without a roll, one die settled on 20 is shown; t = 1 means it does not spin.
        int[] dice = this.results == null ? new int[]{20} : this.results;
        float t = this.results == null ? 1 : Math.min(1, (ticks + partial) / RollNetwork.ROLL_TICKS);
        // At most three dice per row, each row centred: five dice give two rows, and the second
        // row puts its two dice at -0.5 and +0.5 spacing.
        int columns = Math.min(3, dice.length), rows = (dice.length + columns - 1) / columns;
        float spacing = this.f_96543_ * .105f, size = Math.min(this.f_96543_ * .044f, this.f_96544_ * .085f);
        for (int i = 0; i < dice.length; i++) {
            int row = i / columns, count = Math.min(columns, dice.length - row * columns);
            DieRenderer.draw(g, this.f_96543_ * .70f + (i % columns - (count - 1) / 2f) * spacing, this.f_96544_ * .55f + (row - (rows - 1) / 2f) * size * 2.2f, size, dice[i], t, i);
        }

        String status = this.waiting ? tr("screen." + D20Roll.MOD_ID + ".localized_16")
                : this.results == null ? tr("screen." + D20Roll.MOD_ID + ".localized_17")
                : this.ticks < RollNetwork.ROLL_TICKS ? tr("screen." + D20Roll.MOD_ID + ".localized_18")
                : tr("screen." + D20Roll.MOD_ID + ".best", Arrays.stream(this.results).max().orElse(1));
        text(g, status, this.f_96543_ * .70f, this.f_96544_ * .77f, ui, 0xFFB0ADBD);
        text(g, DESCRIPTIONS[selected], this.f_96543_ * .29f, this.f_96544_ * .88f, .85f * ui, 0xFFB0ADBD);

        text(g, tr("screen." + D20Roll.MOD_ID + ".localized_19"), this.f_96543_ * .24f, this.f_96544_ - 13 * ui, .75f * ui, 0xFF666574);
        text(g, editing ? tr("screen." + D20Roll.MOD_ID + ".localized_20") : tr("screen." + D20Roll.MOD_ID + ".locked"), this.f_96543_ * .68f, this.f_96544_ - 16 * ui, ui, 0xFFB0ADBD);
        text(g, tr("screen." + D20Roll.MOD_ID + ".localized_22"), this.f_96543_ * .80f, this.f_96544_ - 16 * ui, ui, 0xFFB0ADBD);
        text(g, tr("screen." + D20Roll.MOD_ID + ".localized_23"), this.f_96543_ * .91f, this.f_96544_ - 16 * ui, ui, 0xFFB0ADBD);
    }

    @Override
    public boolean m_6375_(double x, double y, int button) {
        if (button != 0 || draft == null || busy()) return false;
        float ui = Math.max(0.65f, Math.min(this.f_96543_ / 960f, this.f_96544_ / 510f));

        // Bottom bar: close, switch to the roll screen, or save a finished sheet
        if (y > this.f_96544_ - 25 * ui) {
            // Zones from the right: past 87% of the width closes, past 75% opens RollScreen, past
            // 59% saves; other clicks in the bar are still consumed.
            if (x > this.f_96543_ * .87) this.m_7379_();
            else if (x > this.f_96543_ * .75) this.f_96541_.m_91152_(new RollScreen());
            else if (x > this.f_96543_ * .59 && editing && !AttributeSheet.complete(saved) && AttributeSheet.complete(draft)) {
                // Saving needs editing mode, an incomplete saved sheet and a fully spent draft.
                waiting = true;
                RollNetwork.saveSheet(draft);
            }
            return true;
        }

        for (int i = 0; i < 5; i++) {
            if (Math.abs(x - this.f_96543_ * CARD_X[i]) < 53 * ui
                    && y > this.f_96544_ * CARD_Y[i] - 8 * ui && y < this.f_96544_ * CARD_Y[i] + 88 * ui) {
                selected = i;
                // Any click on a card selects it and drops the shown roll.
                results = null;
                // While editing, the strip below y + 68·ui is the −/+ control: left of centre
                // subtracts and right adds. Otherwise any click on the card rolls it.
                if (editing && y > this.f_96544_ * CARD_Y[i] + 68 * ui) {
                    int delta = x < this.f_96543_ * CARD_X[i] ? -1 : 1;
                    // These guards keep draft valid: no value drops below MIN_VALUE, and + needs a
                    // spare point, so [2,2,2,2,1] accepts one more + and ignores the next. No
                    // value can pass 6, because the other four always hold at least 4.
                    if (delta < 0 && draft[i] > AttributeSheet.MIN_VALUE
                            || delta > 0 && AttributeSheet.remaining(draft) > 0) draft[i] += delta;
                } else if (!editing) roll();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_7933_(int key, int scan, int modifiers) {
        // Tab cycles through the five cards and clears the roll, unless busy.
        if (key == GLFW.GLFW_KEY_TAB && !busy()) {
            selected = (selected + 1) % 5;
            results = null;
            return true;
        }
        // Enter is consumed even when roll's guards refuse it.
        if (key == GLFW.GLFW_KEY_ENTER) {
            roll();
            return true;
        }
        return super.m_7933_(key, scan, modifiers);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
