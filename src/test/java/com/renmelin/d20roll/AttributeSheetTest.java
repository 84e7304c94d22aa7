/*
 * Checks the attribute-sheet rules and the loading of saved sheets without starting the client.
 * The draft cases fit five values of 1 to 6 each that total at most 10, and the completeness cases
 * a total of exactly 10. The load test builds the saved NBT by hand and checks that entries with
 * no player or an incomplete sheet are dropped, both from lookups and from what is written back.
 */
package com.renmelin.d20roll;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renmelin.d20roll.data.AttributeSavedData;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

import org.junit.jupiter.api.Test;

class AttributeSheetTest {
    @Test
    void draftsStayInRangeAndCompleteSheetsSpendEveryPoint() {
        assertTrue(AttributeSheet.validDraft(new int[]{1, 1, 1, 1, 1}));
        assertFalse(AttributeSheet.validDraft(null));
        assertFalse(AttributeSheet.validDraft(new int[]{2, 2, 2, 2}));
        assertFalse(AttributeSheet.validDraft(new int[]{0, 3, 3, 2, 2}));
        assertFalse(AttributeSheet.validDraft(new int[]{7, 1, 1, 1, 0}));
        // 3+3+3+1+1 = 11, one over the 10 points, though each value is in range.
        assertFalse(AttributeSheet.validDraft(new int[]{3, 3, 3, 1, 1}));
        assertFalse(AttributeSheet.complete(new int[]{2, 2, 2, 2, 1}));
        assertTrue(AttributeSheet.complete(new int[]{6, 1, 1, 1, 1}));
        assertEquals(1, AttributeSheet.remaining(new int[]{2, 2, 2, 2, 1}));
    }

    @Test
    void chanceAtLeast() {
        // 0.51 is the chance that at least one of 2 d20s shows 15 or more: 1 - (14/20)^2 = 1 -
        // 0.49.
        assertEquals(0.51, AttributeSheet.chanceAtLeast(2, 15), 1e-9);
    }

    @Test
    void loadSkipsEntriesWithNoPlayerOrAnIncompleteSheet() {
        UUID kept = UUID.randomUUID(), incomplete = UUID.randomUUID();
        ListTag list = new ListTag();
        list.add(entry(kept, new int[]{2, 2, 2, 2, 2}));
        // Complete values but no Player key, so only the missing player can reject this entry.
        list.add(entry(null, new int[]{6, 1, 1, 1, 1}));
        list.add(entry(incomplete, new int[]{1, 1, 1, 1, 1}));
        CompoundTag root = new CompoundTag();
        root.m_128365_("Sheets", list);
        AttributeSavedData data = AttributeSavedData.load(root);
        assertArrayEquals(new int[]{2, 2, 2, 2, 2}, data.getValues(kept));
        assertFalse(data.hasSheet(incomplete));
        assertEquals(1, data.m_7176_(new CompoundTag()).m_128437_("Sheets", 10).size());
    }

    private static CompoundTag entry(UUID player, int[] values) {
        CompoundTag tag = new CompoundTag();
        if (player != null) tag.m_128362_("Player", player);
        tag.m_128385_("Values", values);
        return tag;
    }
}
