/*
 * Draws a handwritten memo on an ImageView and records each stroke twice in the shared
 * MemoEditState: as a Stroke path for rendering and as a timed LiveMemoObject. Touch input flows
 * from onTouchEvent through onTouchDrawing into handleDrawing, which takes action codes 1 to 5.
 * undo, redo and eraseAll move entries between the state's undo, redo and memo-data stacks. After
 * a change the view snapshots itself into cachedBitmap, and onDraw replays the undo stack only
 * while no usable cached bitmap exists. setObjectStorage must be called before drawing has any
 * effect, and setToolType must pick a tool before a stroke starts or setBrushWidth runs.
 */
package com.samsung.android.homemode.ui.widget.memo;

import analytics.BrightnessHandler;

import app.settings.MemoDrawConsumer;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.callback.CanvasChangeListener;
import app.callback.DrawingTool;
import app.callback.EraserPaint;
import app.callback.MemoCanvasViewManager;
import app.callback.MemoEditState;
import app.callback.Stroke;
import app.log.HomeModeLog;
import app.resources.ColorIds;
import app.resources.DimensionIds;
import app.resources.StyleableIds;

import com.samsung.android.homemode.entity.memo.LiveMemoData;
import com.samsung.android.homemode.entity.memo.LiveMemoObject;
import com.samsung.android.homemode.infra.common.Constant;
import com.samsung.android.homemode.ui.utils.UiUtils;

import java.util.ArrayDeque;

public class MemoCanvasView extends ImageView {
    public static final int FLAG_NONE;

    /**
     * Replay paints copied from the tools' paints, so drawObject can change their color and width
     * without touching the live tools. fillPaint is the eraser paint switched to FILL for
     * erase-all.
     */
    public final Paint eraserPaint;
    public final Paint penPaint;
    public final Paint fillPaint;
    /**
     * In landscape, touches are accepted only when the gesture starts between topInset, the
     * notification height, and bottomLimit.
     */
    public final float topInset;
    /**
     * Y of the latest ACTION_DOWN; later events in the gesture are filtered by where it started,
     * not where they are now.
     */
    public float lastInputY;
    public final float bottomLimit;
    /**
     * Last action code passed to handleDrawing; ACTION_CANCEL reads it to tell a stroke that never
     * moved from one that did.
     */
    public int lastInputType;
    public boolean landscape;
    public final boolean darkMode;
    /**
     * In dark mode, pen strokes recorded in blackColor are drawn in grayColor instead.
     */
    public final int blackColor;
    public final int grayColor;
    public MemoEditState objectStorage;
    /**
     * Null until setToolType runs; setBrushWidth and action 1 dereference it.
     */
    public DrawingTool currentTool;
    public final EraserPaint penTool;
    public final EraserPaint eraserTool;
    /**
     * restoredBitmap is shown under undo/redo re-snapshots and returned by getDrawnBitmap when the
     * undo stack is empty; cachedBitmap holds the latest snapshot of the view.
     */
    public Bitmap restoredBitmap;
    public Bitmap cachedBitmap;
    public CanvasChangeListener canvasChangedListener;

    static {
        FLAG_NONE = 0;
    }

    public MemoCanvasView(Context context, AttributeSet attr) {
        super(context, attr);
        lastInputY = 0.0F;
        restoredBitmap = null;
        cachedBitmap = null;
        canvasChangedListener = null;
        penTool = new EraserPaint(1);
        penPaint = new Paint(penTool.paint);
        eraserTool = new EraserPaint(0);
        eraserPaint = new Paint(eraserTool.paint);
        fillPaint = new Paint(eraserTool.paint);
        fillPaint.setStyle(Paint.Style.FILL);
        // Reads isDarkMode from the layout attributes, defaulting to false, and recycles the
        // TypedArray afterwards as the platform requires.
        TypedArray a = context.obtainStyledAttributes(attr, StyleableIds.MemoCanvasView);
        darkMode = a.getBoolean(StyleableIds.MemoCanvasView_isDarkMode, false);
        a.recycle();
        blackColor = context.getColor(Constant.Memo.ColorSet.BLACK.getColorRes());
        grayColor = context.getColor(ColorIds.memo_tools_color_drawable_gray_color);
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE; onConfigurationChanged refreshes
        // this flag.
        landscape = this.getResources().getConfiguration().orientation == 2;
        HomeModeLog.logInfo("MemoCanvasView", "initBlockArea");
        Rect bound = BrightnessHandler.getMaximumWindowBounds(this.getContext());
        topInset = context.getResources().getDimension(DimensionIds.notification_height);
        // Uses the shorter window side, which is the height in landscape: for a 2400 by 1080
        // window and an 80 px notification height, bottomLimit is 1000, so gestures must start
        // with Y between 80 and 1000.
        bottomLimit = Math.min(bound.width(), bound.height()) - topInset;
    }

