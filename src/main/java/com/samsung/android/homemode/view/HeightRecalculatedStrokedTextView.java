/*
 * Draws its text both filled and stroked in a named typeface, using a stroke width read from a
 * styled attribute that falls back to a dimension resource. When the parent does not fix the
 * height, onMeasure replaces it with the measured text height minus a font padding offset, so the
 * view fits the glyphs rather than the default line box.
 */
package com.samsung.android.homemode.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.samsung.android.homemode.R;
import com.samsung.android.homemode.StyleableAttrs;
import com.samsung.android.homemode.util.ViewUtils;

public class HeightRecalculatedStrokedTextView extends TextView {

    private TextPaint paint;

    public HeightRecalculatedStrokedTextView(Context context) {
        this(context, null);
    }

    public HeightRecalculatedStrokedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeightRecalculatedStrokedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getPaint returns the TextView's own paint, so these settings apply to every later draw.
        paint = getPaint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTypeface(Typeface.create("clock2019L", Typeface.NORMAL));
        paint.setStrokeWidth(readStrokeWidth(attrs));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The paint colour is reset to the current text colour on each draw, so the stroke, drawn
        // with the same paint, matches the fill.
        paint.setColor(getCurrentTextColor());
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // An EXACTLY height from the parent is kept; with AT_MOST or UNSPECIFIED the height is
        // recomputed instead.
        if (modeHeight != MeasureSpec.EXACTLY) {
            Context context = getContext();
            float fontSize = getTextSize();
            // The text height for the given width spec, less the font padding offset, becomes an
            // EXACTLY spec that is passed to the TextView's own measuring.
            int height = ViewUtils.measureTextHeight(getText().toString(), widthMeasureSpec, context, fontSize) - ViewUtils.getFontPaddingOffset(context, fontSize);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }

    private int readStrokeWidth(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.HeightRecalculatedStrokedTextView);
        // Reads styleable index 0 and falls back to the calendar stroke dimension when the
        // attribute is absent.
        int strokeWidth = a.getDimensionPixelSize(0, getContext().getResources().getDimensionPixelSize(R.dimen.calendar_days_text_stroke_width));
        a.recycle();
        return strokeWidth;
    }
}
