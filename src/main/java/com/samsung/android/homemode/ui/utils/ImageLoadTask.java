package com.samsung.android.homemode.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import java.lang.ref.WeakReference;

import app.media.FileItem;
import kotlinx.coroutines.g1_2;
import kotlinx.coroutines.o1_2;

public final class ImageLoadTask {
    public Context context;
    public Rect bounds;
    public FileItem animator;
    public o1_2 job;
    public Bitmap bitmap;
    public long startTime;
    public WeakReference viewRef;
    public WeakReference targetRef;

    /**
     * Calls b(null) on the job only when a job is set and its L() returns false. With no job it
     * does nothing.
     */
    public final void cancelJob() {
        g1_2 j = this.job;
        if (j == null || j.L()) {
            return;
        }
        g1_2 j2 = this.job;
        if (j2 != null) {
            j2.b(null);
        }
    }
}
