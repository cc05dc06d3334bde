/*
 * A TextView that draws its text with a fill-and-stroke paint of a configured stroke width and a
 * locale-dependent typeface. Unless the parent fixes the height exactly, it sets the height to the
 * paint's ascent-to-descent span. The constructor configures the view's own TextPaint once, and
 * onMeasure reads that paint's font metrics.
 */
package com.samsung.android.homemode.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.samsung.android.homemode.R;

import util.FontLoader;

import java.util.Locale;

import res.Styleables;

import log.Logger;

public class HeightRecalculatedStrokedTextView extends TextView {

    private TextPaint paint;

    public HeightRecalculatedStrokedTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setupPaint(attrs);
    }

    private void setupPaint(@Nullable AttributeSet attrs) {
        // paint is assigned only here, and onMeasure relies on it, also without attributes.
        paint = getPaint();
        // Without attributes the default paint is kept unchanged, with no stroke and no custom
        // typeface.
        if (attrs != null) {
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(getStrokeWidth(attrs));
            paint.setTypeface(getPainterTypeface());
        }
    }

    private Typeface getPainterTypeface() {
        // Locale language "my" gets roboto_regular; every other language loads clock2019L-RM
        // through the context.
        if (isMyanmarLocale()) {
            return FontLoader.createTypeface("roboto_regular", Typeface.NORMAL);
        } else {
            return FontLoader.loadTypeface("clock2019L-RM", Typeface.NORMAL, getContext());
        }
    }

    private boolean isMyanmarLocale() {
        return Locale.getDefault().getLanguage().equals("my");
    }

    private int getStrokeWidth(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, Styleables.HeightRecalculatedStrokedTextView);
        int dimen = 0;
        try {
            // Reads styleable index 0, defaulting to the calendar_days_text_stroke_width resource.
            // If an exception occurs it is logged and the width stays 0, so no stroke is added.
            // The array is recycled on both paths.
            dimen = typedArray.getDimensionPixelSize(
                    0,
                    getContext().getResources().getDimensionPixelSize(R.dimen.calendar_days_text_stroke_width)
            );
        } catch (Exception exception) {
            Logger.e("HeightRecalculatedStrokedTextView", exception.toString());
        }
        typedArray.recycle();
        return dimen;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int updatedHeightMeasureSpec = heightMeasureSpec;
        // An EXACTLY height from the parent is kept. Otherwise, for example, ascent -30 and
        // descent 8 give an exact height of 38 px, truncated by the cast, with no padding added.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            float ascent = paint.ascent();
            float descent = paint.descent();
            int paintHeight = (int) (descent - ascent);
            updatedHeightMeasureSpec = MeasureSpec.makeMeasureSpec(paintHeight, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, updatedHeightMeasureSpec);
    }
}
