/*
 * Describes a bit range inside a packed int by its offset and width. Fields are chained from
 * firstBit, which sits at offset 0.
 */
package meta.flags;

public abstract class BitField {
    public final int offset;
    public final int width;

    public BitField(int offset, int width) {
        this.offset = offset;
        this.width = width;
    }

    /**
     * Starts right after the given field. For example, offset 2 with width 3 yields a one-bit
     * field at offset 5.
     */
    public static BooleanFlagField nextBit(BitField bitField) {
        return new BooleanFlagField(bitField.offset + bitField.width, 1);
    }

    public static BooleanFlagField firstBit() {
        return new BooleanFlagField(0, 1);
    }
}
