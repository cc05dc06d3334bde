/*
 * Draws freehand memo strokes over an optional base bitmap and keeps them in undo and redo stacks.
 * onTouchEvent feeds startDrawing, continueDrawing and stopDrawing, which build currentStroke.
 * When a stroke finishes it moves to undoStack, and the view renders itself into drawnBitmap,
 * which becomes the displayed image. onDraw replays the undo stack only while drawnBitmap is null
 * or recycled, so stopDrawing, undo and redo depend on the order in which they swap the image,
 * recycle the old snapshot and call createStrokeBitmap. Each change to the stacks ends in
 * notifyHistoryListener, which reports whether undo and redo are possible.
 */
package com.samsung.android.homemode.pages.contents.memo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.samsung.android.homemode.R;
import com.samsung.android.homemode.util.AppLog;
import com.samsung.android.homemode.util.AppPreferences;

import java.util.Locale;
import java.util.Stack;

public class MemoCanvasView extends ImageView {
    /**
     * Finished strokes in drawing order; onDraw replays them from the bottom up, and a non-empty
     * stack is what canUndo and getDrawnBitmap test.
     */
    private final Stack<Stroke> undoStack = new Stack<>();
    /**
     * Strokes taken back by undo; a new stroke or eraseAll releases and empties it, so redo is
     * possible only right after undo.
     */
    private final Stack<Stroke> redoStack = new Stack<>();
    /**
     * Stroke in progress between touch-down and touch-up, null otherwise; every later touch step
     * checks for null, so undo or eraseAll during a gesture turns the rest of that gesture into a
     * no-op.
     */
    private Stroke currentStroke;
    private MemoTool currentTool;
    /**
     * Y of the last ACTION_DOWN, kept for the whole gesture so the block check for moves and the
     * up event uses where the finger first landed.
     */
    private float touchY = 0;
    /**
     * Limits of the landscape band in pixels: touches starting above blockTop or below blockBottom
     * are ignored.
     */
    private float blockTop;
    private float blockBottom;

    /**
     * Bitmap handed in through setBaseBitmap; the view owns it from then on, since clear2 recycles
     * it.
     */
    private Bitmap baseBitmap = null;
    /**
     * Snapshot of the base image plus all undo strokes, shown as the ImageView content; null means
     * onDraw must replay the strokes itself.
     */
    private Bitmap drawnBitmap = null;
    private HistoryListener historyListener = null;

    private final PenTool penTool = new PenTool();
    /**
     * Copies of the tools' paints, reused by onDraw to replay stored strokes with each stroke's
     * own color and width without touching the live tool paints.
     */
    private final Paint penPaint = new Paint(penTool.getPaint());
    private final EraserTool eraserTool = new EraserTool();
    private final Paint eraserPaint = new Paint(eraserTool.getPaint());

