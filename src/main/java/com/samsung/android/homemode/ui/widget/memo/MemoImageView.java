/*
 * A drawing surface shows a base bitmap and paints recorded pen strokes, erasures and full clears
 * over it on each draw. onDraw replays every entry in strokes, then every entry in erasures, then
 * the in-progress currentStroke, through drawItem, so later items paint over or clear earlier
 * ones. darkTheme, set by setTheme, changes the colour that drawItem gives to black strokes.
 * liveMemoObjects and the animator are kept beside the drawing: the first gates
 * isLiveMemoPossible, and the second is torn down on detach.
 */
package com.samsung.android.homemode.ui.widget.memo;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.samsung.android.homemode.entity.memo.LiveMemoObject;
import com.samsung.android.homemode.infra.common.Constant;

import app.callback.Stroke;
import app.callback.CanvasDrawConsumer;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Stack;

import app.resources.AttrIds;
import app.resources.ColorIds;
import app.resources.StyleableIds;

import app.log.HomeModeLog;

public class MemoImageView extends ImageView {
    public static final int DEFAULT_TYPE;
    public final ArrayDeque liveMemoObjects = new ArrayDeque();
    public final Paint strokePaint;
    public final Paint erasePaint;
    public final Stack strokes = new Stack();
    public final Stack erasures = new Stack();
    public Stroke currentStroke = null;
    public final int blackColor;
    public final int grayColor;
    public Bitmap defaultBitmap;
    public boolean darkTheme;
    public ObjectAnimator animator = null;
    public Bitmap cachedBitmap = null;

    public void setDefaultBitmap(Bitmap bitmap) {
        this.defaultBitmap = bitmap;
        this.setImageBitmap(bitmap);
    }

    public void setLiveMemoObjects(Deque<LiveMemoObject> objects) {
        this.liveMemoObjects.clear();
        // The final deque is refilled in place, so an empty input simply leaves it empty.
        this.liveMemoObjects.addAll(objects);
    }

    public final boolean isLiveMemoPossible() {
        boolean enabled = com.bumptech.glide.c.isAnimationEnabled();
        boolean empty = this.liveMemoObjects.isEmpty();
        HomeModeLog.logInfo("MemoImageView", "isLiveMemoPossible : " + enabled + "," + empty);
        // True only when animation is enabled and at least one live memo object is held; both
        // inputs are logged first.
        return enabled && !empty;
    }


    public void setTheme(boolean dark) {
        // Stored whatever the attribute lookup below finds, and read by drawItem on later draws.
        this.darkTheme = dark;
        int color;
        TypedValue value;
        TypedArray array;
        // If memoTheme does not resolve, the background is left unchanged.
        if (this.getContext().getTheme().resolveAttribute(AttrIds.memoTheme, value = new TypedValue(), true)) {
            color = ColorIds.memo_background_color_light;
            array = this.getContext().obtainStyledAttributes(value.resourceId, StyleableIds.MemoLayout);
            // Falls back to the light background colour when the style does not define
            // commonMemoBGColor.
            color = array.getColor(StyleableIds.MemoLayout_commonMemoBGColor, this.getContext().getColor(color));
            array.recycle();
            this.setBackgroundColor(color);
        }

    }

    static {
        DEFAULT_TYPE = 0;
    }

    public MemoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        boolean antiAlias = true;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        (paint).setXfermode(null);
        (paint).setPathEffect(new CornerPathEffect(10.0F));
        this.strokePaint = new Paint(paint);
        paint = new Paint();
        paint.setAntiAlias(antiAlias);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.erasePaint = new Paint(paint);
        // Resolved once here, so drawItem compares stroke colours against fixed values.
        this.blackColor = context.getColor(Constant.Memo.ColorSet.BLACK.getColorRes());
        this.grayColor = context.getColor(ColorIds.memo_tools_color_drawable_gray_color);
        // Layer type 2 is a hardware layer, which gives erasePaint's CLEAR transfer mode the
        // view's own layer to clear.
        this.setLayerType(2, null);
    }

    // Type 0 draws a coloured stroke, 1 erases along the path, 2 clears the whole view.
    public final void drawItem(Canvas canvas, Stroke stroke) {
        int type = stroke.drawingType;
        Path path = stroke.path;
        float width = stroke.strokeWidth;
        Paint paint;
        // Any drawingType other than 0, 1 or 2 draws nothing.
        if (type != 0) {
            paint = this.erasePaint;
            if (type != 1) {
                if (type == 2) {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight(), paint);
                }
            } else {
                // The style is reset on every erase because a type 2 clear leaves the shared
                // erasePaint set to FILL.
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(width);
                canvas.drawPath(path, paint);
            }
        } else {
            paint = this.strokePaint;
            boolean dark = this.darkTheme;
            type = stroke.strokeColor;
            // Black strokes are shown in gray on the dark theme.
            if (dark && type == this.blackColor) {
                // For example, on the dark theme a stroke whose colour equals blackColor is drawn
                // with grayColor, while any other colour is drawn unchanged.
                type = this.grayColor;
            }

            paint.setColor(type);
            paint.setStrokeWidth(width);
            canvas.drawPath(path, paint);
        }

    }

    public final void recycleBitmap() {
        Bitmap bitmap = this.cachedBitmap;
        if (bitmap != null) {
            // A bitmap that is already recycled is not recycled again, but the field is cleared in
            // both cases.
            if (!bitmap.isRecycled()) {
                this.cachedBitmap.recycle();
            }

            this.cachedBitmap = null;
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        HomeModeLog.logInfo("MemoImageView", "onDetachedFromWindow");
        if (this.animator != null) {
            // Listeners are removed before cancel so that cancelling does not run their cancel and
            // end callbacks on a detached view.
            this.animator.removeAllListeners();
            this.animator.cancel();
            this.animator = null;
        }

        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            HomeModeLog.logError("MemoImageView", e.toString());
            return;
        }


        // The lock is the class object, so it is shared by every instance. Code that changes
        // strokes, erasures or currentStroke under the same lock cannot interleave with this
        // replay.
        synchronized(MemoImageView.class) {
            this.strokes.forEach(new CanvasDrawConsumer(this, canvas, 0));
            this.erasures.forEach(new CanvasDrawConsumer(this, canvas, 1));
            if(currentStroke != null) {
                this.drawItem(canvas, this.currentStroke);
            }
        }
    }
}
