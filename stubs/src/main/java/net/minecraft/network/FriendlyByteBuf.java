/*
 * Stand-in for the game's FriendlyByteBuf: a growing byte buffer with VarInts of 7 bits a byte,
 * the high bit set while more bytes follow; reading past the end throws.
 */
package net.minecraft.network;

import java.util.Arrays;

public class FriendlyByteBuf {
    private byte[] data = new byte[16];
    private int writer, reader;

    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            write(value & 0x7F | 0x80);
            value >>>= 7;
        }
        write(value);
        return this;
    }

    public int m_130242_() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            if (reader >= writer) throw new IndexOutOfBoundsException("Read past the end of the packet");
            byte next = data[reader++];
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) return value;
        }
        throw new IllegalArgumentException("VarInt too big");
    }

    private void write(int value) {
        if (writer == data.length) data = Arrays.copyOf(data, writer * 2);
        data[writer++] = (byte) value;
    }
}
