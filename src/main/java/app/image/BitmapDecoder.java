/*
 * Opens a content URI for reading and decodes it into a Bitmap, downsampled by a sample size
 * computed from the item's stored width and height and the display rectangle. QrBitmapFactory is
 * tried first. If it returns null, BitmapFactory decodes with options built from the same sample
 * size. The descriptor is closed on both success and failure, and any throwable, checked or not,
 * propagates unchanged.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.ParcelFileDescriptor;

import com.quramsoft.images.QrBitmapFactory;

import java.io.FileDescriptor;

import app.log.HomeModeLog;
import app.media.FileItem;
import kotlin.io.CloseableKt;

public abstract class BitmapDecoder {
    public static Bitmap decodeBitmap(Context context, FileItem item, Rect displaySize, boolean isMosaic) {
        try {
            ParcelFileDescriptor fileDescriptor = context.getContentResolver().openFileDescriptor(item.getUri(), "r");
            // openFileDescriptor may return null, and then null is returned without decoding.
            if (fileDescriptor != null) {
                Bitmap result = null;
                try {
                    FileDescriptor fd = fileDescriptor.getFileDescriptor();
                    // If the descriptor has no FileDescriptor, result stays null but the
                    // descriptor is still closed below.
                    if (fd != null) {
                        // Use width/height from FileItem
                        int sectionSize = BitmapUtils.INSTANCE.calculateSampleSize(item.getWidth(), item.getHeight(), displaySize.width(), displaySize.height(), isMosaic);

                        result = QrBitmapFactory.decodeFileDescriptor(fd, null, BitmapUtils.INSTANCE.createQrDecodeOptions(sectionSize));
                        HomeModeLog.logDebug("DlsBitmapDecoder", "createBitmap - bitmap " + result + ", isMosaic : " + isMosaic + ", sampleSize : " + sectionSize);
                        if (result == null) {
                            BitmapFactory.Options options = BitmapUtils.INSTANCE.createDecodeOptions(sectionSize);
                            result = BitmapFactory.decodeFileDescriptor(fd, null, options);
                        }
                    }
                } catch (Throwable error) {
                    // closeFinally closes the descriptor and attaches any close failure to error
                    // as a suppressed exception, so the decode failure stays the primary one.
                    CloseableKt.closeFinally(fileDescriptor, error);
                    throw error;
                }
                CloseableKt.closeFinally(fileDescriptor, null);
                return result;
            }
            return null;
        } catch (Throwable thrown) {
            // Written as a throw so the compiler sees this path end. sneakyThrow itself always
            // throws, and never returns.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes the cast a no-op, so the original throwable is thrown as it is.
        throw (T) thrown;
    }
}
