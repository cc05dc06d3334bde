/*
 * Shared bitmap decode config: RGB_565, which uses 2 bytes per pixel and has no alpha.
 */
package image.cache;

import android.graphics.Bitmap;

public abstract class BitmapConfig {
    public static final Bitmap.Config config = Bitmap.Config.RGB_565;
}
