/*
 * Receives the outcome of an image load into the target view, either failure or completion.
 */
package com.samsung.android.homemode.ui.imageloader;

import android.widget.ImageView;

public interface ImageLoadCallback {
    
    void onLoadFailed(ImageView target);
    
    void onLoadFinished(ImageView target);
}
