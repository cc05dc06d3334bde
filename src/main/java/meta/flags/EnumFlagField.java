/*
 * Reads an enum value packed into a bit range of an int. The width is the fewest bits able to hold
 * the largest index of the entries array. getFlag extracts those bits and returns the entry whose
 * number equals them.
 */
package meta.flags;

import kotlin.reflect.jvm.internal.impl.protobuf.q_2;

public final class EnumFlagField extends BitField {
    public final q_2[] entries;

    public EnumFlagField(int offset, q_2[] entries) {
        super(offset, widthOf(entries));
        this.entries = entries;
    }

    // Number of bits needed to hold the highest entry index
    private static int widthOf(q_2[] entries) {
        int width = 1;
        if (entries == null) {
            throw new IllegalArgumentException("Argument for @NotNull parameter 'enumEntries' of kotlin/reflect/jvm/internal/impl/metadata/deserialization/Flags$EnumLiteFlagField.bitWidth must not be null");
        }
        // With a single entry the index is 0, so the width stays 1.
        int length = entries.length - 1;
        if (length != 0) {
            int bit = 31;
            while (true) {
                if (bit < 0) {
                    throw new IllegalStateException("Empty enum: " + String.valueOf(entries.getClass()));
                }
                // Scans down from bit 31 for the highest set bit of the largest index. For
                // example, 5 entries give index 4 = 0b100, whose highest bit is 2, so the width is
                // 3.
                if (((1 << bit) & length) != 0) {
                    width = bit + 1;
                    break;
                }
                bit--;
            }
        }
        return width;
    }

    public final Object getFlag(int flags) {
        // Masks width bits at the offset and shifts them down. For example, offset 2, width 3 and
        // flags 0b10100 give 0b101 = 5.
        int offset = (flags & (((1 << this.width) - 1) << this.offset)) >> this.offset;
        // Matching is on getNumber rather than on array position, so the entry numbers need not
        // follow array order. When no entry matches, the result is null.
        for (q_2 entry : this.entries) {
            if (entry.getNumber() == offset) {
                return entry;
            }
        }
        return null;
    }
}
