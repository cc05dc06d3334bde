/*
 * One-bit flag read from a packed int.
 */
package meta.flags;

public final class BooleanFlagField extends BitField {
    public BooleanFlagField(int offset, int width) {
        super(offset, width);
    }

    public final Boolean getFlag(int flags) {
        // Tests only the bit at offset and ignores width. For example, offset 3 with flags 0b1000
        // gives true.
        return Boolean.valueOf((flags & (1 << this.offset)) != 0);
    }
}
