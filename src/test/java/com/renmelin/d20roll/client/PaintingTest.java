package com.renmelin.d20roll.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renmelin.d20roll.Play;

import java.util.Comparator;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;

import org.junit.jupiter.api.Test;

class PaintingTest extends Play {
    @Test
    void sheetPaintsCardsPanelDiceAndBar() throws Exception {
        saveAgility();
        run("click 268 110", "tick 62");
        List<String> texts = texts();
        assertTrue(texts.containsAll(List.of("Dev", "AGI", "FOR", "INT", "VIG", "PRE", "6", "Attribute points", "All points spent",
                "Agility", "6 dice", "Sheet locked", "Dice", "Close")));
        assertTrue(texts.stream().anyMatch(text -> text.startsWith("Best die: ")));
        // Apart from 5 other small numbers, 6 * 20 = 120 numeric texts of 20 or less are painted,
        // 20 for each of Agility's 6 dice.
        assertEquals(6 * 20, texts.stream().filter(text -> text.matches("\\d+") && Integer.parseInt(text) <= 20).count() - 5);
    }

    @Test
    void rollScreenPaintsTitleDiceAndTotal() throws Exception {
        run("key 82", "tick 2", "click 780 530");
        // Each + press adds one die to the starting 1, so six presses make the 7 checked below.
        for (int i = 0; i < 6; i++) run("click 470 505");
        run("click 540 505", "tick 62");
        List<String> texts = texts();
        assertTrue(texts.containsAll(List.of("Dice Roll", "Choose how many d20s to roll", "Dice: 7")));
        assertTrue(texts.stream().anyMatch(text -> text.startsWith("Total: ")));
        assertTrue(texts.stream().anyMatch(text -> text.matches("\\[\\d+(, \\d+){6}]")));
    }

    @Test
    void aSettledDieShowsItsResultNearest() {
        for (int result = 1; result <= 20; result++) {
            GuiGraphics graphics = new GuiGraphics();
            DieRenderer.draw(graphics, 100, 100, 40, result, 1, result);
            assertEquals(Integer.toString(result), graphics.texts.stream().max(Comparator.comparing(GuiGraphics.Text::z)).orElseThrow().text());
        }
    }
}
