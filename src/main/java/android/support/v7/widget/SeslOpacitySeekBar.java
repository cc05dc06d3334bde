/*
 * Opacity slider whose track is a gradient from a color at alpha 0 to the same color at alpha 255,
 * with progress equal to the color's alpha. initColor must run first: it sets the 0 to 255 range,
 * the colors and the thumb. It is also the only place gradientDrawable is assigned, which setColor
 * needs and setEndColor checks for.
 */
package android.support.v7.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

class SeslOpacitySeekBar extends SeekBar {
    private final Context context;
    private GradientDrawable gradientDrawable;
    private final Resources resources;
    private int[] colors;

    public SeslOpacitySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int[] defaultColors = new int[]{-1, -16777216};
        this.colors = defaultColors;
        this.context = context;
        this.resources = context.getResources();
    }

    void initColor(int color) {
        this.setMax(255);
        this.updateColors(color);
        this.setupProgressDrawable();
        this.setupThumb();
    }

    private void updateColors(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        int alpha = Color.alpha(color);
        // Both ends keep the color's hue, saturation and value and differ only in alpha. A color
        // with alpha 128 puts the thumb at 128 of 255.
        this.colors[0] = Color.HSVToColor(0, hsv);
        this.colors[1] = Color.HSVToColor(255, hsv);
        this.setProgress(alpha);
    }

    void setColor(int color) {
        this.updateColors(color);
        this.gradientDrawable.setColors(this.colors);
        this.setProgressDrawable(this.gradientDrawable);
    }

    void setEndColor(int color) {
        // Before initColor this does nothing; otherwise it replaces the opaque end and moves the
        // thumb to full opacity.
        if (this.gradientDrawable != null) {
            this.colors[1] = color;
            this.gradientDrawable.setColors(this.colors);
            this.setProgressDrawable(this.gradientDrawable);
            this.setProgress(this.getMax());
        }

    }

    private void setupProgressDrawable() {
        this.gradientDrawable = (GradientDrawable) this.context.getDrawable(android.support.v7.b.f.sesl_color_picker_opacity_seekbar);
        this.setProgressDrawable(this.gradientDrawable);
    }

    private void setupThumb() {
        this.setThumb(this.resources.getDrawable(android.support.v7.b.f.sesl_color_picker_seekbar_cursor));
        this.setThumbOffset(0);
    }
}
