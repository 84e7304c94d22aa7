/*
 * Keeps one attribute sheet per player, keyed by UUID, in the overworld's saved data under a
 * single name, stored as a Sheets list of Player and Values tags. Arrays are copied on the way in
 * and out. load skips entries with no Player id or whose values fail AttributeSheet.complete.
 * setValues refuses a second sheet for the same player and calls m_77762_ only when it stores one.
 */
package com.renmelin.d20roll.data;

import com.renmelin.d20roll.AttributeSheet;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class AttributeSavedData extends SavedData {
    private static final String DATA_NAME = "d20roll_sheets";
    private final Map<UUID, int[]> sheets = new HashMap<>();

    public static AttributeSavedData get(MinecraftServer server){
        return server.m_129783_().m_8895_().m_164861_(AttributeSavedData::load, AttributeSavedData::new, DATA_NAME);
    }

    public static AttributeSavedData load(CompoundTag root){
        AttributeSavedData data = new AttributeSavedData();
        ListTag list = root.m_128437_("Sheets", 10);
        for(int i = 0; i < list.size(); i++){
            CompoundTag tag = list.m_128728_(i);
            if(!tag.m_128403_("Player")) continue;
            int[] values = tag.m_128465_("Values");
            // Bad entries are dropped one by one instead of failing the whole load.
            if(AttributeSheet.complete(values)) data.sheets.put(tag.m_128342_("Player"), values);
        }
        return data;
    }

    /**
     * A player with no stored sheet gets AttributeSheet.defaults(), so callers must use hasSheet
     * to tell a real sheet from the fallback.
     */
    public int[] getValues(UUID playerId){ int[] values = sheets.get(playerId); return values == null ? AttributeSheet.defaults() : Arrays.copyOf(values, values.length); }
    public boolean hasSheet(UUID playerId){ return sheets.containsKey(playerId); }

    // A sheet can only be set once per player
    public boolean setValues(UUID playerId, int[] values){
        if(hasSheet(playerId) || !AttributeSheet.complete(values)) return false;
        sheets.put(playerId, Arrays.copyOf(values, values.length));
        m_77762_();
        return true;
    }

    @Override public CompoundTag m_7176_(CompoundTag root){
        ListTag list = new ListTag();
        sheets.forEach((playerId, values) -> {
            CompoundTag tag = new CompoundTag();
            tag.m_128362_("Player", playerId);
            tag.m_128385_("Values", values);
            list.add(tag);
        });
        root.m_128365_("Sheets", list);
        return root;
    }
}
