/*
 * Runs the memo page: a view mode that shows the saved memo image, and an edit mode with a drawing
 * board and a tools panel. Its page callbacks switch modes, with MemoPageController showing the
 * matching layout and being started or stopped. The tools panel is inflated asynchronously once.
 * The edit button stays disabled until that inflation has finished, and listeners are bound to the
 * panel on each attach. Tool events from MemoToolsLayout set the board's tool type, width and
 * color, and board history events turn the undo and redo buttons on or off. Messages to
 * MemoHandler are posted with code 1 (after 60 s without touches, on deactivation in edit mode, or
 * from the dialog's save button) and code 2 (an edit tip after 1 s). A local broadcast receiver
 * for three memo edit actions is registered while attached.
 */
package com.samsung.android.homemode.pages.contents.memo;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintSet;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.AsyncLayoutInflater;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.samsung.android.homemode.R;
import com.samsung.android.homemode.analytics.Analytics;
import com.samsung.android.homemode.pages.common.PageListener;
import com.samsung.android.homemode.util.AppLog;
import com.samsung.android.homemode.util.AppPreferences;
import com.samsung.android.homemode.util.ViewUtils;
import com.samsung.android.widget.SemTipPopup;

public class MemoView extends FrameLayout implements
        PageListener, ToolsChangeListener,
        HistoryListener, ToolsSelectionListener {

    private MemoPageController controller;

    /**
     * Package-visible, like storage, editMode, handler and tipPopup, so other classes in this
     * package can read or change them.
     */
    MemoViewHolder viewHolder;
    MemoStorage storage;
    /**
     * Null until the async inflation in onAttachedToWindow finishes. After that it is kept across
     * detach and reattach, so the panel is inflated only once per MemoView.
     */
    private ToolsHolder toolsHolder;

    /**
     * True from showEditMode until showViewMode. It decides whether touches restart the 60 s
     * timer, whether detach stores the drawing, and whether back is consumed.
     */
    boolean editMode = false;
    private boolean isLandscape;

    private BroadcastReceiver editReceiver;
    final Handler handler = new MemoHandler(this, Looper.getMainLooper());
    SemTipPopup tipPopup;

    private AlertDialog saveDialog;

    /**
     * Float resources read once in the constructor and used by applyCanvasConstraints for the
     * chosen orientation.
     */
    private final float canvasSpacePortrait;
    private final float canvasSpaceLandscape;

    public MemoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.page_memo, this);

        TypedValue typedValue = new TypedValue();
        context.getResources().getValue(
                R.dimen.memo_board_space_size_between_tool_canvas_port, typedValue, true);
        // getFloat reads the raw value data as a float, so the resource must be declared as a
        // float value rather than a plain dimension.
        canvasSpacePortrait = typedValue.getFloat();

        typedValue = new TypedValue();
        context.getResources().getValue(
                R.dimen.memo_board_space_size_between_tool_canvas_land, typedValue, true);
        canvasSpaceLandscape = typedValue.getFloat();

        viewHolder = new MemoViewHolder(this);

        controller = new MemoPageController(context, this);
        storage = new MemoStorage();

        // The dialog is built once and reused, so handleBackPressed only needs to check isShowing
        // to avoid showing it twice.
        saveDialog = new AlertDialog.Builder(context)
                .setMessage(R.string.memo_save_dialog_message)
                .setNegativeButton(R.string.memo_save_dialog_discard, (d, w) -> {
                    // Discard drops the board's drawing and cancels the edit in storage. Save only
                    // posts message 1. The neutral button has no action and just closes the
                    // dialog.
                    viewHolder.boardView.discardDrawing();
                    storage.cancelEdit();
                }).setPositiveButton(R.string.memo_save_dialog_save, (d, w) -> {
                    handler.sendEmptyMessage(1);
                }).setNeutralButton(R.string.memo_save_dialog_cancel, null)
                .create();

        setBackgroundColor(getContext().getColor(R.color.memo_background_color));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        AppLog.debug("MemoView", "onAttachedToWindow");

        // Orientation is read here, not in the constructor, so a view re-attached after a rotation
        // lays out for the current state.
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        storage.setListener(this);
        viewHolder.boardView.setHistoryListener(this);
        viewHolder.editButton.setOnClickListener(v -> {
            // Setting the count to 3 stops further tips, because showEditTip only posts one while
            // the count is below 3.
            AppPreferences.setMemoEditTipCount(getContext(), 3);
            storage.startEdit();
            Analytics.AnalyticsLogger.sendEvent("105", "1024");
        });
        ViewUtils.setupButton(viewHolder.editButtonLayout, viewHolder.editButton);

        applyCanvasConstraints();
        applyImageConstraints();

        if (isActivated() && !isTipShowing()) {
            showEditTip(getContext());
        }
        registerEditReceiver(getContext());
        // The button stays disabled until the tools panel exists, since showEditMode uses
        // toolsHolder without a null check.
        viewHolder.editButton.setEnabled(false);

        // On reattach the panel already exists, so only the listeners that detach removed are
        // bound again.
        if (toolsHolder != null) {
            viewHolder.editButton.setEnabled(true);
            initToolsViews();
            return;
        }

        AsyncLayoutInflater inflater = new AsyncLayoutInflater(getContext());
        // The callback runs after inflation, so a quick detach and reattach before it fires would
        // still build the holder from whatever toolsContainer holds at that point.
        inflater.inflate(R.layout.memo_tools_layout_wrapper, viewHolder.toolsContainer, (view, resid, parent) -> {
            AppLog.info("MemoView", "onInflateFinished");
            viewHolder.toolsContainer.addView(view);

            viewHolder.editButton.setEnabled(true);
            initToolsViews();
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        AppLog.debug("MemoView", "onDetachedFromWindow");
        // Pending messages are removed first, so neither a queued message 1 nor a queued tip
        // (message 2) runs against a view that is being torn down.
        handler.removeCallbacksAndMessages(null);
        dismissTipPopup();
        if (saveDialog.isShowing()) {
            saveDialog.dismiss();
        }
        if (editMode) {
            // In edit mode the drawing is stored before the board is released, because
            // getDrawnBitmap needs the board still live.
            storage.saveBitmap(getContext(), viewHolder.boardView.getDrawnBitmap());
            viewHolder.boardView.release();
        }

        controller.stop();
        recycleImage();

        // Only the listeners are removed. The holder is kept, so the next attach reuses it instead
        // of inflating again.
        if (toolsHolder != null) {
            toolsHolder.clearButton.setOnClickListener(null);
            toolsHolder.undoButton.setOnClickListener(null);
            toolsHolder.redoButton.setOnClickListener(null);
            toolsHolder.toolsLayout.setToolsChangeListener(null);
        }

        viewHolder.editButton.setOnClickListener(null);
        viewHolder.boardView.setHistoryListener(null);

        storage.release();
        unregisterEditReceiver();

        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Uses getAction, so only first-pointer down and up restart the 60 s delay on message 1.
        // Any touch anywhere on the page counts, not just touches on the board.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                if (editMode) {
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 60 * 1000);
                }
               break;
            default:
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true on a second pointer takes the rest of the gesture away from child views
        // such as the board, so multi-finger input never reaches the drawing.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                AppLog.info("MemoView", "onInterceptTouchEvent, catch multi touch event.\n" + ev.toString());
                return true;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void initMode() {
        AppLog.info("MemoView", "initMode");
        // Reloading recycles the previous bitmap first, then shows the stored memo. Edit mode is
        // hidden with INVISIBLE, so it keeps its layout size.
        reloadPageImage();

        viewHolder.viewModeLayout.setVisibility(VISIBLE);
        viewHolder.editModeLayout.setVisibility(INVISIBLE);

    }

    @Override
    public void showViewMode() {
        AppLog.info("MemoView", "showViewMode");

        // The flag is cleared before the controller switches layouts, so touches stop restarting
        // the 60 s delay.
        editMode = false;
        reloadPageImage();

        controller.showViewLayout(isLandscape);
        // The controller only runs while the page is active. setActivated starts it later if
        // activation comes after this call.
        if (isActivated()) {
            controller.start();
        }

        if (saveDialog.isShowing()) {
            saveDialog.dismiss();
        }
    }

    @Override
    public void showEditMode() {
        AppLog.info("MemoView", "showEditMode");

        editMode = true;
        controller.stop();
        controller.showEditLayout(isLandscape);
        // This pushes the stored tool, width and color to the board before the saved bitmap is
        // loaded into it.
        toolsHolder.toolsLayout.updateSelectedTool();

        viewHolder.boardView.setMemoBitmap(storage.loadBitmap(getContext()));

        // save automatically after 60 seconds without touch input
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 60 * 1000);
    }

    @Override
    public void updatePageOrientation(int o) {
        AppLog.info("MemoView", "updatePageOrientation");
        isLandscape = o == Configuration.ORIENTATION_LANDSCAPE;
        applyCanvasConstraints();
        applyImageConstraints();

        // A showing tip is dismissed and then requested again through message 2, which happens
        // only while the tip count is below 3.
        if (isTipShowing()) {
            dismissTipPopup();
            showEditTip(getContext());
        }
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        AppLog.info("MemoView", "setActivated : " + activated + ", edit: " + editMode);

        // Only an active page in view mode runs the controller and may show the tip. Any other
        // case stops the controller, and in edit mode deactivation posts message 1 at once instead
        // of waiting 60 s.
        if (activated && !editMode) {
            controller.start();
            if (isAttachedToWindow() && !isTipShowing()) {
                showEditTip(getContext());
            }
        } else {
            controller.stop();
            if (editMode) {
                handler.sendEmptyMessage(1);
            }
        }

        // Enabled only when the page is active and the tools panel has been inflated. For example,
        // if the page is activated before inflation finishes, the button stays disabled until
        // onAttachedToWindow's callback enables it.
        viewHolder.editButton.setEnabled(activated && toolsHolder != null);
    }

    private void initToolsViews() {
        // The holder is bound once; the listeners are set on every call because detach clears them.
        if (toolsHolder == null) {
            toolsHolder = new ToolsHolder(viewHolder.toolsContainer);
        }
        toolsHolder.toolsLayout.setToolsChangeListener(this);

        toolsHolder.clearButton.setOnClickListener(v -> {
            viewHolder.boardView.clearAll();
            Analytics.AnalyticsLogger.sendEvent("105", "1029");
        });

        toolsHolder.undoButton.setOnClickListener(v -> {
            viewHolder.boardView.undo();
            Analytics.AnalyticsLogger.sendEvent("105", "1036");
        });

        toolsHolder.redoButton.setOnClickListener(v -> {
            viewHolder.boardView.redo();
            Analytics.AnalyticsLogger.sendEvent("105", "1037");
        });

        // The controller gets the same holder, so it can show or hide the tools for each mode.
        controller.setToolsHolder(toolsHolder);

        // The layouts are constrained again here because toolsContainer has just received its
        // content, which changes its wrap-content size in portrait.
        applyCanvasConstraints();
        applyImageConstraints();
    }

    public void setMemoViewEnableOnAnimating(boolean enable) {
        AppLog.info("MemoView", "setMemoViewEnableOnAnimating : " + enable);
        // Disabling always applies, but enabling is skipped until tools exist, to keep the rule
        // set in onAttachedToWindow. Disabling also cancels a pending tip and closes a shown one.
        if (!enable || toolsHolder != null) {
            viewHolder.editButton.setEnabled(enable);
        }
        if (!enable) {
            handler.removeMessages(2);
            dismissTipPopup();
        }
    }

    public boolean handleBackPressed() {
        // Returns true when back was consumed by edit mode. An unchanged drawing is dropped
        // without asking, and a changed one opens the save dialog once.
        boolean isEditing = editMode;
        if (isEditing) {
            boolean result = viewHolder.boardView.hasChanges();
            if (!result) {
                viewHolder.boardView.discardDrawing();
                storage.cancelEdit();
            } else if (!saveDialog.isShowing()) {
                saveDialog.show();
            }
        }
        return isEditing;
    }

    public boolean isEditing() {
        return editMode;
    }

    private void applyCanvasConstraints() {
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning keeps all other constraints from the layout file. A size of 0 means the view is
        // sized by its constraints (match constraint).
        constraintSet.clone(viewHolder.editModeLayout);

        // Landscape arranges the tools, the spacer and the board in a row. The tools and the
        // spacer stretch vertically, and the board's width wraps its content.
        if (isLandscape) {
            constraintSet.constrainWidth(viewHolder.toolsContainer.getId(), 0);
            constraintSet.constrainHeight(viewHolder.toolsContainer.getId(), 0);
            constraintSet.connect(viewHolder.toolsContainer.getId(),
                    ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(viewHolder.toolsContainer.getId(),
                    ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            constraintSet.connect(viewHolder.toolsContainer.getId(),
                    ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(viewHolder.toolsContainer.getId(),
                    ConstraintSet.END, viewHolder.toolsBoardSpace.getId(), ConstraintSet.START);

            constraintSet.b(viewHolder.toolsBoardSpace.getId(), 1.0f);
            constraintSet.a(viewHolder.toolsBoardSpace.getId(), canvasSpaceLandscape);
            constraintSet.connect(viewHolder.toolsBoardSpace.getId(),
                    ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(viewHolder.toolsBoardSpace.getId(),
                    ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            constraintSet.connect(viewHolder.toolsBoardSpace.getId(),
                    ConstraintSet.START, viewHolder.toolsContainer.getId(), ConstraintSet.END);
            constraintSet.connect(viewHolder.toolsBoardSpace.getId(),
                    ConstraintSet.END, viewHolder.boardLayout.getId(), ConstraintSet.START);

            constraintSet.constrainWidth(viewHolder.boardLayout.getId(), ConstraintSet.WRAP_CONTENT);
            constraintSet.constrainHeight(viewHolder.boardLayout.getId(), 0);
            constraintSet.connect(viewHolder.boardLayout.getId(),
                    ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(viewHolder.boardLayout.getId(),
                    ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            constraintSet.connect(viewHolder.boardLayout.getId(),
                    ConstraintSet.START, viewHolder.toolsBoardSpace.getId(), ConstraintSet.END);
            constraintSet.connect(viewHolder.boardLayout.getId(),
                    ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);

        } else {
            // Portrait stacks the tools, the spacer and the board in a column. The tools and the
            // board span the full width, with heights wrapping their content.
            constraintSet.constrainWidth(viewHolder.toolsContainer.getId(), 0);
            constraintSet.constrainHeight(viewHolder.toolsContainer.getId(), ConstraintSet.WRAP_CONTENT);
            constraintSet.connect(viewHolder.toolsContainer.getId(),
                    ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(viewHolder.toolsContainer.getId(),
                    ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            constraintSet.connect(viewHolder.toolsContainer.getId(),
                    ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(viewHolder.toolsContainer.getId(),
                    ConstraintSet.BOTTOM, viewHolder.toolsBoardSpace.getId(), ConstraintSet.TOP);

            constraintSet.a(viewHolder.toolsBoardSpace.getId(), 1.0f);
            constraintSet.b(viewHolder.toolsBoardSpace.getId(), canvasSpacePortrait);
            constraintSet.connect(viewHolder.toolsBoardSpace.getId(),
                    ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(viewHolder.toolsBoardSpace.getId(),
                    ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            constraintSet.connect(viewHolder.toolsBoardSpace.getId(),
                    ConstraintSet.TOP, viewHolder.toolsContainer.getId(), ConstraintSet.BOTTOM);
            constraintSet.connect(viewHolder.toolsBoardSpace.getId(),
                    ConstraintSet.BOTTOM, viewHolder.boardLayout.getId(), ConstraintSet.TOP);

            constraintSet.constrainWidth(viewHolder.boardLayout.getId(), 0);
            constraintSet.constrainHeight(viewHolder.boardLayout.getId(), ConstraintSet.WRAP_CONTENT);
            constraintSet.connect(viewHolder.boardLayout.getId(),
                    ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(viewHolder.boardLayout.getId(),
                    ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            constraintSet.connect(viewHolder.boardLayout.getId(),
                    ConstraintSet.TOP, viewHolder.toolsBoardSpace.getId(), ConstraintSet.BOTTOM);
            constraintSet.connect(viewHolder.boardLayout.getId(),
                    ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);

        }

        constraintSet.applyTo(viewHolder.editModeLayout);
    }

    /**
     * The memo image fills the height in landscape and the width in portrait, with the other side
     * wrapping.
     */
    private void applyImageConstraints() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(viewHolder.viewModeLayout);

        if (isLandscape) {
            constraintSet.constrainWidth(viewHolder.memoImage.getId(), ConstraintSet.WRAP_CONTENT);
            constraintSet.constrainHeight(viewHolder.memoImage.getId(), 0);
        } else {
            constraintSet.constrainWidth(viewHolder.memoImage.getId(), 0);
            constraintSet.constrainHeight(viewHolder.memoImage.getId(), ConstraintSet.WRAP_CONTENT);
        }

        constraintSet.applyTo(viewHolder.viewModeLayout);
        // Translation is reset so any offset applied elsewhere does not carry over into the new
        // layout.
        viewHolder.memoImage.setTranslationX(0);
        viewHolder.memoImage.setTranslationY(0);
    }

    private void reloadPageImage() {
        recycleImage();
        Bitmap bitmap = storage.loadBitmap(getContext());
        viewHolder.memoImage.setImageBitmap(bitmap);
    }

    /**
     * The image is cleared from the view before its bitmap is recycled, so the view is never left
     * drawing a recycled bitmap. Drawables that are not BitmapDrawable are only detached.
     */
    private void recycleImage() {
        Drawable originalDrawable = viewHolder.memoImage.getDrawable();
        viewHolder.memoImage.setImageBitmap(null);
        if (originalDrawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) originalDrawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    private void showEditTip(Context context) {
        // Tips stop after three. For example, a count of 2 still posts message 2 after 1000 ms,
        // while a count of 3, which the edit button sets, posts nothing.
        if (AppPreferences.getMemoEditTipCount(context) < 3) {
            AppLog.info("MemoView", "showEditTipPopup, sent event message");
            handler.sendEmptyMessageDelayed(2, 1000);
        }
    }

    private void dismissTipPopup() {
        if (tipPopup != null) {
            tipPopup.setOnStateChangeListener(null);
            tipPopup.dismiss(false);
            // Setting the field to null makes isTipShowing return false until a new popup is
            // assigned.
            tipPopup = null;
        }
    }

    final boolean isTipShowing() {
        return tipPopup != null && tipPopup.isShowing();
    }

    @Override
    public void onPenSelected() {
        AppLog.debug("MemoView", "onPenSelected");
        // The board receives tool type 0 for the pen and 1 for the eraser, the same values used
        // for the stored tool type in MemoToolsLayout.updateSelectedTool.
        viewHolder.boardView.setToolType(0);
    }

    @Override
    public void onPenStrokeChanged(float stroke) {
        AppLog.debug("MemoView", "onPenStrokeChanged");
        viewHolder.boardView.setBrushWidth(stroke);
    }

    @Override
    public void onPenColorChanged(int penColor) {
        AppLog.debug("MemoView", "onPenColorChanged");
        viewHolder.boardView.setPenColor(penColor);
    }

    @Override
    public void onEraserSelected() {
        AppLog.debug("MemoView", "onEraserSelected");
        viewHolder.boardView.setToolType(1);
    }

    @Override
    public void onEraserStrokeChanged(float stroke) {
        AppLog.debug("MemoView", "onEraserStrokeChanged");
        viewHolder.boardView.setBrushWidth(stroke);
    }

    @Override
    public void setUndoEnabled(boolean enabled) {
        if (toolsHolder != null) {
            toolsHolder.undoButton.setEnabled(enabled);
            // A disabled button is dimmed to 40% opacity. Before the tools panel exists, these
            // calls have no effect.
            toolsHolder.undoButton.setAlpha(enabled ? 1.0f : 0.4f);
        }
    }

    @Override
    public void setRedoEnabled(boolean enabled) {
        if (toolsHolder != null) {
            toolsHolder.redoButton.setEnabled(enabled);
            toolsHolder.redoButton.setAlpha(enabled ? 1.0f : 0.4f);
        }
    }

    private void registerEditReceiver(Context context) {
        // The receiver is registered only once per attach. The application context is used so the
        // registration does not depend on this view's context.
        if (editReceiver == null) {
            editReceiver = new MemoEditReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.samsung.android.homemode.action.SAVE_EDITED_MEMO");
            filter.addAction("com.samsung.android.homemode.action.MEMO_EDIT_DONE");
            filter.addAction("com.samsung.android.homemode.action.MEMO_EDIT_CANCEL");
            LocalBroadcastManager.getInstance(context.getApplicationContext())
                    .registerReceiver(editReceiver, filter);
        }
    }

    private void unregisterEditReceiver() {
        if (editReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(editReceiver);
            // The field is set to null so the next attach registers a new receiver.
            editReceiver = null;
        }
    }

}
