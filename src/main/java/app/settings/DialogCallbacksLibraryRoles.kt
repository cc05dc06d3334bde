package app.settings

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.Resource
import java.io.ByteArrayOutputStream

/**
 * The bitmap-to-bytes transcoder role that R8 merged into [DialogCallbacks]: a copy of Glide's own
 * BitmapBytesTranscoder (obfuscated ResourceTranscoder `d0.b_2`, Options `s.g_2`, BytesResource
 * `a0.a_2`). No app code constructs it; the served Glide has the real class. Kept out of the build.
 */
class DialogCallbacksLibraryRoles(val code: Int, val kind: Int, val payload: Any) : d0.b_2<Bitmap, ByteArray> {
    /**
     * With no arguments, the object is a transcoder that writes JPEG at quality 100.
     */
    constructor() : this(100, 2, Bitmap.CompressFormat.JPEG)


    override fun a(toTranscode: Resource<Bitmap>, options: s.g_2): Resource<ByteArray> {
        val outputStream = ByteArrayOutputStream()
        val bitmap = toTranscode.get()
        // Here code is the compression quality, which Bitmap.compress accepts in the range 0 to
        // 100, and payload is the format.
        bitmap.compress(payload as Bitmap.CompressFormat, code, outputStream)
        // The source resource is recycled once its bytes have been written to the stream, and the
        // caller gets only the new byte resource.
        toTranscode.recycle()
        return a0.a_2(outputStream.toByteArray())
    }
}
