// Stand-in for Minecraft's net.minecraft.nbt.NbtIo: reads and writes NBT in the binary format, plain or gzip-compressed.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private NbtIo() {}

    public static CompoundTag m_128939_(InputStream input) throws IOException {
        // The stream is left open after reading; Minecraft's readCompressed closes it, and with it
        // the given input.
        DataInputStream data = new DataInputStream(new BufferedInputStream(new GZIPInputStream(input)));
        return m_128928_(data);
    }

    public static void m_128944_(CompoundTag tag, File file) throws IOException {
        try (OutputStream output = new FileOutputStream(file)) {
            m_128947_(tag, output);
        }
    }

    public static void m_128947_(CompoundTag tag, OutputStream output) throws IOException {
        DataOutputStream data = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(output)));
        m_128941_(tag, data);
        // The stream is closed only after a successful write; Minecraft's version closes it even
        // when writing fails.
        data.close();
    }

    public static CompoundTag m_128928_(DataInput input) throws IOException {
        byte type = input.readByte();
        if (type != Tag.TAG_COMPOUND) {
            throw new IOException("Root tag must be a named compound tag");
        }
        input.readUTF();
        return (CompoundTag) readPayload(type, input, 0);
    }

    public static void m_128941_(CompoundTag tag, DataOutput output) throws IOException {
        output.writeByte(Tag.TAG_COMPOUND);
        output.writeUTF("");
        writePayload(tag, output);
    }

    static void writePayload(Tag tag, DataOutput out) throws IOException {
        if (tag instanceof CompoundTag compound) {
            for (var entry : compound.tags.entrySet()) {
                out.writeByte(entry.getValue().m_7060_());
                out.writeUTF(entry.getKey());
                writePayload(entry.getValue(), out);
            }
            out.writeByte(0);
            return;
        }
        if (tag instanceof ListTag list) {
            out.writeByte(list.isEmpty() ? 0 : list.elementType);
            out.writeInt(list.size());
            for (Tag element : list) {
                writePayload(element, out);
            }
            return;
        }
        Object value = ((ValueTag) tag).value;
        switch (tag.m_7060_()) {
            case 1 -> out.writeByte((Byte) value);
            case 2 -> out.writeShort((Short) value);
            case 3 -> out.writeInt((Integer) value);
            case 4 -> out.writeLong((Long) value);
            case 5 -> out.writeFloat((Float) value);
            case 6 -> out.writeDouble((Double) value);
            case 8 -> out.writeUTF((String) value);
            case 7 -> {
                byte[] bytes = (byte[]) value;
                out.writeInt(bytes.length);
                out.write(bytes);
            }
            case 11 -> {
                int[] ints = (int[]) value;
                out.writeInt(ints.length);
                for (int i : ints) {
                    out.writeInt(i);
                }
            }
            case 12 -> {
                long[] longs = (long[]) value;
                out.writeInt(longs.length);
                for (long l : longs) {
                    out.writeLong(l);
                }
            }
            default -> throw new IOException("Unknown tag type " + tag.m_7060_());
        }
    }

    static Tag readPayload(byte type, DataInput in, int depth) throws IOException {
        // Nesting deeper than 512 throws an IOException here; Minecraft throws a RuntimeException
        // for it.
        if (depth > 512) {
            throw new IOException("Tried to read NBT tag with too high complexity");
        }
        switch (type) {
            case 10 -> {
                CompoundTag compound = new CompoundTag();
                byte childType;
                while ((childType = in.readByte()) != 0) {
                    String key = in.readUTF();
                    compound.tags.put(key, readPayload(childType, in, depth + 1));
                }
                return compound;
            }
            case 9 -> {
                ListTag list = new ListTag();
                // A list with element type 0 but a nonzero size fails here as "Unknown tag type
                // 0"; Minecraft rejects it as a missing list type with a RuntimeException.
                byte elementType = in.readByte();
                int size = in.readInt();
                for (int i = 0; i < size; i++) {
                    list.add(readPayload(elementType, in, depth + 1));
                }
                return list;
            }
            case 1 -> { return new ValueTag(type, in.readByte()); }
            case 2 -> { return new ValueTag(type, in.readShort()); }
            case 3 -> { return new ValueTag(type, in.readInt()); }
            case 4 -> { return new ValueTag(type, in.readLong()); }
            case 5 -> { return new ValueTag(type, in.readFloat()); }
            case 6 -> { return new ValueTag(type, in.readDouble()); }
            case 8 -> { return new ValueTag(type, in.readUTF()); }
            case 7 -> {
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                return new ValueTag(type, bytes);
            }
            case 11 -> {
                int[] ints = new int[in.readInt()];
                for (int i = 0; i < ints.length; i++) {
                    ints[i] = in.readInt();
                }
                return new ValueTag(type, ints);
            }
            case 12 -> {
                long[] longs = new long[in.readInt()];
                for (int i = 0; i < longs.length; i++) {
                    longs[i] = in.readLong();
                }
                return new ValueTag(type, longs);
            }
            default -> throw new IOException("Unknown tag type " + type);
        }
    }
}
