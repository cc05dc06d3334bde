package com.samsung.android.homemode.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import java.lang.ref.WeakReference;

import app.media.FileItem;
import kotlinx.coroutines.Job;

public final class ImageLoadTask {
    public Context context;
    public Rect bounds;
    public FileItem animator;
    public Job job;
    public Bitmap bitmap;
    public long startTime;
    public WeakReference<android.widget.ImageView> viewRef;
    public WeakReference<GestureEmptyHolder> targetRef;

    /**
     * Cancels the job only when a job is set and it has not completed. With no job it does
     * nothing.
     */
    public final void cancelJob() {
        Job j = this.job;
        if (j == null || j.isCompleted()) {
            return;
        }
        Job j2 = this.job;
        if (j2 != null) {
            j2.cancel((java.util.concurrent.CancellationException) null);
        }
    }
}
