/*
 * Decodes GIFs from an InputStream by reading the whole stream into a byte array and passing it to
 * the buffer decoder as a ByteBuffer. b() decides whether this decoder applies. It declines when
 * animation is disabled. Otherwise it accepts only data that the header parsers, using the array
 * pool, identify as GIF.
 */
package decoders;

import android.util.Log;

import analytics.BrightnessHandler;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;
import com.bumptech.glide.load.engine.g0_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class StreamGifDecoder implements s.h_2 {
    public final com.bumptech.glide.load.engine.bitmap_recycle.g_2 arrayPool;
    public final s.h_2 bufferDecoder;
    public final List parsers;

    public StreamGifDecoder(ArrayList parsers, ByteBufferDecoder bufferDecoder, com.bumptech.glide.load.engine.bitmap_recycle.g_2 arrayPool) {
        this.parsers = parsers;
        this.bufferDecoder = bufferDecoder;
        this.arrayPool = arrayPool;
    }

    @Override
    public final boolean b(Object data, s.g_2 options) throws IOException {
       InputStream stream = (InputStream) data;
       // This option is checked first, so when animation is disabled the stream header is never
       // read.
       if ((Boolean) options.c(GifOptions.disableAnimation)) return false;
       return BrightnessHandler.getImageType(parsers, stream, this.arrayPool) == ImageHeaderParser$ImageType.GIF;
    }

    @Override
    public final g0_2 a(Object data, int width, int height, s.g_2 options) throws IOException {
        InputStream is = (InputStream) data;

        byte[] pulled;
        ByteArrayOutputStream bos = new ByteArrayOutputStream(16384);

        try {
            // Reads in 16 KB chunks until read returns -1, so the whole image is held in memory
            // before decoding.
            byte[] buf = new byte[16384];
            int n;

            while ((n = is.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }

            bos.flush();
            pulled = bos.toByteArray();
        } catch (IOException e) {
            if (Log.isLoggable("StreamGifDecoder", Log.WARN)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
            }
            pulled = null;
        }

        // 🔹 Si tenemos datos → convertir a ByteBuffer y delegar
        if (pulled != null) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(pulled);
            return this.bufferDecoder.a(byteBuffer, width, height, options);
        }

        return null;
    }
}
