/*
 * Stand-in for the game's ListTag: a serializable list of CompoundTags.
 */
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<CompoundTag> {
    public CompoundTag m_128728_(int index) {
        return get(index);
    }
}
