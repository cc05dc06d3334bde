// Stands in for the vendor framework's SemBitmapFactory (HEIF decoding): only the calls the app
// makes, handed to the framework's BitmapFactory, which decodes HEIF itself.
package com.samsung.android.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class SemBitmapFactory {
    public static Bitmap decodeFile(String pathName, BitmapFactory.Options opts) {
        return BitmapFactory.decodeFile(pathName, opts);
    }

    /** The framework has no separate embedded-thumbnail path, so the picture itself is decoded. */
    public static Bitmap decodeThumbnailFile(String pathName, BitmapFactory.Options opts) {
        return BitmapFactory.decodeFile(pathName, opts);
    }
}
