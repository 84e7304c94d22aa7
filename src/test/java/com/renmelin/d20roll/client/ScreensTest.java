/*
 * Drives the sheet and roll screens with keys, clicks and ticks, checking the open screen, the
 * painted text and the player's chat. Keys: 82 is R, 256 Escape, 258 Tab and 257 Enter. At y 180,
 * x 255 and 283 lower and raise Agility; 650 530 saves and 780 530 opens the roll screen; at y
 * 505, x 400, 470 and 540 remove a die, add one and roll.
 */
package com.renmelin.d20roll.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renmelin.d20roll.Play;
import com.renmelin.d20roll.network.RollNetwork;

import java.util.List;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class ScreensTest extends Play {
    @Test
    void rGoesToAnOpenScreenInstead() throws Exception {
        Main.minecraft.m_91152_(new RollScreen());
        // R with RollScreen already open must not open the sheet, so one Escape leaves no screen.
        run("key 82", "tick", "key 256", "tick");
        assertEquals("none", screen());
    }

    @Test
    void pointsAreSpentWithinTheRules() throws Exception {
        // The minus on Agility at 1 spends nothing, so all 5 points stay.
        run("key 82", "tick 2", "click 255 180", "click 370 275");
        assertTrue(texts().contains("5 points left"));
        run("click 283 180", "click 283 180", "click 283 180", "click 283 180", "click 283 180", "click 400 275");
        assertTrue(texts().containsAll(List.of("0 points left", "6")));
        // With no points left, a minus frees one again: Agility 5, 1 point left.
        run("click 255 180");
        assertTrue(texts().containsAll(List.of("1 points left", "5")));
    }

    @Test
    void onlyACompleteDraftIsSavedAndThenLocked() throws Exception {
        // Four presses make a 9-point draft; saving it brings no message at all, not even a
        // rejection.
        run("key 82", "tick 2", "click 283 180", "click 283 180", "click 283 180", "click 283 180", "click 650 530", "tick 2");
        assertEquals(List.of(), dev.messages);
        run("click 283 180", "click 650 530", "tick 2");
        assertEquals(List.of("Sheet saved."), dev.messages);
        assertTrue(texts().contains("Sheet locked"));
        run("key 256", "key 82", "tick 2");
        assertTrue(texts().containsAll(List.of("6", "Sheet locked", "All points spent")));
    }

    @Test
    void aLockedCardRollsItsValueAndIgnoresInputWhileRolling() throws Exception {
        saveAgility();
        run("click 322 110", "tick 2");
        assertTrue(texts().contains("No roll yet"));
        run("click 268 110", "tick 2", "click 153 210", "key 258");
        // The click and the Tab sent mid-roll changed nothing: the Agility roll and its text
        // remain.
        assertTrue(texts().containsAll(List.of("6 dice", "Rolling...", "Speed, reflexes and a steady hand.")));
        run("tick 58");
        assertTrue(texts().stream().anyMatch(text -> text.startsWith("Best die: ")));
        // After the roll, Tab and Enter bring up the next card, worth 1 die, and the sheet stays
        // open.
        run("key 258", "key 257", "tick 2");
        assertTrue(texts().containsAll(List.of("1 dice", "Raw power for lifting, pushing and striking.")));
        assertEquals("AttributeScreen", screen());
    }

    @Test
    void theBarSwitchesAndClosesScreensWithoutPausing() throws Exception {
        run("key 82", "tick 2", "click 780 530", "tick 3");
        assertEquals("RollScreen", screen());
        assertEquals(5, Main.server.m_129921_());
        run("click 20 505", "tick 2");
        assertEquals("AttributeScreen", screen());
        run("click 900 530");
        assertEquals("none", screen());
        run("key 82", "tick 2", "key 256");
        assertEquals("none", screen());
    }

    @Test
    void rollScreenRollsOneToTenDice() throws Exception {
        run("key 82", "tick 2", "click 780 530", "click 400 505");
        assertTrue(texts().contains("Dice: 1"));
        for (int i = 0; i < 12; i++) run("click 470 505");
        run("click 540 505", "click 400 505");
        // Twelve presses stop at the maximum of 10, and while waiting for the server the minus
        // press is ignored.
        assertTrue(texts().containsAll(List.of("Dice: 10", "Waiting for the server...")));
        run("tick 2");
        assertTrue(texts().contains("Rolling..."));
        run("tick 59", "click 400 505");
        assertTrue(texts().contains("Dice: 9"));
        assertTrue(texts().stream().anyMatch(text -> text.startsWith("Total: ")));
    }

    @Test
    void aRollWithinTheCooldownUnlocksTheButtonsAfterTheWait() throws Exception {
        saveAgility();
        // The free roll is refused inside the Agility roll's 60-tick cooldown, yet the + press
        // after it must still work.
        run("click 268 110", "tick 2", "key 256", "key 82", "tick 2", "click 780 530", "click 540 505", "tick 2", "click 470 505");
        assertEquals(List.of("Sheet saved.", "Wait for the last roll to finish."), dev.messages);
        List<String> texts = texts();
        assertTrue(texts.containsAll(List.of("Dice: 2", "Choose how many d20s to roll")));
        assertFalse(texts.contains("Waiting for the server..."));
    }

    @Test
    void aFreeRollOpensADiceScreenOverTheSheet() throws Exception {
        run("key 82", "tick 2");
        // A roll requested from code while the sheet is open replaces the sheet with RollScreen
        // when the result comes.
        RollNetwork.request(2);
        run("tick 2");
        assertEquals("RollScreen", screen());
    }
}