    /**
     * 0 is View.VISIBLE. While hidden, start, move, undo and redo only invalidate instead of
     * editing the storage.
     */
    public final boolean isVisible() {
        return this.getVisibility() == 0;
    }

    /**
     * Recycles only if the bitmap is not already recycled, then drops the reference; a second call
     * only logs.
     */
    private void recycleRestoredBitmap() {
        HomeModeLog.logInfo("MemoCanvasView", "recycleRestoredBitmap()");
        if (restoredBitmap != null) {
            if (!restoredBitmap.isRecycled()) {
                restoredBitmap.recycle();
            }
            restoredBitmap = null;
        }
    }

    /**
     * Every caller in this class replaces the displayed image first, so the view is not left
     * showing the bitmap being recycled.
     */
    public void recycleCachedBitmap() {
        HomeModeLog.logInfo("MemoCanvasView", "recycleCachedBitmap()");
        if (cachedBitmap != null) {
            if (!cachedBitmap.isRecycled()) {
                cachedBitmap.recycle();
            }
            cachedBitmap = null;
        }
    }

    /**
     * Resets the display and the whole shared edit state: the undo and redo histories, current
     * memo data, stacked memo-data segments and the current stroke.
     */
    public final void clear() {
        HomeModeLog.logDebug("MemoCanvasView", "clear()");
        this.setImageBitmap(null);
        recycleCachedBitmap();
        recycleRestoredBitmap();
        MemoEditState storage = this.objectStorage;
        if (storage != null) {
            storage.undoStack.clear();
            storage.memoData.clear();
            storage.currentStroke = null;
            storage.redoStack.clear();
            storage.redoObjects.clear();
            storage.notifyChanged();
            storage.memoDataStack.clear();
        }
        this.invalidate();
    }

    @Nullable
    public Bitmap getDrawnBitmap() {
        // Either result may be null, because both bitmaps are set to null when they are recycled.
        return objectStorage != null ? (objectStorage.undoStack.isEmpty() ? restoredBitmap : cachedBitmap) : cachedBitmap;
    }

    public final void redo() {
        HomeModeLog.logInfo("MemoCanvasView", "redo() mObjectStorage - " + (objectStorage != null));
        if (objectStorage == null) return;
        if (isVisible()) {
            MemoEditState storage = objectStorage;
            // redoStack and redoObjects are pushed and popped together, since undo offers to both
            // and actions 1 and 4 clear both, so their entries correspond one to one.
            storage.undoStack.offer((Stroke) storage.redoStack.pollLast());
            LiveMemoObject object = (LiveMemoObject) storage.redoObjects.pollLast();
            if (object != null) {
                storage.memoData.offer(object);
                // Redoing an erase-all object closes the current segment the same way
                // handleDrawing action 4 does: the segment is pushed onto memoDataStack and a
                // fresh LiveMemoData with the same base view size starts.
                if (object.getDrawingType() == 2) {
                    int baseViewSize = storage.memoData.getBaseViewSize();
                    storage.memoDataStack.push(storage.memoData);
                    storage.memoData = new LiveMemoData();
                    storage.memoData.setBaseViewSize(baseViewSize);
                }
            }
            storage.currentStroke = null;
            storage.notifyChanged();
        } else {
            this.invalidate();
        }
        // Drawing type 2 marks an erase-all object
        if ((!objectStorage.memoData.isEmpty() ? objectStorage.memoData.getLast().getDrawingType() : 2) == 2) {
            // An empty current segment also counts as type 2, so right after an erase-all, or with
            // nothing drawn, the view shows nothing and the cache is dropped.
            this.setImageBitmap(null);
            recycleCachedBitmap();
        } else {
            this.setImageBitmap(restoredBitmap);
            // The cache is recycled before re-snapshotting because onDraw replays the undo stack
            // only while cachedBitmap is null or recycled.
            recycleCachedBitmap();
            Bitmap bitmap = UiUtils.createCachedBitmap(this);
            this.setImageBitmap(bitmap);
            cachedBitmap = bitmap;
        }
    }

