package app.callback;

import android.graphics.Paint;

/**
 * A memo drawing tool: the paint it strokes with (anti-aliased, round joins and caps) and the
 * drawing type its strokes are recorded with.
 */
public abstract class DrawingTool {
    public final Paint paint;

    public DrawingTool() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** 0 for the pen, 1 for the eraser. */
    public abstract int getDrawingType();
}