    public MemoCanvasView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // The tool type saved in preferences picks pen or eraser before any touch arrives.
        setToolType(AppPreferences.getToolType(context));
        initBlockArea(context);
    }

    public void initBlockArea(final Context context) {
        AppLog.verbose("MemoCanvasView", "initBlockArea");

        // The shorter side of the real display is the screen height in landscape, the only
        // orientation in which the band is checked.
        final Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final Point realSize = new Point();
        d.getRealSize(realSize);
        final int size = realSize.x < realSize.y ? realSize.x : realSize.y;

        final Resources res = context.getResources();
        blockTop = res.getDimension(R.dimen.notification_height);
        // Example: on a 1080 by 2220 display with a notification height of 72 px, blockTop is 72
        // and blockBottom is 1008, so a touch must start between them.
        blockBottom = size - blockTop;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Replay happens only when there is no snapshot; otherwise super.onDraw has already drawn
        // drawnBitmap, which contains these strokes, and replaying them would draw them twice.
        if (null == drawnBitmap || drawnBitmap.isRecycled()) {
            undoStack.forEach(stroke -> {
                // Type 0 is a pen stroke, 1 an eraser stroke and 2 the whole-view fill pushed by
                // eraseAll; other values are skipped.
                switch (stroke.getType()) {
                    case 0:
                        penPaint.setColor(stroke.getColor());
                        penPaint.setStrokeWidth(stroke.getWidth());
                        canvas.drawPath(stroke.getPath(), penPaint);
                        break;
                    case 1:
                        eraserPaint.setStyle(Paint.Style.STROKE);
                        eraserPaint.setStrokeWidth(stroke.getWidth());
                        canvas.drawPath(stroke.getPath(), eraserPaint);
                        break;
                    case 2:
                        eraserPaint.setStyle(Paint.Style.FILL);
                        canvas.drawRect(0, 0, getWidth(), getHeight(), eraserPaint);
                        break;
                    default:
                        // do nothing.
                }
            });
        }

        // The live stroke uses the current tool's paint, so a width or color change during the
        // gesture shows at once.
        if (null != currentStroke) {
            canvas.drawPath(currentStroke.getPath(), currentTool.getPaint());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // The down position is recorded before the block check, so a gesture that starts inside
        // the band stays blocked for all its later events.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchY = event.getY();
        }

        // Returning false for ACTION_DOWN means the view gets no further events of that gesture.
        if (isTouchBlocked()) {
            return false;
        }

        boolean isChanged = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startDrawing(event);
                isChanged = true;
                break;
            case MotionEvent.ACTION_MOVE:
                continueDrawing(event);
                isChanged = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrawing(MotionEvent.actionToString(event.getAction()));
                isChanged = true;
                break;
            default:
                // do nothing.
        }

        return isChanged;
    }

    /**
     * 펜.지우개 타입을 설정한다.
     *
     * @param type 0 이면 펜, 그 외에는 지우개
     * */
    public void setToolType(final int type) {
        AppLog.debug("MemoCanvasView", "setToolType, " + type);
        // The stored stroke keeps the values it was created with, but the live preview in onDraw
        // switches to the new tool's paint.
        currentTool = (type == 0) ? penTool : eraserTool;
    }

    /**
     * 펜/지우개의 굵기를 지정한다.
     *
     * @param width 굵기
     * */
    public void setBrushWidth(final float width) {
        AppLog.debug("MemoCanvasView", "setBrushWidth, " + width);
        currentTool.setStrokeWidth(width);
    }

    /**
     * 펜의 색깔을 지정한다.
     *
     * @param color 색깔
     * */
    public void setPenColor(final int color) {
        AppLog.debug("MemoCanvasView", "setPenColor, " + String.format(Locale.US, "%x", color));
        penTool.setColor(color);
    }
    
    /** 화면 및 히스토리를 클리어한다. */
    public void clear2() {
        AppLog.debug("MemoCanvasView", "clear()");

        // The image is detached before recycling, so the view never draws a recycled bitmap.
        setImageBitmap(null);
        recycleDrawnBitmap();
        recycleBaseBitmap();

        if (null != currentStroke) {
            currentStroke.release();
            currentStroke = null;
        }

        clearStack(undoStack);
        clearStack(redoStack);

        invalidate();
    }

    /**
     * 터치-다운 시 그리기를 시작한다.
     *
     * @param event MotionEvent
     * */
    private void startDrawing(final MotionEvent event) {
        AppLog.debug("MemoCanvasView", "startDrawing");

        // A new stroke discards the redo branch; the listener is told now, so redo is disabled at
        // touch-down rather than at touch-up.
        clearStack(redoStack);
        // Type, color and width are copied from the tool at touch-down, so later tool changes do
        // not alter this stroke when it is replayed.
        currentStroke = new Stroke(currentTool.getType(), currentTool.getPaint().getColor(), currentTool.getPaint().getStrokeWidth());
        currentStroke.start(event.getX(), event.getY());
        notifyHistoryListener();
    }

    /**
     * 터치-무브 시 그리기를 계속한다.
     *
     * @param event MotionEvent
     * */
    private void continueDrawing(final MotionEvent event) {
        if (null != currentStroke) {
            currentStroke.moveTo(event.getX(), event.getY());
            invalidate();
        }
    }

    /**
     * 터치-업, 혹은 터치-캔슬 시에 그리기를 중지한다.
     *
     * @param action 터치 이벤트 타입
     * */
    private void stopDrawing(final String action) {
        AppLog.debug("MemoCanvasView", "stopDrawing, action : " + action);

        if (null != currentStroke) {
            // drawnBitmap is still set here, so createStrokeBitmap draws the old snapshot plus
            // currentStroke rather than replaying the whole stack.
            currentStroke.finish();
            undoStack.push(currentStroke);

            Bitmap newDrawnBitmap = createStrokeBitmap();
            // The new image is shown before the old one is recycled, so the view never holds a
            // recycled bitmap.
            setImageBitmap(newDrawnBitmap);

            recycleDrawnBitmap();

            drawnBitmap = newDrawnBitmap;
            currentStroke = null;

            notifyHistoryListener();
        }
    }

    /**
     * 가로 모드에서 상단/하단 시스템 바 영역의 터치를 차단한다.
     *
     * @return 터치가 차단되었는가?
     */
    private boolean isTouchBlocked() {
        final Resources res = getContext().getResources();
        final boolean isLandscape = (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

        if (isLandscape && (touchY < blockTop || touchY > blockBottom)) {
            AppLog.debug("MemoCanvasView", "onTouchEvent MOVE - Block by area of top or bottom system bar");
            return true;
        }

        return false;
    }

    /**
     * 현재 스트로크들이 포함된 비트맵을 생성한다.
     * */
    private Bitmap createStrokeBitmap() {
        // A new full-size ARGB_8888 bitmap is allocated on each call and filled through draw and
        // onDraw. The view must be laid out, because Bitmap.createBitmap rejects a width or height
        // of zero.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        this.draw(new Canvas(bitmap));

        return bitmap;
    }

    /** 스트로크들이 포함된 비트맵을 위한 메모리를 해제한다. */
    private void recycleDrawnBitmap() {
        if (null != drawnBitmap) {
            if (!drawnBitmap.isRecycled()) {
                drawnBitmap.recycle();
            }
            drawnBitmap = null;
        }
    }

    /** 기본 베이스 비트맵을 위한 메모리를 해제한다. */
    private void recycleBaseBitmap() {
        if (null != baseBitmap) {
            if (!baseBitmap.isRecycled()) {
                baseBitmap.recycle();
            }
            baseBitmap = null;
        }
    }

    /**
     * 히스토리 여부를 반환한다.
     *
     * @return true, 히스토리가 있음.<br>
     *         false, 히스토리가 없음.
     * */
    public boolean hasHistory() {
        // Stays true while any stroke can be undone or redone, even when the canvas looks empty
        // after eraseAll.
        return (!undoStack.isEmpty() || !redoStack.isEmpty());
    }

    /**
     * 스택을 클리어한다.
     *
     * @param stack 클리어 할 Stack
     * */
    private void clearStack(Stack<Stroke> stack) {
        // Each stroke is released before the stack empties; released strokes must not be drawn
        // again.
        stack.forEach(Stroke::release);
        stack.clear();
    }

    public Bitmap getDrawnBitmap() {
        // With no undo strokes, the base image is returned. After eraseAll, drawnBitmap is null,
        // so null is returned until another stroke is finished.
        return (!undoStack.isEmpty()) ? drawnBitmap : baseBitmap;
    }

    /**
     * 비트맵을 설정한다.
     *
     * @param bitmap Bitmap
     */
    public void setBaseBitmap(Bitmap bitmap) {
        // Ownership passes to the view: clear2 and reset recycle this bitmap later, so the caller
        // must not use it after reset.
        baseBitmap = bitmap;

        setImageBitmap(baseBitmap);
        // The hardware layer stays on until reset sets LAYER_TYPE_NONE.
        setLayerType(LAYER_TYPE_HARDWARE, null);

        notifyHistoryListener();
    }

    /** 화면 및 히스토리를 클리어한다. */
    public void reset() {
        clear2();
        setLayerType(LAYER_TYPE_NONE, null);
    }

    /**
     * 히스토리 리스너를 등록한다.
     */
    public void setHistoryListener(final HistoryListener listener) {
        // Notifying at registration gives the listener the current undo and redo state at once.
        historyListener = listener;
        notifyHistoryListener();
    }

    /**
     * 히스토리(undo, redo) 변경을 통지한다.
     */
    private void notifyHistoryListener() {
        if (null != historyListener) {
            historyListener.onUndoStateChanged(canUndo());
            historyListener.onRedoStateChanged(canRedo());
        }
    }

    public void undo() {
        if (canUndo()) {
            AppLog.info("MemoCanvasView", "undo, is undoable");

            // currentStroke is dropped so that an open gesture cannot add a stroke on top of the
            // reverted state.
            redoStack.push(undoStack.pop());
            currentStroke = null;

            // The order matters: show the base image, recycle and null the snapshot, then render.
            // With drawnBitmap null, onDraw draws the base and replays the remaining strokes into
            // the new snapshot. Example: with three strokes, undo leaves two, and the snapshot
            // becomes the base plus those two.
            setImageBitmap(baseBitmap);
            recycleDrawnBitmap();
            drawnBitmap = createStrokeBitmap();
            setImageBitmap(drawnBitmap);

            notifyHistoryListener();
        } else {
            AppLog.info("MemoCanvasView", "undo, is not undoable");
        }
    }

    public void redo() {
        if (canRedo()) {
            AppLog.info("MemoCanvasView", "redo, is redoable");

            // This mirrors undo; the restored stroke is replayed with the others by the same
            // rebuild.
            undoStack.push(redoStack.pop());
            currentStroke = null;

            setImageBitmap(baseBitmap);
            recycleDrawnBitmap();
            drawnBitmap = createStrokeBitmap();
            setImageBitmap(drawnBitmap);

            notifyHistoryListener();
        } else {
            AppLog.info("MemoCanvasView", "redo, is not redoable");
        }
    }

    public void eraseAll() {
        AppLog.info("MemoCanvasView", "eraseAll");

        currentStroke = null;
        clearStack(redoStack);
        // eraseAll is recorded as a type-2 stroke rather than by emptying the stacks, so it can be
        // undone like any other stroke.
        undoStack.push(new Stroke(2, 0x00000000, 0));

        // With the image and snapshot gone, the next onDraw replays the whole undo stack, ending
        // with the type-2 fill.
        setImageBitmap(null);
        recycleDrawnBitmap();

        notifyHistoryListener();
    }

    private boolean canUndo() {
        return !undoStack.isEmpty();
    }

    private boolean canRedo() {
        return !redoStack.isEmpty();
    }
}
