/*
 * Gives a view a rounded-rectangle outline that covers its full current width and height with a
 * fixed corner radius. Clipping to that outline is switched on only when the radius is positive.
 */
package com.samsung.android.homemode.ui.utils;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class RoundedOutlineProvider extends ViewOutlineProvider {
    public final float radius;

    public RoundedOutlineProvider(float f) {
        this.radius = f;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        if (view != null) {
            float f = radius;
            view.setClipToOutline(f > 0.0f);
            if (outline != null) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), f);
            }
        }
    }
}
