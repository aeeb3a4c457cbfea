// Stand-in for Minecraft's simple NBT tags (byte, short, int, long, float, double, string, arrays): a type id and a value.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.Objects;

final class ValueTag implements Tag {
    final byte id;
    final Object value;

    ValueTag(byte id, Object value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public byte m_7060_() {
        return id;
    }

    @Override
    public Tag m_6426_() {
        return switch (id) {
            case 7 -> new ValueTag(id, ((byte[]) value).clone());
            case 11 -> new ValueTag(id, ((int[]) value).clone());
            case 12 -> new ValueTag(id, ((long[]) value).clone());
            default -> this;
        };
    }

    Number number() {
        return value instanceof Number n ? n : 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ValueTag t && t.id == id && Objects.deepEquals(t.value, value);
    }

    @Override
    public int hashCode() {
        return Arrays.deepHashCode(new Object[] {id, value});
    }

    @Override
    public String toString() {
        // Prints plain Java text ([1, 2], 5), where Minecraft's tags print SNBT with type marks
        // such as [B;1B,2B] and 5b.
        return switch (id) {
            case 7 -> Arrays.toString((byte[]) value);
            case 11 -> Arrays.toString((int[]) value);
            case 12 -> Arrays.toString((long[]) value);
            case 8 -> "\"" + value + "\"";
            default -> String.valueOf(value);
        };
    }
}
