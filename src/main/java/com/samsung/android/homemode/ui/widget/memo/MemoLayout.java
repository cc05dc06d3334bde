/*
 * Hosts a memo board with two modes: a view mode that shows the stored drawing in imageView with a
 * jump animation, and an edit mode with tools and two canvases, one light and one dark.
 * onAttachedToWindow wires the tools, the canvas manager, the shared MemoEditState, the presenter
 * listener on QueueHolder.queue, a local broadcast receiver and a preference listener, and
 * onDetachedFromWindow saves edit-mode work and undoes that wiring. showEditMode loads stored
 * bitmaps and live memo data into the canvases, while saveMemoData and onWindowFocusChanged write
 * canvas captures and data back through static g_2 calls. A main-looper handler posts message 1
 * when touch in edit mode has been idle for 60 000 ms.
 */
package com.samsung.android.homemode.ui.widget.memo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.c;
import com.bumptech.glide.g_2;
import com.caverock.androidsvg.u_2;
import com.samsung.android.homemode.entity.memo.LiveMemoData;
import com.samsung.android.homemode.infra.manager.HomeModeFinishReceiver;
import com.samsung.android.homemode.infra.manager.UiMessageHandler;
import com.samsung.android.homemode.ui.dialog.BaseDialog;
import com.samsung.android.homemode.ui.dialog.DialogObserver;
import com.samsung.android.tsp.SemTspStateManager;

import app.ui.listeners.GlobalLayoutListener;
import app.log.HomeModeLog;
import app.callback.CanvasActionDelegate;
import app.callback.MemoCanvasViewManager;
import app.callback.MemoEditable;
import app.callback.MemoActionDelegate;
import app.callback.MemoAnimationManager;
import app.callback.MemoEditState;
import app.callback.MemoLayoutRunnable;
import app.callback.MemoListener;
import app.callback.MemoUtils;
import app.callback.MemoWelcomeView;
import app.callback.RunnableAnimatorListener;
import app.settings2.PrefChangeListener;
import app.settings2.PrefRepository;
import app.memo.data.MemoHolder;
import app.memo.data.QueueHolder;
import app.resources.AttrIds;
import app.resources.ColorIds;
import app.resources.DimensionIds;
import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.StyleIds;
import app.resources.StyleableIds;
import app.resources.ViewIds;

import java.util.ArrayList;

/**
 * Takes theme and layer callbacks as a MemoListener and preference changes as a
 * PrefChangeListener, and on attach hands itself to toolsLayout as the MemoActionDelegate.
 */
