/*
 * Stand-in for the game's ServerLevel: only the overworld's saved data storage.
 */
package net.minecraft.server.level;

import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel {
    private final DimensionDataStorage storage;

    public ServerLevel(DimensionDataStorage storage) {
        this.storage = storage;
    }

    public DimensionDataStorage m_8895_() {
        return storage;
    }
}