    /**
     * Snapshots the view into a new cachedBitmap. A hidden view always takes the snapshot; a
     * visible one takes it only if action 3 accepted the stroke end, which fails when no stroke is
     * in progress.
     */
    public final void stopDrawing(MotionEvent event) {
        HomeModeLog.logInfo("MemoCanvasView", "stopDrawing()");
        if (!isVisible()) {
            this.invalidate();
            Bitmap bitmap = UiUtils.createCachedBitmap(this);
            this.setImageBitmap(bitmap);
            recycleCachedBitmap();
            cachedBitmap = bitmap;
        } else {
            if (handleDrawing(3, event.getX(), event.getY())) {
                Bitmap bitmap = UiUtils.createCachedBitmap(this);
                this.setImageBitmap(bitmap);
                recycleCachedBitmap();
                cachedBitmap = bitmap;
            }
        }
    }

    public final void undo() {
        HomeModeLog.logInfo("MemoCanvasView", "undo() mObjectStorage - " + (objectStorage != null));
        if (objectStorage == null) return;
        if (isVisible()) {
            MemoEditState storage = objectStorage;
            storage.redoStack.offer((Stroke) storage.undoStack.pollLast());
            // Right after an erase-all the current segment is empty, so the previous segment is
            // reopened from memoDataStack, and its last object, the erase-all marker, is the one
            // moved to redoObjects.
            if (storage.memoData.isEmpty()) {
                storage.memoData = (LiveMemoData) storage.memoDataStack.pop();
            }
            storage.redoObjects.offer(storage.memoData.pollLast());
            storage.currentStroke = null;
            storage.notifyChanged();
        } else {
            this.invalidate();
        }

        // Drawing type 2 marks an erase-all object
        if ((!objectStorage.memoData.isEmpty() ? objectStorage.memoData.getLast().getDrawingType() : 2) == 2) {
            this.setImageBitmap(null);
            recycleCachedBitmap();
        } else {
            this.setImageBitmap(restoredBitmap);
            recycleCachedBitmap();
            Bitmap bitmap = UiUtils.createCachedBitmap(this);
            this.setImageBitmap(bitmap);
            cachedBitmap = bitmap;
        }
    }

    /**
     * handleDrawing, undo, redo, eraseAll and onDraw leave the state alone until this is called.
     */
    public void setObjectStorage(MemoEditState storage) {
        this.objectStorage = storage;
    }

    /**
     * Changes the paint of whichever tool is current; strokes already recorded keep the width
     * stored in them.
     */
    public void setBrushWidth(float width) {
        Paint paint = currentTool.paint;
        paint.setStrokeWidth(width);
    }

    /**
     * 0 selects penTool; any other flag selects eraserTool.
     */
    public void setToolType(int flag) {
        HomeModeLog.logTrace("MemoCanvasView", "setToolType, " + flag);
        if (flag == 0) {
            currentTool = penTool;
        } else {
            currentTool = eraserTool;
        }
    }

    /**
     * Only the pen tool's color changes, whichever tool is current.
     */
    public void setPenColor(int flag) {
        Paint paint = penTool.paint;
        paint.setColor(flag);
    }

    public void setCanvasChangedListener(CanvasChangeListener listener) {
        this.canvasChangedListener = listener;
    }

    /**
     * Records an erase-all through action 4 only while visible, but the display is blanked and the
     * cache dropped in both cases.
     */
    public final void eraseAll() {
        HomeModeLog.logInfo("MemoCanvasView", "eraseAll() mObjectStorage - " + (objectStorage != null));
        if (objectStorage == null) return;
        if (isVisible()) {
            handleDrawing(4, 0.0F, 0.0F);
        }
        this.setImageBitmap(null);
        recycleCachedBitmap();
    }

