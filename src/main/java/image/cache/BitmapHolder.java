/*
 * Wraps one Bitmap, either given directly or decoded from a file descriptor in two passes. The
 * first pass reads only the dimensions, and the second decodes pixels with a chosen inSampleSize
 * in the shared RGB_565 config. compressFormat is the format ImageDiskCache writes with.
 */
package image.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileDescriptor;

public final class BitmapHolder {
    public final Bitmap bitmap;

    /**
     * JPEG drops any alpha, which matches the RGB_565 decode config.
     */
    public static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    public BitmapHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public BitmapHolder(FileDescriptor fd) {
        Bitmap.Config bitmapConfig = BitmapConfig.config;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only pass fills outWidth and outHeight without allocating pixel memory.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = bitmapConfig;
        BitmapFactory.decodeFileDescriptor(fd, null,options);
        // 1 decodes at full size. A value of n shrinks each side by n, for example 4 gives a
        // quarter of the width and height.
        int sampleSize = 1;
        final int height= options.outHeight;
        final int width= options.outWidth;
        if (height > Integer.MAX_VALUE || width > Integer.MAX_VALUE) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Doubles the sample size while the image exceeds the size limits.
            while ((halfHeight / sampleSize) > Integer.MAX_VALUE &&
                    (halfWidth / sampleSize) > Integer.MAX_VALUE) {
                sampleSize *= 2;
            }
            long bytesPerImage =
                    (long) height * (long) width / (long) sampleSize;
            final long maxSize = (long) Integer.MAX_VALUE * Integer.MAX_VALUE * 2L;

            while (bytesPerImage > maxSize) {
                sampleSize *= 2;
                bytesPerImage /= 2;
            }
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        // BitmapFactory returns null when the data cannot be decoded, so bitmap may be null.
        bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);
    }
}
