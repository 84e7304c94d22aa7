/*
 * Sends RollNetwork requests straight from the client side and checks the chat replies, the saved
 * data file and what the screens show after ticks. Together the tests show a 60-tick cooldown
 * between rolls, free rolls of 1 to 10 dice, attribute rolls of as many dice as the saved value,
 * and announcements to operators only once a roll is due. The last test puts malformed results
 * straight on the channel to see the client drop them.
 */
package com.renmelin.d20roll.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renmelin.d20roll.Play;
import com.renmelin.d20roll.client.RollClient;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class RollNetworkTest extends Play {
    @Test
    void modLoadsAndANewPlayerGetsFiveOnes() throws Exception {
        run("key 82", "tick 2");
        assertEquals("AttributeScreen", screen());
        List<String> texts = texts();
        assertTrue(texts.contains("5 points left"));
        // Six "1" texts are painted: the five starting values and one more.
        assertEquals(5, texts.stream().filter("1"::equals).count() - 1);
    }

    @Test
    void saveStoresOneCompleteSheet() throws Exception {
        run("key 82", "tick 2");
        // Five ones total 5 and a 7 is out of range, so both are refused; 6,1,1,1,1 is saved and
        // then locks out the fourth call.
        RollNetwork.saveSheet(new int[]{1, 1, 1, 1, 1});
        RollNetwork.saveSheet(new int[]{7, 1, 1, 1, 0});
        RollNetwork.saveSheet(new int[]{6, 1, 1, 1, 1});
        RollNetwork.saveSheet(new int[]{2, 2, 2, 2, 2});
        run("tick 2");
        assertEquals(List.of("That sheet is not valid: spend exactly 10 points, 1 to 6 each.", "That sheet is not valid: spend exactly 10 points, 1 to 6 each.",
                "Sheet saved.", "Your sheet is already saved and locked."), dev.messages);
        assertTrue(Files.exists(world.resolve("saves/world/data/d20roll_sheets.dat")));
        assertTrue(texts().contains("6"));
    }

    @Test
    void sheetsPersistAcrossRuns() throws Exception {
        saveAgility();
        run("quit");
        dev = Main.start(world, "Dev");
        run("key 82", "tick 2");
        assertTrue(texts().containsAll(List.of("6", "Sheet locked")));
    }

    @Test
    void attributeRollsAsManyDiceAsTheStoredValue() throws Exception {
        saveAgility();
        run("key 256");
        // Index 0 is Agility, where saveAgility put 6, so six dice are listed.
        RollNetwork.rollAttribute(0);
        run("tick 62");
        assertEquals("RollScreen", screen());
        int[] values = shownValues();
        assertEquals(6, values.length);
        assertTrue(Arrays.stream(values).allMatch(value -> value >= 1 && value <= 20));
    }

    @Test
    void attributeRollsAreRejectedWithNoSheetOrABadIndex() throws Exception {
        run("key 82", "tick 2");
        // The client is told a sheet exists, so the card sends a roll that the server refuses for
        // lack of one.
        RollClient.receiveSheet(new int[]{6, 1, 1, 1, 1});
        run("click 268 110");
        assertTrue(texts().contains("Waiting for the server..."));
        run("tick 2");
        assertTrue(texts().contains("No roll yet"));
        // 5 and -1 lie outside the five attributes.
        RollNetwork.rollAttribute(5);
        RollNetwork.rollAttribute(-1);
        run("tick 2");
        assertEquals(List.of("Save your attribute sheet first.", "Unknown attribute.", "Unknown attribute."), dev.messages);
    }

    @Test
    void freeRollsTakeOneToTenDice() throws Exception {
        RollNetwork.request(0);
        RollNetwork.request(11);
        run("tick 2");
        assertEquals(List.of("Roll between 1 and 10 dice.", "Roll between 1 and 10 dice."), dev.messages);
        assertEquals("none", screen());
        RollNetwork.request(10);
        run("tick 62");
        assertEquals(10, shownValues().length);
    }

    @Test
    void cooldownAllowsOneRollEverySixtyTicks() throws Exception {
        RollNetwork.request(1);
        run("tick");
        RollNetwork.request(1);
        run("tick");
        // A count of 0 inside the cooldown gets the count message, not the wait one.
        RollNetwork.request(0);
        run("tick 57");
        // Handled one tick before 60 have passed since the first roll, so it is still refused.
        RollNetwork.request(1);
        run("tick");
        assertEquals(List.of("Wait for the last roll to finish.", "Roll between 1 and 10 dice.", "Wait for the last roll to finish."), dev.messages);
        // A tick later the cooldown is over: no message, and the roll runs.
        RollNetwork.request(1);
        run("tick 2");
        assertEquals(3, dev.messages.size());
        assertTrue(texts().contains("Rolling..."));
    }

    @Test
    void operatorsAloneSeeRollsOnceTheyAreDue() throws Exception {
        run("join Op", "op Op", "join Guest");
        ServerPlayer op = Main.server.m_6846_().m_11314_().get(1), guest = Main.server.m_6846_().m_11314_().get(2);
        RollNetwork.request(2);
        // The announcement waits the same 60 ticks: none after 59, one after the 60th.
        run("tick 59");
        assertEquals(List.of(), op.messages);
        run("tick");
        assertEquals(List.of("Dev rolled 2 dice for a total of " + Arrays.stream(shownValues()).sum()), op.messages);
        run("key 256");
        saveAgility();
        run("click 268 110", "tick 61");
        // The operator's announcement names the same best die that the roller's screen shows.
        String best = op.messages.get(1).replace("Dev rolled Agility: best die ", "");
        assertTrue(texts().contains("Best die: " + best));
        // A non-operator gets nothing, and the roller is told only of the save.
        assertEquals(List.of(), guest.messages);
        assertEquals(List.of("Sheet saved."), dev.messages);
    }

    @Test
    void serverStopClearsTheCooldown() throws Exception {
        RollNetwork.request(1);
        run("tick", "quit");
        dev = Main.start(world, "Dev");
        RollNetwork.request(1);
        run("tick 2");
        assertEquals(List.of(), dev.messages);
        assertEquals("RollScreen", screen());
    }

    @Test
    void badRollResultsAreDroppedBeforeRollClient() throws Exception {
        // Each result breaks one rule: no dice, 11 dice, a die of 21, or 5 as the second value
        // where the others give -1.
        for (RollNetwork.RollResult result : List.of(new RollNetwork.RollResult(new int[0], -1), new RollNetwork.RollResult(new int[11], -1),
                new RollNetwork.RollResult(new int[]{21}, -1), new RollNetwork.RollResult(new int[]{20}, 5)))
            NetworkRegistry.CHANNELS.get(0).send(PacketDistributor.PLAYER.with(() -> dev), result);
        run("tick 2");
        // No RollScreen opens, so all four were dropped.
        assertEquals("none", screen());
    }

    /**
     * The dice values that RollScreen lists once a roll has settled.
     */
    private int[] shownValues() throws Exception {
        // Takes the first text starting with [, strips both brackets and splits on ", "; it throws
        // if no list is painted.
        List<String> texts = texts();
        String shown = texts.stream().filter(text -> text.startsWith("[")).findFirst().orElseThrow();
        return Arrays.stream(shown.substring(1, shown.length() - 1).split(", ")).mapToInt(Integer::parseInt).toArray();
    }
}
