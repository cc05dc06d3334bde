/*
 * A TextView that can outline its text by drawing twice: first a stroke pass, then the normal fill
 * pass. The enable flag, stroke width and stroke colour come from styleable indices 1, 2 and 0,
 * with white as the default colour.
 */
package com.samsung.android.homemode.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.samsung.android.homemode.StyleableAttrs;

public class StrokedTextView extends TextView  {
    /**
     * A stroke is drawn only when strokeEnabled is true and this width is above zero.
     */
    private   float strokeWidth = 0.0f;
    private int strokeColor;
    /**
     * True only during the stroke pass; it suppresses the invalidate calls that setTextColor
     * triggers, so changing colours inside onDraw does not queue another redraw.
     */
    private boolean drawingStroke;
    private boolean strokeEnabled = false;

    /**
     * Without attributes the stroke is disabled, the width is 0 and the colour is the int default
     * 0, not white.
     */
    public StrokedTextView(Context context) {
        super(context);
    }

    public StrokedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context,attrs);
    }

    public StrokedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context,attrs);
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setStrokeEnable(boolean enabled){
        strokeEnabled = enabled;
    }

    private void loadAttributes(Context context, AttributeSet attrs){
        TypedArray typedAttributes = context.obtainStyledAttributes(attrs,StyleableAttrs.StrokedTextView);
        strokeEnabled =  typedAttributes.getBoolean(1,false);
        strokeWidth =  typedAttributes.getFloat(2,0.0f);
        strokeColor = typedAttributes.getColor(0, Color.WHITE);
        typedAttributes.recycle();
    }

    @Override
    public void invalidate() {
        // Requests made while drawingStroke is set are dropped; requests at any other time pass
        // through.
        if (!drawingStroke){
            super.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if((strokeEnabled) &&(strokeWidth>0.0f)) {
            //draw text stroke
            drawingStroke = true;
            ColorStateList textColor = getTextColors();
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            // White acts as "use the text colours". For example, a strokeColor of Color.WHITE
            // strokes with the existing ColorStateList, so a plain white outline over differently
            // coloured text cannot be requested.
            if(strokeColor == Color.WHITE) {
                setTextColor(textColor);
            }else{
                setTextColor(strokeColor);
            }
            super.onDraw(canvas);
            //draw text fill
            paint.setStyle(Paint.Style.FILL);
            // Restores the original ColorStateList saved before the stroke pass, so the fill pass
            // and later draws use the real text colours.
            setTextColor(textColor);
            drawingStroke = false;
        }
        // Always runs; when the stroke is off, this single fill pass is the whole draw.
        super.onDraw(canvas);
    }
}