    /**
     * Applies a drawing action to the object storage: 1 starts a stroke, 2 extends it,
     * 3 finishes it, 4 erases everything and 5 cancels the current stroke.
     */
    public final boolean handleDrawing(int action, float x, float y) {
        MemoEditState storage = this.objectStorage;
        if (storage == null) {
            return false;
        }
        // Stored even when the action is then rejected, for example 2 or 3 without a stroke in
        // progress.
        this.lastInputType = action;
        DrawingTool tool = this.currentTool;
        ArrayDeque redoObjects = storage.redoObjects;
        ArrayDeque redoStack = storage.redoStack;
        switch (action) {
            case 1: {
                // A new stroke discards redo history, so both redo stacks are cleared together.
                redoStack.clear();
                redoObjects.clear();
                Paint paint = tool.paint;
                Stroke stroke = new Stroke(tool.getDrawingType(), paint.getColor(), paint.getStrokeWidth());
                storage.currentStroke = stroke;
                stroke.lastX = x;
                stroke.lastY = y;
                Path path = stroke.path;
                path.moveTo(x, y);
                // The lineTo to the same point keeps the path from being empty for a tap that
                // never moves.
                path.lineTo(x, y);
                storage.currentObject = new LiveMemoObject(tool.getDrawingType(), paint.getColor(), paint.getStrokeWidth());
                storage.drawingStartTime = System.currentTimeMillis();
                // The first object in a segment starts its timeline at 0.
                if (storage.memoData.isEmpty()) {
                    storage.timeOffset = 0;
                    storage.currentObject.startDrawing(0, x, y);
                } else {
                    // Pause since the previous stroke, capped at 500 ms
                    long pause = storage.drawingStartTime - storage.drawingEndTime;
                    // A negative gap also becomes 500. The gap is then added to the previous
                    // object's last event time: with a last event at 1200 ms and a 300 ms pause,
                    // the new object starts at 1500 ms.
                    storage.timeOffset = (int) (pause > 500L || pause < 0L ? 500L : pause);
                    LiveMemoObject lastObject = storage.memoData.peekLast();
                    if (lastObject != null) {
                        LiveMemoObject.DrawingEvent lastEvent =
                                lastObject.getDrawingEvents().peekLast();
                        if (lastEvent != null) {
                            storage.timeOffset = lastEvent.getEventTime() + storage.timeOffset;
                        }
                    }
                    storage.currentObject.startDrawing(storage.timeOffset, x, y);
                }
                storage.notifyChanged();
                break;
            }
            case 2: {
                Stroke stroke = storage.currentStroke;
                if (stroke == null) {
                    return false;
                }
                stroke.addPoint(x, y);
                // Event time is the time elapsed since the stroke started plus the start offset;
                // 250 ms into a stroke that starts at 1500 gives 1750.
                int time = (int) (System.currentTimeMillis() - storage.drawingStartTime) + storage.timeOffset;
                storage.currentObject.proceedDrawing(time, x, y);
                break;
            }
            case 3: {
                Stroke stroke = storage.currentStroke;
                if (stroke == null) {
                    return false;
                }
                Path path = stroke.path;
                path.lineTo(stroke.lastX, stroke.lastY);
                path.setLastPoint(stroke.lastX, stroke.lastY);
                // Only a finished stroke enters undoStack, and its object enters memoData, which
                // keeps the two histories in step.
                storage.undoStack.offer(storage.currentStroke);
                // drawingEndTime feeds the pause computed when the next stroke starts.
                long now = storage.drawingEndTime = System.currentTimeMillis();
                storage.currentObject.stopDrawing((int) (now - storage.drawingStartTime) + storage.timeOffset, x, y);
                storage.memoData.offer(storage.currentObject);
                storage.notifyChanged();
                break;
            }
            case 4: {
                storage.currentStroke = null;
                redoStack.clear();
                redoObjects.clear();
                // A type-2 placeholder stroke keeps undoStack in step with memoData, and
                // drawObject paints it as a full-view fill.
                storage.undoStack.offer(new Stroke(2, 0, 0.0F));
                LiveMemoObject eraseObject = storage.currentObject = new LiveMemoObject(2, 0, 0.0F);
                storage.memoData.offer(eraseObject);
                int baseViewSize = storage.memoData.getBaseViewSize();
                // The segment ending with the erase marker is pushed onto memoDataStack, and a new
                // empty segment with the same base view size takes its place; undo reopens the
                // pushed one when the new segment is empty.
                storage.memoDataStack.push(storage.memoData);
                storage.memoData = new LiveMemoData();
                storage.memoData.setBaseViewSize(baseViewSize);
                storage.notifyChanged();
                break;
            }
            case 5:
                // Cancel drops the stroke and its object without recording anything; the redo
                // history was already cleared by action 1.
                storage.currentStroke = null;
                storage.currentObject = null;
                break;
            default:
                // Unknown codes return false and leave the storage unchanged.
                return false;
        }
        return true;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Replays the undo stack only when there is no usable cache, then draws the in-progress
        // stroke, if any, on top.
        if (objectStorage != null) {
            if (cachedBitmap == null || cachedBitmap.isRecycled()) {
                objectStorage.undoStack.forEach(new MemoDrawConsumer(1, this, canvas));
            }
            drawObject(canvas, objectStorage.currentStroke);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the landscape touch filter in step with the current orientation.
        landscape = this.getResources().getConfiguration().orientation == 2;
    }

    public final void drawObject(Canvas canvas, Stroke stroke) {
        if (stroke == null || canvas == null) return;
        Path path = stroke.path;
        float strokeWidth = stroke.strokeWidth;
        // Type 0 draws with penPaint, type 1 with eraserPaint, and type 2 fills the whole view
        // with fillPaint; any other type draws nothing.
        switch (stroke.drawingType) {
            case 0: {
                Paint paint = penPaint;
                // The stored stroke color is left unchanged; only the color used for drawing is
                // swapped.
                boolean darkModeAndLineIsBlack = darkMode && stroke.strokeColor == blackColor;
                paint.setColor(darkModeAndLineIsBlack ? grayColor : stroke.strokeColor);
                paint.setStrokeWidth(strokeWidth);
                canvas.drawPath(path, paint);
                break;
            }
            case 1: {
                Paint paint = eraserPaint;
                paint.setStrokeWidth(strokeWidth);
                canvas.drawPath(path, paint);
                break;
            }
            case 2: {
                canvas.drawRect(0.0F, 0.0F, this.getWidth(), this.getHeight(), fillPaint);
                break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A move on a visible canvas is handled here. All other events, and moves while hidden, go
        // through the listener to both canvases.
        if (event.getAction() == MotionEvent.ACTION_MOVE && isVisible()) {
            return onTouchDrawing(event);
        }

        CanvasChangeListener listener = canvasChangedListener;
        if (listener != null) {
            // The listener is cast to MemoCanvasViewManager, so any other CanvasChangeListener
            // implementation throws ClassCastException here.
            MemoCanvasViewManager targetListener = (MemoCanvasViewManager) listener;
            boolean firstResult = targetListener.getDarkTheme();

            boolean childAfterResult;
            // Both canvases always get the event. In the dark theme the dark canvas handles it
            // first and its result is returned; otherwise the light canvas's is.
            if (firstResult) {
                childAfterResult = targetListener.getDarkCanvas().onTouchDrawing(event);
                targetListener.getLightCanvas().onTouchDrawing(event);
            } else {
                childAfterResult = targetListener.getLightCanvas().onTouchDrawing(event);
                targetListener.getDarkCanvas().onTouchDrawing(event);
            }

            return childAfterResult;
        } else {
            // Without a listener, non-move events are not consumed.
            return false;
        }
    }

    public final boolean onTouchDrawing(MotionEvent event) {
        // Only ACTION_DOWN updates lastInputY, so the landscape filter below judges the whole
        // gesture by its starting Y.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastInputY = event.getY();
        }

        // With lastInputY at 40 and topInset at 80, every event of that gesture, including the
        // DOWN, returns false in landscape.
        if (landscape && (lastInputY < topInset || lastInputY > bottomLimit)) {
            HomeModeLog.logDebug("MemoCanvasView", "doTouchEvent MOVE - Block by area of top or bottom system bar");
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initializeHologramPaint(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                proceedDrawingMove(event);
                return true;
            case MotionEvent.ACTION_UP:
                stopDrawing(event);
                return true;
            case MotionEvent.ACTION_CANCEL:
                HomeModeLog.logInfo("MemoCanvasView", "cancelDrawing mLastInputType : " + lastInputType);
                // A cancel before any move (last action 1) discards the stroke through action 5;
                // after moves, the stroke is kept and finished as on ACTION_UP.
                if (isVisible() && lastInputType == 1) {
                    handleDrawing(5, event.getX(), event.getY());
                } else {
                    stopDrawing(event);
                }
                return true;
            default:
                return false;
        }
    }

    private void initializeHologramPaint(MotionEvent event) {
        HomeModeLog.logInfo("MemoCanvasView", "startDrawing()");
        // Starts a stroke through action 1 only while visible; a hidden canvas just repaints.
        if (isVisible()) {
            handleDrawing(1, event.getX(), event.getY());
        } else {
            invalidate();
        }
    }

    private void proceedDrawingMove(MotionEvent event) {
        HomeModeLog.logInfo("MemoCanvasView", "proceedDrawing()");
        // Repaints only when the move point was added to a stroke in progress.
        if (isVisible() && handleDrawing(2, event.getX(), event.getY())) {
            invalidate();
        }
    }
}
