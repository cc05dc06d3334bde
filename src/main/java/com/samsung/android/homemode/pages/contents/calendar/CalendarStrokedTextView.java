/*
 * Draws the view's text centred both ways from its measured glyph bounds, filled and stroked so
 * the glyphs look heavier, and forces an exact size when the parent does not give an exact height.
 * The constructor configures the inherited paint once. onDraw re-reads the text, size and colour
 * from the TextView on every frame. onMeasure turns specs that are not exact into exact ones
 * before the TextView measures.
 */
package com.samsung.android.homemode.pages.contents.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.samsung.android.homemode.R;
import com.samsung.android.homemode.util.ViewUtils;

public class CalendarStrokedTextView extends TextView {
    /**
     * Reused by every onDraw call to hold the glyph bounds, so no Rect is allocated per frame.
     */
    private Rect bounds = new Rect();
    private TextPaint paint;

    public CalendarStrokedTextView(Context context) {
        this(context, null);
    }

    public CalendarStrokedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarStrokedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        paint = getPaint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        // FILL_AND_STROKE paints the outline as well as the fill, so the stroke width set below
        // thickens each glyph.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTypeface(Typeface.create("clock2019L", Typeface.NORMAL));
        final int strokeWidth = context.getResources().getDimensionPixelSize(
                R.dimen.calendar_days_text_stroke_width);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final String text = getText().toString();

        paint.getTextBounds(text,0, text.length(), bounds);
        paint.setTextSize(getTextSize());
        paint.setColor(getCurrentTextColor());
        final int originBound = bounds.bottom;

        final int height = getHeight();
        // Half the height left over around the glyph box: with height 100, top -40 and bottom 10,
        // the box is 50 tall and this gives 25.
        final float topDiff = (float)(height - Math.abs(bounds.top - bounds.bottom)) / 2;

        // To centralize the text
        bounds.offset(0,-bounds.top);

        // After the offset, bounds.bottom - originBound equals minus the original top, so the
        // glyph top lands at topDiff. In the example above, y is 40 + 25 = 65 and the glyphs span
        // 25 to 75. Centre alignment makes x the horizontal middle.
        canvas.drawText(text, getWidth() / 2f, bounds.bottom - originBound + topDiff, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int mode = MeasureSpec.getMode(heightMeasureSpec);
        // An exact height keeps both specs as given. Otherwise both dimensions become exact sizes
        // computed from the text and text size, and the height is reduced by ViewUtils' vertical
        // padding.
        if(mode != MeasureSpec.EXACTLY) {
            final Context context = getContext();
            final float textSize = getTextSize();

            final int width = ViewUtils.measureTextWidth(getText().toString(),
                    heightMeasureSpec, context, textSize);

            final int height = ViewUtils.measureTextHeight(getText().toString(),
                    widthMeasureSpec, context, textSize)
                        - ViewUtils.getTextVerticalPadding(context, textSize);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
