// Stand-in for Minecraft's FriendlyByteBuf: real bytes for the reads and writes that the packets make.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    /**
     * A buffer here either writes or reads: one built empty has no input to read, and writes to a
     * reading buffer never reach its data, unlike Minecraft's, which reads back the same bytes it
     * wrote.
     */
    private final DataInputStream in;

    /** An empty buffer to write into. */
    public FriendlyByteBuf() {
        this.in = null;
    }

    /** A buffer to read what another one wrote. */
    public FriendlyByteBuf(byte[] data) {
        this.in = new DataInputStream(new ByteArrayInputStream(data));
    }

    public byte[] array() {
        return bytes.toByteArray();
    }

    private interface Io<T> {
        T run() throws IOException;
    }

    private static <T> T io(Io<T> action) {
        try {
            return action.run();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FriendlyByteBuf writeByte(int value) {
        bytes.write(value);
        return this;
    }

    public byte readByte() {
        return io(in::readByte);
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        return writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) {
                throw new IllegalStateException("VarInt too big");
            }
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }

    /**
     * No length limit is checked here, where Minecraft refuses strings over 32767 characters.
     */
    public FriendlyByteBuf writeUtf(String text) {
        byte[] utf = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(utf.length);
        bytes.writeBytes(utf);
        return this;
    }

    public String readUtf() {
        byte[] utf = new byte[readVarInt()];
        return new String(io(() -> {
            in.readFully(utf);
            return utf;
        }), StandardCharsets.UTF_8);
    }

    public FriendlyByteBuf writeNbt(CompoundTag tag) {
        if (tag == null) {
            return writeByte(Tag.TAG_END);
        }
        writeByte(Tag.TAG_COMPOUND);
        return io(() -> {
            tag.write(out);
            out.flush();
            return this;
        });
    }

    public CompoundTag readNbt() {
        byte type = readByte();
        return type == Tag.TAG_END ? null : (CompoundTag) io(() -> Tag.read(type, in));
    }
}
