/*
 * Mutable pair of int start and bottom values with field-based equality, hashing and text form.
 */
package weather2;

public final class PaddingSet {
    public int start;
    public int bottom;

    public PaddingSet(int start, int bottom) {
        this.start = start;
        this.bottom = bottom;
    }

    @Override
    public final int hashCode() {
        // The hash is start*31+bottom, so start 4 and bottom 8 give 132. Changing either public
        // field changes the hash.
        return Integer.hashCode(this.bottom) + (Integer.hashCode(this.start) * 31);
    }

    @Override
    public final String toString() {
        return "PaddingSet(start=" + this.start + ", bottom=" + this.bottom + ")";
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PaddingSet)) {
            return false;
        }
        PaddingSet that = (PaddingSet) other;
        return this.start == that.start && this.bottom == that.bottom;
    }
}
