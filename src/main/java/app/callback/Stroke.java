/*
 * One drawn line. Its drawing type, color and width are fixed when it is created. It also keeps a
 * path and the last accepted point, which the smoothing builds on.
 */
package app.callback;

import android.graphics.Path;

import com.samsung.android.homemode.entity.memo.LiveMemoObject;

public final class Stroke {
    public final int drawingType;
    public float lastX;
    public float lastY;
    public final Path path;
    public final int strokeColor;
    public final float strokeWidth;

    public Stroke(int drawingType, int strokeColor, float strokeWidth) {
        this.path = new Path();
        this.drawingType = drawingType;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
    }

    public Stroke(LiveMemoObject object) {
        this.path = new Path();
        this.drawingType = object.getDrawingType();
        this.strokeColor = object.getStrokeColor();
        this.strokeWidth = object.getStrokeWidth();
    }

    /**
     * Moves under 4 px on both axes are ignored. Otherwise a quadratic curve is added with the
     * last point as its control point, ending at the midpoint. For example, a last point of (0,0)
     * and a new point of (10,0) curve to (5,0), and (10,0) becomes the last point.
     */
    public final void addPoint(float newX, float newY) {
        if (Math.abs(newX - this.lastX) >= 4.0f || Math.abs(newY - this.lastY) >= 4.0f) {
            float midX = (newX + this.lastX) / 2.0f;
            float midY = (newY + this.lastY) / 2.0f;

            this.path.quadTo(this.lastX, this.lastY, midX, midY);

            this.lastX = newX;
            this.lastY = newY;
        }
    }
}
