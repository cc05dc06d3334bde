/*
 * Mutable holder of four int bounds whose equality, hash and text form all use every field.
 */
package weather2;

public final class PaddingRange {
    public int startMin;
    public int startMax;
    public int bottomMin;
    public int bottomMax;

    @Override
    public final int hashCode() {
        // The hash folds the fields in order as
        // ((startMin*31+startMax)*31+bottomMin)*31+bottomMax. With all four fields set to 1 it is
        // 30784. The fields are public and mutable, so changing one after the object is put in a
        // hash-based collection changes its hash.
        int result = Integer.hashCode(this.startMin) * 31;
        result = (Integer.hashCode(this.startMax) + result) * 31;
        result = (Integer.hashCode(this.bottomMin) + result) * 31;
        return Integer.hashCode(this.bottomMax) + result;
    }

    @Override
    public final String toString() {
        return "PaddingRange(startMin=" + this.startMin + ", startMax=" + this.startMax + ", bottomMin=" + this.bottomMin + ", bottomMax=" + this.bottomMax + ")";
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PaddingRange)) {
            return false;
        }
        PaddingRange that = (PaddingRange) other;
        return this.startMin == that.startMin && this.startMax == that.startMax && this.bottomMin == that.bottomMin && this.bottomMax == that.bottomMax;
    }
}
