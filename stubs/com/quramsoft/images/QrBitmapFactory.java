// Stands in for the vendor Quram image codec (com.quramsoft.images.QrBitmapFactory): only the calls
// the app makes. Decoding is handed to the framework's BitmapFactory at the requested sample size;
// the codec-only options (orientation, config) have no framework equivalent and are not used.
package com.quramsoft.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.FileDescriptor;

public final class QrBitmapFactory {
    public static class Options {
        public int orientation;
        public int inPreferredConfig;
        public int inSampleSize = 1;

        BitmapFactory.Options toFramework() {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            return options;
        }
    }

    public static Bitmap decodeFile(String pathName, Options opts) {
        return BitmapFactory.decodeFile(pathName, opts == null ? null : opts.toFramework());
    }

    public static Bitmap decodeFileDescriptor(FileDescriptor fd, Rect outPadding, Options opts) {
        return BitmapFactory.decodeFileDescriptor(fd, outPadding, opts == null ? null : opts.toFramework());
    }
}