public class MemoLayout extends FrameLayout
        implements MemoListener, PrefChangeListener, MemoActionDelegate {

    /**
     * Set only by setThemeAndBackground when memoTheme resolves. It picks the visible canvas, the
     * stored bitmap to load and the canvas background drawable.
     */
    public boolean darkTheme;

    /**
     * Owns the light and dark canvases and is installed on toolsLayout as both palette listener
     * and canvas action delegate while attached.
     */
    public final MemoCanvasViewManager canvasDelegate;

    public final MemoToolsLayout toolsLayout;
    /**
     * Non-null only while the overlay sits in viewContainer; removeOverlayView nulls it again.
     */
    public MemoWelcomeView welcomeView;
    public final MemoImageView imageView;
    public final ConstraintLayout viewContainer;
    public final ConstraintLayout editContainer;
    public final g_2 presenter;
    /**
     * Shared edit state, handed to the canvas manager and both canvases on attach and detached
     * from them on detach.
     */
    public final MemoEditState memoModel;
    public final View spaceBetweenToolsCanvas;
    public final View canvasLayout;
    public final View canvasBgView;
    /**
     * Only checked and dismissed here, by casting to BaseDialog, in showViewMode and
     * onDetachedFromWindow.
     */
    public DialogObserver dialog;
    public final MemoAnimationManager animationController;

    /**
     * Read from float resources and used as percent sizes of the spacer view in
     * adjustEditContainer.
     */
    public final float portSpaceSize;
    public final float landSpaceSize;
    public boolean landscape;
    /**
     * Gates the idle timeout, the overlay, the save on detach and the save on focus loss.
     */
    public boolean editMode = false;
    public HomeModeFinishReceiver saveReceiver;
    public boolean imageReady = false;
    /**
     * Reset on every attach; when true at detach in edit mode, clearMemoData runs before the save.
     */
    public boolean needsSave = false;

    /**
     * Runs on the main looper, and message 1 is the idle timeout that the touch, activation and
     * edit-mode code re-arm or send.
     */
    public final UiMessageHandler timeoutHandler = new UiMessageHandler(this, Looper.getMainLooper(), 1);

    /**
     * Inflates the layout into itself, then finds views and resolves the theme before it builds
     * helpers. setThemeAndBackground must run before MemoCanvasViewManager is built because
     * darkTheme is passed in, and after canvasBgView is found because that method sets its
     * background.
     */
    public MemoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, Layout.layout_memo, this);

        // getValue with resolveRefs true follows references, and getFloat reads a plain float. A
        // value of 0.05, for example, makes the spacer 5% of the container.
        TypedValue typedValue = new TypedValue();
        context.getResources().getValue(DimensionIds.memo_board_space_size_between_tool_canvas_port,
                typedValue, true);
        portSpaceSize = typedValue.getFloat();

        typedValue = new TypedValue();
        context.getResources().getValue(DimensionIds.memo_board_space_size_between_tool_canvas_land,
                typedValue, true);
        landSpaceSize = typedValue.getFloat();

        viewContainer = findViewById(ViewIds.memo_view_container_layout);
        editContainer = findViewById(ViewIds.memo_edit_container_layout);
        imageView = findViewById(ViewIds.memo_image_view);
        canvasLayout = findViewById(ViewIds.memo_canvas_layout);
        canvasBgView = findViewById(ViewIds.memo_canvas_bg_view);
        toolsLayout = findViewById(ViewIds.memo_tools_layout);
        spaceBetweenToolsCanvas = findViewById(ViewIds.memo_space_between_tools_canvas);

        setThemeAndBackground(getContext().getTheme());
        imageView.setTheme(darkTheme);

        presenter = new g_2(9, false);

        memoModel = new MemoEditState();

        animationController = new MemoAnimationManager(context, this, imageView,
                canvasLayout, toolsLayout, new u_2(context, this, imageView));

        canvasDelegate = new MemoCanvasViewManager(this, memoModel, darkTheme);
    }

    /**
     * Toggles sensitive palm recognition for this view. An IllegalArgumentException is logged and
     * swallowed, so the mode switch that called this still goes on.
     */
    private void setPalmRejection(boolean enabled) {
        try {
            SemTspStateManager.setSensitivePalmRecognitionEnabled(this, enabled);
        } catch (IllegalArgumentException e) {
            HomeModeLog.logError("MemoLayout", e.toString());
        }
    }

    /**
     * Does nothing when the theme has no memoTheme attribute, so darkTheme and both backgrounds
     * keep their previous values. Otherwise it reads commonMemoBGColor from that style, falls back
     * to the light memo background colour, and recycles the TypedArray right after the single
     * read.
     */
    private void setThemeAndBackground(Resources.Theme theme) {
        TypedValue theme_memo = new TypedValue();
        if (theme.resolveAttribute(AttrIds.memoTheme, theme_memo, true)) {
            TypedArray attrs = getContext().obtainStyledAttributes(theme_memo.resourceId,
                    StyleableIds.MemoLayout);
            int commonBackgroundColor = attrs.getColor(
                    StyleableIds.MemoLayout_commonMemoBGColor,
                    getContext().getColor(ColorIds.memo_background_color_light));
            attrs.recycle();

            this.setBackgroundColor(commonBackgroundColor);
            // darkTheme is true only when the resolved style is exactly Theme_Dark_Memo; any other
            // memo style counts as light.
            darkTheme = theme_memo.resourceId == StyleIds.Theme_Dark_Memo;

            int canvasBackground = darkTheme
                    ? DrawableIds.memo_canvas_view_background_dark
                    : DrawableIds.memo_canvas_view_background_light;
            canvasBgView.setBackgroundResource(canvasBackground);
        }
    }

    @Override
    public final void applyTheme(Resources.Theme theme) {
        // The jump runs only while activated in view mode. It is stopped around the theme swap and
        // restarted after updateMemoLayoutResource has reloaded the image.
        boolean isJumping = isActivated() && !editMode;
        if (isJumping) {
            animationController.stopJump();
        }

        setThemeAndBackground(theme);
        imageView.setTheme(darkTheme);
        final MemoCanvasViewManager callback = this.canvasDelegate;
        boolean tempDarkTheme = darkTheme;
        callback.setDarkTheme(tempDarkTheme);
        MemoCanvasView darkCanvasView = callback.getDarkCanvas();
        MemoCanvasView lightCanvasView = callback.getLightCanvas();

        // Only the canvas for the current theme is shown. The other is set INVISIBLE rather than
        // GONE, so it keeps its space in the layout.
        if (tempDarkTheme) {
            lightCanvasView.setVisibility(INVISIBLE);
            darkCanvasView.setVisibility(VISIBLE);
        } else {
            lightCanvasView.setVisibility(VISIBLE);
            darkCanvasView.setVisibility(INVISIBLE);
        }

        // The view-mode image is rebuilt because updateMemoLayoutResource fetches the stored
        // bitmap by the darkTheme flag.
        updateMemoLayoutResource();
        MemoWelcomeView welcomeView = this.welcomeView;
        if (welcomeView != null) {
            welcomeView.setTheme(darkTheme);
        }
        if (isJumping) {
            animationController.startJump();
        }
        toolsLayout.applyTheme(theme);
    }

    /**
     * Clones the edit container's current constraints and rewires tools, spacer and canvas for the
     * orientation: in a row for landscape, in a column for portrait. In ConstraintSet, sides 6, 7,
     * 3 and 4 are START, END, TOP and BOTTOM, a target of 0 is the parent, a size of 0 is
     * match-constraint and -2 is wrap-content.
     */
    public final void adjustEditContainer() {
        HomeModeLog.logInfo("MemoLayout", "adjustEditContainer()");
        ConstraintSet constraintSet = new ConstraintSet();
        ConstraintLayout memoContainerLayout = editContainer;
        constraintSet.clone(memoContainerLayout);
        boolean b = landscape;
        View canvasView = canvasLayout;
        MemoToolsLayout toolsLayout = this.toolsLayout;
        View spaceView = spaceBetweenToolsCanvas;
        // Landscape: the tools run from the parent start to the spacer at full height. The spacer
        // spans the full height with a width of landSpaceSize of the parent. The canvas wraps its
        // width after the spacer and has a match-constraint height, with only its start and top
        // connected here.
        if (b) {
            constraintSet.constrainWidth(toolsLayout.getId(), 0);
            constraintSet.constrainHeight(toolsLayout.getId(), 0);
            constraintSet.connect(toolsLayout.getId(), 6, 0, 6);
            constraintSet.connect(toolsLayout.getId(), 7, spaceView.getId(), 6);
            constraintSet.connect(toolsLayout.getId(), 3, 0, 3, 0);
            constraintSet.connect(toolsLayout.getId(), 4, 0, 4);

            constraintSet.constrainPercentHeight(spaceView.getId(), 1);
            constraintSet.constrainPercentWidth(spaceView.getId(), landSpaceSize);
            constraintSet.connect(spaceView.getId(), 3, 0, 3);
            constraintSet.connect(spaceView.getId(), 4, 0, 4);
            constraintSet.connect(spaceView.getId(), 6, toolsLayout.getId(), 7);
            constraintSet.connect(spaceView.getId(), 7, canvasView.getId(), 6);

            constraintSet.constrainWidth(canvasView.getId(), -2);
            constraintSet.constrainHeight(canvasView.getId(), 0);
            constraintSet.connect(canvasView.getId(), 6, spaceView.getId(), 7);
            constraintSet.connect(canvasView.getId(), 3, 0, 3);
        } else {
            constraintSet.constrainWidth(toolsLayout.getId(), 0);
            constraintSet.constrainHeight(toolsLayout.getId(), -2);
            int dimension = getResources().getDimensionPixelSize(
                    DimensionIds.top_action_bar_layout_height);
            int dimension2 = getResources().getDimensionPixelSize(
                    DimensionIds.action_bar_layout_initial_margin_bottom_top);
            constraintSet.connect(toolsLayout.getId(), 6, 0, 6);
            constraintSet.connect(toolsLayout.getId(), 7, 0, 7);
            constraintSet.connect(toolsLayout.getId(), 3, 0, 3, dimension + dimension2);
            constraintSet.connect(toolsLayout.getId(), 4, spaceView.getId(), 3);

            constraintSet.constrainPercentWidth(spaceView.getId(), 1);
            constraintSet.constrainPercentHeight(spaceView.getId(), portSpaceSize);
            constraintSet.connect(spaceView.getId(), 6, 0, 6);
            constraintSet.connect(spaceView.getId(), 7, 0, 7);
            constraintSet.connect(spaceView.getId(), 3, toolsLayout.getId(), 4);
            constraintSet.connect(spaceView.getId(), 4, canvasView.getId(), 3);

            constraintSet.connect(canvasView.getId(), 6, 0, 6);
            constraintSet.connect(canvasView.getId(), 3, spaceView.getId(), 4);
        }
        // Constraints not set above keep the values cloned from the container when the set is
        // applied back to it.
        constraintSet.applyTo(memoContainerLayout);
    }

    /**
     * In edit mode, each lift or cancel restarts the 60 000 ms countdown for message 1. A move
     * removes it without re-arming it, so the countdown is paused for the whole stroke and starts
     * again when the finger lifts. ACTION_DOWN leaves it alone, and every event still goes on to
     * the children.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (editMode) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                    timeoutHandler.removeMessages(1);
                    timeoutHandler.sendEmptyMessageDelayed(1, 60000L);
                    break;
                case MotionEvent.ACTION_MOVE:
                    timeoutHandler.removeMessages(1);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    timeoutHandler.removeMessages(1);
                    timeoutHandler.sendEmptyMessageDelayed(1, 60000L);
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Calling it again does nothing; the field is nulled after removal so addOverlayView can
     * create a fresh overlay later.
     */
    public final void removeOverlayView() {
        MemoWelcomeView welcomeView = this.welcomeView;
        if (welcomeView != null) {
            viewContainer.removeView(welcomeView);
            this.welcomeView = null;
        }
    }

    /**
     * Holds imageView's monitor while it drops the shown bitmap, recycles defaultBitmap unless it
     * is already recycled, and empties the live memo, stroke and erasure lists.
     */
    public final void clearImage() {
        MemoImageView imageView = this.imageView;
        synchronized (imageView) {
            HomeModeLog.logInfo("MemoImageView", "clear");
            imageView.setImageBitmap(null);
            Bitmap drawingBitmap = imageView.defaultBitmap;
            if (drawingBitmap != null) {
                if (!drawingBitmap.isRecycled()) {
                    imageView.defaultBitmap.recycle();
                }
                imageView.defaultBitmap = null;
            }
            imageView.recycleBitmap();
            imageView.liveMemoObjects.clear();
            imageView.strokes.clear();
            imageView.erasures.clear();
            // Listeners are removed first because Animator.cancel notifies listeners of cancel and
            // end; this way none of those callbacks run during a clear.
            Animator drawingAnimator = imageView.animator;
            if (drawingAnimator != null) {
                drawingAnimator.removeAllListeners();
                imageView.animator.cancel();
            }
        }
    }

    /**
     * Reacts only to the memo_display_type key, and only while the view-mode image is showing. The
     * jump is stopped, the image rebuilt and the jump restarted.
     */
    @Override
    public final void onPrefChanged(String str) {
        HomeModeLog.logInfo("MemoLayout", "onPrefRepositoryChanged : " + str);
        if ("memo_display_type".equals(str)) {
            if (isActivated() && !editMode) {
                animationController.stopJump();
                updateMemoLayoutResource();
                animationController.startJump();
            }
        }
    }

    @NonNull
    @Override
    public Context getEnvironmentContext() {
        return getContext();
    }

    /**
     * Enters edit mode. It removes the overlay, turns palm rejection on, broadcasts the switch and
     * stops the jump before the mode animation. It then loads the stored bitmaps and live data
     * into the canvases, restores the tool selection and undo/redo buttons, and arms the 60 second
     * idle timeout.
     */
    public final void showEditMode() {
        HomeModeLog.logInfo("MemoLayout", "showEditMode");
        removeOverlayView();
        setPalmRejection(true);
        editMode = true;
        HomeModeLog.logInfo("MemoLayout", "editModeEnabled()");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.samsung.android.homemode.action.MEMO_EDIT_MODE_ENABLED"));
        MemoAnimationManager animationController = this.animationController;
        animationController.stopJump();

        // Runnable modes 0 and 1 carry the view changes for entering edit mode; they are handed to
        // RunnableAnimatorListener or run directly.
        MemoLayoutRunnable showViews = new MemoLayoutRunnable(this, 0);
        MemoLayoutRunnable hideViews = new MemoLayoutRunnable(this, 1);

        boolean isLandscape = landscape;
        boolean isDarkTheme = darkTheme;
        AnimatorSet animatorSet = (AnimatorSet) animationController.container;
        // A mode animation that is still running is ended first, so its listener finishes before a
        // new AnimatorSet replaces it in animationController.container.
        if (animatorSet != null && animatorSet.isRunning()) {
            ((AnimatorSet) animationController.container).end();
        }

        // When c.isAnimationEnabled() returns false, both runnables run at once, show before hide,
        // and no AnimatorSet is created.
        if (!c.isAnimationEnabled()) {
            showViews.run();
            hideViews.run();
        } else {
            // The tools, slide and background animators play together in one set. The set is kept
            // in container so the next mode switch can end it.
            AnimatorSet animator = new AnimatorSet();
            animationController.container = animator;
            animator.playTogether(animationController.createToolsAnimator(isLandscape, true),
                    animationController.createSlideAnimator(isLandscape, true),
                    animationController.createBackgroundAnimator(true, isDarkTheme));
            ((AnimatorSet) animationController.container)
                    .addListener(new RunnableAnimatorListener(showViews, hideViews, 0));
            ((AnimatorSet) animationController.container).start();
        }
        Context context = getContext();
        presenter.getClass();
        // Both theme bitmaps are restored whatever the current theme is, because each canvas is
        // filled with its own one below.
        Bitmap lightBitmap = g_2.restoreDrawnBitmap(context, false);
        Bitmap darkBitmap = g_2.restoreDrawnBitmap(getContext(), true);
        LiveMemoData liveMemoObjects = g_2.restoreLiveMemoData(imageView.getWidth());
        // i is 1 only when both bitmaps exist. editing is true when bitmaps and live data agree:
        // no bitmaps and empty data, or both bitmaps and non-empty data. For example, only a light
        // bitmap with non-empty data gives i = 0 and editing false.
        int i = (lightBitmap != null && darkBitmap != null) ? 1 : 0;
        MemoEditState model = this.memoModel;
        model.memoData = liveMemoObjects;
        model.editing = ((i == 0 && liveMemoObjects.isEmpty()) || (i != 0 && !liveMemoObjects.isEmpty()));
        MemoToolsLayout toolsLayout = this.toolsLayout;
        MemoPenSettingLayout penSettingLayout = toolsLayout.getPenSettingLayout();
        // The pen selection is restored and the eraser descriptions refreshed from
        // c.getEraserStrokeSet() before the active tool is chosen.
        penSettingLayout.restoreSelection();
        MemoEraserSettingLayout eraserSettingLayout = toolsLayout.getEraserSettingLayout();
        eraserSettingLayout.getClass();
        eraserSettingLayout.updateStrokeDescriptions(c.getEraserStrokeSet().ordinal());
        eraserSettingLayout.setToolSelected(false);
        // Tool type 0 selects the pen: the eraser is deselected, and both canvases get type 0 plus
        // the pen width and colour. Any other value selects the eraser, with type 1 on both
        // canvases and only the eraser width passed.
        if (c.getSelectedToolType() == 0) {
            eraserSettingLayout.deselect();
            penSettingLayout.showSelectedTool();
            MemoEditable colorChangeListener = toolsLayout.getPaletteInfoListener();
            // The palette listener is cast to MemoCanvasViewManager, which is what
            // onAttachedToWindow installs. After detach it is null and this block is skipped.
            if (colorChangeListener != null) {
                MemoCanvasViewManager callback = (MemoCanvasViewManager) colorChangeListener;
                HomeModeLog.logTrace("MemoCanvasViewManager", "onPenSelected");
                MemoCanvasView light = callback.getLightCanvas();
                light.setToolType(0);
                MemoCanvasView dark = callback.getDarkCanvas();
                dark.setToolType(0);
                callback.setPenWidth(penSettingLayout.getStrokeWidth());
                callback.setPenColor(penSettingLayout.getStrokeColor());
            }
        } else {
            penSettingLayout.hideSelectedTool();
            eraserSettingLayout.select();
            MemoEditable colorChangeListener = toolsLayout.getPaletteInfoListener();
            if (colorChangeListener != null) {
                MemoCanvasViewManager callback = (MemoCanvasViewManager) colorChangeListener;
                HomeModeLog.logTrace("MemoCanvasViewManager", "onEraserSelected");
                MemoCanvasView light = callback.getLightCanvas();
                light.setToolType(1);
                MemoCanvasView dark = callback.getDarkCanvas();
                dark.setToolType(1);
                callback.setEraserWidth(eraserSettingLayout.getStrokeWidth());
            }
        }
        // The undo and redo buttons follow the stacks of the manager's edit state; a null state
        // disables both.
        CanvasActionDelegate canvasActionDelegate = toolsLayout.getCanvasActionDelegate();
        if (canvasActionDelegate != null) {
            MemoCanvasViewManager canvasManager = (MemoCanvasViewManager) canvasActionDelegate;
            MemoEditState model2 = canvasManager.getEditState();
            toolsLayout.setUndoEnabled(model2 != null ? !model2.undoStack.isEmpty() : false);
            MemoEditState model3 = canvasManager.getEditState();
            toolsLayout.setRedoEnabled(model3 != null ? !model3.redoStack.isEmpty() : false);
        }
        final MemoCanvasViewManager canvasManager = this.canvasDelegate;
        MemoCanvasView lightView = canvasManager.getLightCanvas();
        lightView.getClass();
        HomeModeLog.logInfo("MemoCanvasView", "startEditMode()");
        // Each canvas keeps the restored bitmap in restoredBitmap as well as showing it, and gets
        // a hardware layer (type 2) for the session. onDetachedFromWindow sets the layer back to
        // none (0).
        lightView.restoredBitmap = lightBitmap;
        lightView.setImageBitmap(lightBitmap);
        lightView.setLayerType(2, null);
        MemoCanvasView darkView = canvasManager.getDarkCanvas();
        darkView.getClass();
        HomeModeLog.logInfo("MemoCanvasView", "startEditMode()");
        darkView.restoredBitmap = darkBitmap;
        darkView.setImageBitmap(darkBitmap);
        darkView.setLayerType(2, null);
        // Removing any pending message 1 before posting keeps a single idle timeout queued.
        this.timeoutHandler.removeMessages(1);
        timeoutHandler.sendEmptyMessageDelayed(1, 60000L);
    }

    /**
     * Leaves edit mode: palm rejection off, flag cleared and broadcast, runnable modes 2 and 3,
     * and animators built with direction false. An open dialog is dismissed at the end.
     */
    public final void showViewMode() {
        HomeModeLog.logInfo("MemoLayout", "showViewMode");
        setPalmRejection(false);
        editMode = false;
        HomeModeLog.logInfo("MemoLayout", "editModeDisabled()");
        LocalBroadcastManager.getInstance(getContext())
                .sendBroadcast(new Intent("com.samsung.android.homemode.action.MEMO_EDIT_MODE_DISABLED"));

        // The image is rebuilt before the exit animation starts, so view mode shows the stored
        // drawing as the tools leave.
        updateMemoLayoutResource();

        MemoLayoutRunnable showViews = new MemoLayoutRunnable(this, 2);
        MemoLayoutRunnable hideViews = new MemoLayoutRunnable(this, 3);

        boolean isLandscape = landscape;
        boolean isDarkTheme = darkTheme;

        MemoAnimationManager animationController = this.animationController;
        AnimatorSet animatorSet = (AnimatorSet) animationController.container;
        if (animatorSet != null && animatorSet.isRunning()) {
            ((AnimatorSet) animationController.container).end();
        }

        if (!c.isAnimationEnabled()) {
            showViews.run();
            hideViews.run();
        } else {
            AnimatorSet animator = new AnimatorSet();
            animationController.container = animator;
            animator.playTogether(animationController.createToolsAnimator(isLandscape, false),
                    animationController.createSlideAnimator(isLandscape, false),
                    animationController.createBackgroundAnimator(false, isDarkTheme));
            ((AnimatorSet) animationController.container)
                    .addListener(new RunnableAnimatorListener(showViews, hideViews, 1));
            ((AnimatorSet) animationController.container).start();
        }

        DialogObserver dialog = this.dialog;
        if (dialog != null && ((BaseDialog) dialog).isShowing()) {
            ((BaseDialog) this.dialog).dismiss();
        }
    }

    public final void addOverlayView() {
        // The overlay appears only in view mode, once, and only when g_2.hasDrawnBitmap is false for the
        // current theme. That is the same check that disables the save-as-image button.
        if (!editMode) {
            Context context = getContext();
            boolean isTheme = darkTheme;
            presenter.getClass();
            // The welcomeView null check prevents a second overlay. A new one gets a generated id,
            // is added at MATCH_PARENT (-1, -1) and is raised above its siblings in viewContainer.
            if (!g_2.hasDrawnBitmap(context, isTheme) && this.welcomeView == null) {
                (this.welcomeView = new MemoWelcomeView(getContext())).setId(View.generateViewId());
                MemoWelcomeView welcomeView = this.welcomeView;
                viewContainer.addView(welcomeView, -1, -1);
                this.welcomeView.bringToFront();
            }
        }
    }

    /**
     * Captures the light (false) and then the dark (true) canvas and stores each through
     * g_2.setDrawnBitmap, then persists the live memo data under the QueueHolder.queue lock.
     */
    public final void saveMemoData() {
        g_2 presenter = this.presenter;
        Bitmap canvasBitmap = canvasDelegate.captureBitmap(false);
        presenter.getClass();
        g_2.setDrawnBitmap(canvasBitmap, false);

        canvasBitmap = canvasDelegate.captureBitmap(true);
        presenter.getClass();
        g_2.setDrawnBitmap(canvasBitmap, true);

        MemoEditState model = this.memoModel;
        LiveMemoData liveMemoObjects;
        // The model's data is used only when editing is set or memoDataStack has entries.
        // Otherwise an empty LiveMemoData is used, which leads to the delete branch below.
        if (model.editing || !model.memoDataStack.isEmpty()) {
            liveMemoObjects = model.memoData;
        } else {
            liveMemoObjects = new LiveMemoData();
        }
        presenter.getClass();
        // Empty data deletes the stored live memo and nulls the cached copy. Non-empty data is
        // wrapped in a new LiveMemoData that becomes both the cached value and what is saved.
        if (liveMemoObjects.isEmpty()) {
            MemoHolder memoHolder = QueueHolder.queue;
            synchronized (memoHolder) {
                memoHolder.liveMemoStore.delete();
                memoHolder.liveMemoData = null;
            }
        } else {
            MemoHolder memoHolder = QueueHolder.queue;
            LiveMemoData liveMemoData = new LiveMemoData(liveMemoObjects);
            synchronized (memoHolder) {
                memoHolder.liveMemoData = liveMemoData;
                memoHolder.liveMemoStore.save(liveMemoData);
            }
        }
    }

    /**
     * Sets up each attachment: orientation (2 is landscape), theme, presenter binding and
     * listeners. The view container starts VISIBLE (0) and the edit container INVISIBLE (4),
     * whatever editMode holds.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        HomeModeLog.logTrace("MemoLayout", "onAttachedToWindow");
        Configuration configuration = getResources().getConfiguration();
        landscape = configuration.orientation == 2;
        setThemeAndBackground(getContext().getTheme());
        g_2 presenter = this.presenter;
        presenter.getClass();
        HomeModeLog.logTrace("MemoPresenter", "initialize");
        presenter.value = this;
        HomeModeLog.logDebug("MemoLayout", "initMode");
        viewContainer.setVisibility(0);
        editContainer.setVisibility(4);
        // When activated but the image is not ready, the work is handed to GlobalLayoutListener
        // mode 1 on imageView's next global layout.
        if (isActivated() && !imageReady) {
            ViewTreeObserver viewTreeObserver = imageView.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new GlobalLayoutListener(this, 1));
        }
        MemoHolder memoHolder = QueueHolder.queue;
        synchronized (memoHolder) {
            // The contains check keeps the presenter registered at most once, even if attach runs
            // twice without a detach.
            if (!memoHolder.listeners.contains(presenter)) {
                HomeModeLog.logInfo("MemoRepository", "addListener");
                memoHolder.listeners.add(presenter);
            }
        }
        MemoEditState model = this.memoModel;
        // The tools layout listens to the shared model, and the canvas manager becomes its palette
        // listener and canvas action delegate, which showEditMode later casts back to
        // MemoCanvasViewManager.
        model.toolsListener = toolsLayout;
        toolsLayout.setPaletteInfoListener(this.canvasDelegate);
        toolsLayout.setCanvasActionDelegate(this.canvasDelegate);
        toolsLayout.setMemoActionDelegate(this);
        final MemoCanvasViewManager callback = this.canvasDelegate;
        MemoEditState model2 = this.memoModel;
        callback.setEditState(model2);
        MemoCanvasView dark = callback.getDarkCanvas();
        dark.setObjectStorage(model2);
        MemoCanvasView light = callback.getLightCanvas();
        light.setObjectStorage(model2);
        // The edit container is fitted to the orientation just read, and imageView's translation
        // is reset to 0.
        adjustEditContainer();
        HomeModeLog.logInfo("MemoLayout", "adjustViewContainer()");
        imageView.setTranslationX(0.0F);
        imageView.setTranslationY(0.0F);
        removeOverlayView();
        Context context = getContext();
        // The receiver is created and registered only while the field is null. Detach unregisters
        // it and nulls the field, so at most one is registered at a time.
        if (this.saveReceiver == null) {
            this.saveReceiver = new HomeModeFinishReceiver(8, this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.samsung.android.homemode.action.SAVE_EDITED_MEMO");
            filter.addAction("com.samsung.android.homemode.action.MEMO_SAVE_AS_IMAGE");
            filter.addAction("com.samsung.android.homemode.action.MEMO_EDIT_MODE");
            filter.addAction("com.samsung.android.homemode.settings.TURN_OFF");
            Context applicationContext = context.getApplicationContext();
            LocalBroadcastManager.getInstance(applicationContext).registerReceiver(this.saveReceiver, filter);
        }
        // memo_display_type changes arrive in onPrefChanged.
        PrefRepository.addListener(this, "memo_display_type");
        this.presenter.getClass();
        // Each attachment calls clearMemoData and starts with needsSave false.
        g_2.clearMemoData();
        this.needsSave = false;
    }

    /**
     * Tears down in order: pending timeout messages, the overlay and any dialog are dropped, palm
     * rejection is turned off, edit-mode work is saved, and listeners and state links are removed
     * before super runs.
     */
    @Override
    public final void onDetachedFromWindow() {
        HomeModeLog.logTrace("MemoLayout", "onDetachedFromWindow");
        timeoutHandler.removeCallbacksAndMessages(null);
        removeOverlayView();
        if (dialog != null && ((BaseDialog) dialog).isShowing()) {
            ((BaseDialog) dialog).dismiss();
        }
        setPalmRejection(false);
        // In edit mode the drawing is saved before the canvases are cleared and their layers
        // reset, so the captures are taken from the canvases as they stand.
        if (editMode) {
            if (needsSave) {
                this.presenter.getClass();
                g_2.clearMemoData();
            }
            saveMemoData();
            final MemoCanvasViewManager callback = this.canvasDelegate;
            MemoCanvasView darkCanvas = callback.getDarkCanvas();
            darkCanvas.getClass();
            HomeModeLog.logInfo("MemoCanvasView", "stopEditMode()");
            darkCanvas.clear();
            darkCanvas.setLayerType(0, null);
            MemoCanvasView lightCanvas = callback.getLightCanvas();
            lightCanvas.getClass();
            HomeModeLog.logInfo("MemoCanvasView", "stopEditMode()");
            lightCanvas.clear();
            lightCanvas.setLayerType(0, null);
        }
        animationController.stopJump();
        clearImage();
        // The links set in onAttachedToWindow are undone here.
        MemoEditState model = this.memoModel;
        model.toolsListener = null;
        toolsLayout.setPaletteInfoListener(null);
        toolsLayout.setCanvasActionDelegate(null);
        final MemoCanvasViewManager canvasManager = this.canvasDelegate;
        canvasManager.setEditState(null);
        MemoCanvasView darkCanvas = canvasManager.getDarkCanvas();
        darkCanvas.setObjectStorage(null);
        MemoCanvasView lightCanvas = canvasManager.getLightCanvas();
        lightCanvas.setObjectStorage(null);
        g_2 presenter = this.presenter;
        presenter.getClass();
        HomeModeLog.logTrace("MemoPresenter", "release");
        // The removal runs under the holder's lock and only if the presenter is registered, so a
        // second detach changes nothing here.
        MemoHolder memoHolder = QueueHolder.queue;
        synchronized (memoHolder) {
            if (memoHolder.listeners.contains(presenter)) {
                HomeModeLog.logInfo("MemoRepository", "removeListener");
                memoHolder.listeners.remove(presenter);
                // Free cached data once the last listener is gone and no store is busy
                if (memoHolder.listeners.isEmpty()) {
                    // Bitmaps are released only when neither bitmap store is busy, and live memo
                    // data only when its store is idle; a busy store keeps its cache.
                    if (!memoHolder.bitmapStore.busy
                            && !memoHolder.alternateBitmapStore.busy) {
                        memoHolder.releaseImageBitmap();
                    }
                    if (!memoHolder.liveMemoStore.busy) {
                        memoHolder.releaseLiveMemoData();
                    }
                }
            }
        }
        // presenter.value is cleared after removal, undoing the assignment in onAttachedToWindow.
        presenter.value = null;
        // The field is nulled after unregistering so the next attach registers a fresh receiver.
        HomeModeFinishReceiver receiver = this.saveReceiver;
        if (receiver != null) {
            Context context = getContext();
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            this.saveReceiver = null;
        }
        PrefRepository.removeListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * Codes 5 and 6 are ACTION_POINTER_DOWN and ACTION_POINTER_UP. When a second finger goes down
     * or up, this layout takes the gesture and the children receive ACTION_CANCEL. In edit mode
     * this also restarts the idle countdown.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        int actionCode = ev.getActionMasked();
        if (actionCode == 5 || actionCode == 6) {
            HomeModeLog.logInfo("MemoLayout", "onInterceptTouchEvent, catch multi touch event.\n" + ev);
            if (editMode) {
                timeoutHandler.removeMessages(1);
                timeoutHandler.sendEmptyMessageDelayed(1, 60000L);
            }
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        HomeModeLog.logDebug("MemoLayout", "onWindowFocusChanged : " + hasWindowFocus);
        // Outside edit mode, focus changes are only logged.
        if (editMode) {
            // Regaining focus only calls g_2.clearMemoData; losing it in edit mode writes the bitmaps and data
            // through the temporary paths.
            if (hasWindowFocus) {
                g_2 presenter = this.presenter;
                presenter.getClass();
                g_2.clearMemoData();
                return;
            }
            // The capture order matches saveMemoData: light (false), then dark (true).
            g_2 presenter2 = this.presenter;
            Bitmap lightBitmap = canvasDelegate.captureBitmap(false);
            presenter2.getClass();
            g_2.saveDrawnBitmap(lightBitmap, false);

            Bitmap darkBitmap = canvasDelegate.captureBitmap(true);
            presenter2.getClass();
            g_2.saveDrawnBitmap(darkBitmap, true);

            MemoEditState model = this.memoModel;
            LiveMemoData liveMemoData;
            // The data is chosen the same way as in saveMemoData.
            if (model.editing || !model.memoDataStack.isEmpty()) {
                liveMemoData = model.memoData;
            } else {
                liveMemoData = new LiveMemoData();
            }

            presenter2.getClass();
            // Only non-empty data goes to the temporary store. Empty data leaves it as it was,
            // whereas saveMemoData deletes in that case.
            if (!liveMemoData.isEmpty()) {
                MemoHolder memoHolder = QueueHolder.queue;
                LiveMemoData liveMemoData2 = new LiveMemoData(liveMemoData);
                synchronized (memoHolder) {
                    memoHolder.liveMemoStore.saveTemp(liveMemoData2);
                }
            }
        }
    }

    /**
     * Rebuilds the view-mode image from storage: it clears imageView, loads the bitmap for the
     * current theme and the live memo objects for imageView's width, then broadcasts whether the
     * display-type and save-as-image buttons are enabled.
     */
    public final void updateMemoLayoutResource() {
        HomeModeLog.logInfo("MemoLayout", "updateMemoLayoutResource()");
        clearImage();

        Context context = getContext();
        boolean darkTheme = this.darkTheme;
        presenter.getClass();
        Bitmap backgroundBitmap = g_2.restoreDrawnBitmap(context, darkTheme);
        imageView.setDefaultBitmap(backgroundBitmap);

        // getWidth returns 0 before imageView's first layout pass.
        int width = imageView.getWidth();
        LiveMemoData liveMemoData = g_2.restoreLiveMemoData(width);
        imageView.setLiveMemoObjects(liveMemoData);
        HomeModeLog.logInfo("MemoLayout", "updateMemoTypeButton()");
        Intent intent = new Intent();
        // The display-type button follows imageView.isLiveMemoPossible(), and the save-as-image
        // button follows g_2.hasDrawnBitmap for the current theme.
        boolean isLiveMemoPossible = imageView.isLiveMemoPossible();
        if (isLiveMemoPossible) {
            intent.setAction("com.samsung.android.homemode.action.MEMO_DISPLAY_TYPE_BUTTON_ENABLED");
        } else {
            intent.setAction("com.samsung.android.homemode.action.MEMO_DISPLAY_TYPE_BUTTON_DISABLED");
        }
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        HomeModeLog.logDebug("MemoLayout", "updateSaveAsImageButton()");
        intent = new Intent();

        Context context2 = getContext();
        boolean hasMemoContent = g_2.hasDrawnBitmap(context2, this.darkTheme);
        if (hasMemoContent) {
            intent.setAction("com.samsung.android.homemode.action.MEMO_SAVE_AS_IMAGE_BUTTON_ENABLED");
        } else {
            intent.setAction("com.samsung.android.homemode.action.MEMO_SAVE_AS_IMAGE_BUTTON_DISABLED");
        }
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * newConfig is compared with 2, the landscape orientation value, so any other value counts as
     * portrait. The overlay is removed and added again, so it comes back only if addOverlayView's
     * conditions still hold.
     */
    @Override
    public final void onLayerChanged(int newConfig) {
        HomeModeLog.logInfo("MemoLayout", "onOrientationChanged");
        landscape = newConfig == 2;
        adjustEditContainer();
        HomeModeLog.logInfo("MemoLayout", "adjustViewContainer()");
        imageView.setTranslationX(0.0F);
        imageView.setTranslationY(0.0F);

        removeOverlayView();
        addOverlayView();
    }

    /**
     * The activation side effects run only while attached. Otherwise only the base state changes
     * and, on deactivation, the overlay is removed.
     */
    @Override
    public void setActivated(boolean activate) {
        super.setActivated(activate);
        if (isAttachedToWindow()) {
            MemoAnimationManager animationController = this.animationController;
            // Activated in view mode: with imageReady the jump starts and the overlay is
            // considered at once; otherwise the work waits for GlobalLayoutListener mode 1.
            // jitterPosition runs in both cases.
            if (activate && !editMode) {
                boolean jumpFlag = this.imageReady;
                if (jumpFlag) {
                    HomeModeLog.logInfo("MemoLayout", "startViewModeWithoutImageUpdate");
                    animationController.startJump();
                    addOverlayView();
                } else {
                    ViewTreeObserver viewTreeObserver = imageView.getViewTreeObserver();
                    viewTreeObserver.addOnGlobalLayoutListener(new GlobalLayoutListener(this, 1));
                }
                MemoUtils.jitterPosition(getContext(), this, imageView);
            } else {
                animationController.stopJump();
                if (editMode) {
                    timeoutHandler.sendEmptyMessage(1);
                }
            }
        }
        // The overlay is removed on deactivation even when the view is detached.
        if (!activate) {
            removeOverlayView();
        }
        boolean attached = toolsLayout.isAttachedToWindow();
        HomeModeLog.logInfo("MemoLayout", "setActivated : " + activate + ", edit: " + editMode + ", tool: " + attached);
    }
}
