package app.memo.data;

import android.content.Context;
import android.graphics.Bitmap;

import com.samsung.android.homemode.entity.memo.LiveMemoData;

import java.util.ArrayList;

import homemode.util.ImageFile;
import homemode.util.LiveMemoFile;

/**
 * The memo repository (one instance, QueueHolder.queue): the light and dark memo images and the
 * live memo, each cached in memory over its file store, and the presenters listening to it. The
 * caches are released once no presenter listens and no store is writing (QueueDrainer).
 */
public final class MemoHolder {
    public ImageFile bitmapStore;
    public ImageFile alternateBitmapStore;
    public LiveMemoFile liveMemoStore;
    public LiveMemoData liveMemoData;
    public Bitmap bitmap;
    public Bitmap alternateBitmap;
    public final ArrayList<Object> listeners = new ArrayList<>();

    /**
     * The light (alternate false) or dark memo image, read from its store the first time.
     */
    public synchronized Bitmap getDrawnBitmap(Context context, boolean alternate) {
        if (alternate) {
            if (alternateBitmap == null && alternateBitmapStore != null) {
                alternateBitmap = alternateBitmapStore.load();
            }
            return alternateBitmap;
        }
        if (bitmap == null && bitmapStore != null) {
            bitmap = bitmapStore.load();
        }
        return bitmap;
    }

    public synchronized void releaseImageBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
        if (alternateBitmap != null && !alternateBitmap.isRecycled()) {
            alternateBitmap.recycle();
        }
        alternateBitmap = null;
    }

    public synchronized void releaseLiveMemoData() {
        liveMemoData = null;
    }
}
