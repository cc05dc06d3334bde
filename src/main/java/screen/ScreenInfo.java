/*
 * Immutable value holding screen width, height and scale, with equality, hashing and text form
 * over all three.
 */
package screen;

public final class ScreenInfo {
    public final int width;
    public final int height;
    public final float scale;

    public ScreenInfo(int width, int height, float scale) {
        this.width = width;
        this.height = height;
        this.scale = scale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ScreenInfo)) return false;

        ScreenInfo that = (ScreenInfo) o;
        // Float.compare treats NaN as equal to itself and tells 0.0 apart from -0.0, which matches
        // Float.hashCode below.
        return this.width == that.width &&
                this.height == that.height &&
                Float.compare(this.scale, that.scale) == 0;
    }

    @Override
    public int hashCode() {
        // Combines the three fields by multiplying by 31 at each step, so equal instances get
        // equal hashes.
        int result = Integer.hashCode(width);
        result = 31 * result + Integer.hashCode(height);
        result = 31 * result + Float.hashCode(scale);
        return result;
    }

    @Override
    public String toString() {
        return "ScreenInfo(width=" + width + ", height=" + height + ", scale=" + scale + ")";
    }
}
