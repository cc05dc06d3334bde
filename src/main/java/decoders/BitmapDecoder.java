/*
 * Decodes a Bitmap resource in one of two modes chosen by the constructor. The pool constructor
 * decodes r.d data through c.c with the pool it is given. The no-argument constructor decodes
 * ImageDecoder.Source data using a pool it creates itself.
 */
package decoders;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.util.Log;

import com.bumptech.glide.load.engine.g0_2;
import com.bumptech.glide.load.resource.bitmap.c;

import java.io.IOException;

public final class BitmapDecoder implements s.h_2 {
    // 0 decodes r.d sources, 1 decodes ImageDecoder sources
    public final int kind;
    public final com.bumptech.glide.load.engine.bitmap_recycle.b_2 bitmapPool;

    public BitmapDecoder(com.bumptech.glide.load.engine.bitmap_recycle.b_2 bitmapPool) {
        this.kind = 0;
        this.bitmapPool = bitmapPool;
    }

    /**
     * decodeSource casts bitmapPool to AppState, which only this constructor guarantees.
     */
    public BitmapDecoder() {
        this.kind = 1;
        this.bitmapPool = new AppState(7);
    }

    @Override
    public final g0_2 a(Object data, int width, int height, s.g_2 options) throws IOException {
        switch (this.kind) {
            case 0:
                return c.c(((r.d) data).b(), this.bitmapPool);
            default:
                return decodeSource((ImageDecoder.Source) data, width, height, options);
        }
    }

    /**
     * Both modes accept every input, so the result does not depend on kind.
     */
    @Override
    public final boolean b(Object data, s.g_2 options) {
        switch (this.kind) {
            case 0:
                return true;
            default:
                return true;
        }
    }

    public c decodeSource(ImageDecoder.Source source, int requestedWidth, int requestedHeight, s.g_2 options)
            throws IOException {
        // y.b_2 receives the requested size and the options for the decoder callback.
        Bitmap decoded = ImageDecoder.decodeBitmap(source, new y.b_2(requestedWidth, requestedHeight, options));
        // Level 2 is Log.VERBOSE, so the size line appears only when verbose logging is enabled
        // for this tag.
        if (Log.isLoggable("BitmapImageDecoder", 2)) {
            Log.v("BitmapImageDecoder", "Decoded [" + decoded.getWidth() + "x" + decoded.getHeight() + "] for [" + requestedWidth + "x" + requestedHeight + "]");
        }
        return new c(decoded, (AppState) this.bitmapPool);
    }
}
