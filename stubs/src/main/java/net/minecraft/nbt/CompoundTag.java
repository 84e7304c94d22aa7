/*
 * Stand-in for the game's CompoundTag: named values, kept serializable.
 */
package net.minecraft.nbt;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps values as plain Java objects in a map, stored with Java serialization rather than the
 * game's binary tag format.
 */
public class CompoundTag implements Serializable {
    private final Map<String, Serializable> values = new HashMap<>();

    public void m_128365_(String key, Serializable tag) {
        values.put(key, tag);
    }

    public ListTag m_128437_(String key, int type) {
        return values.get(key) instanceof ListTag list ? list : new ListTag();
    }

    public void m_128362_(String key, UUID id) {
        values.put(key, id);
    }

    public boolean m_128403_(String key) {
        return values.get(key) instanceof UUID;
    }

    public UUID m_128342_(String key) {
        return (UUID) values.get(key);
    }

    public void m_128385_(String key, int[] value) {
        values.put(key, value.clone());
    }

    public int[] m_128465_(String key) {
        return values.get(key) instanceof int[] value ? value.clone() : new int[0];
    }
}
