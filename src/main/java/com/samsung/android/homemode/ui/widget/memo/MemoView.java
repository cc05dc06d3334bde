/*
 * Hosts a memo board with a view mode that shows the stored memo image and an edit mode with
 * drawing tools. Attaching registers the bitmap store, a preference listener and a local broadcast
 * receiver, and detaching undoes them after saving any open edit. In edit mode a main-thread
 * message with what 1 acts as a 60000 ms idle timer, re-armed by touches, that saves the bitmaps
 * if the action controller reports changes and then discards the store's edit session. The view
 * mode is started only while the view is activated and after the image view's first layout. Theme,
 * orientation and preference changes stop the running view mode, reload resources and restart it.
 */
package com.samsung.android.homemode.ui.widget.memo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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

import com.samsung.android.homemode.infra.preference.PrefRepository;
import com.samsung.android.homemode.ui.dialog.DialogFactory;
import com.samsung.android.homemode.ui.dialog.HomeModeDialog;
import com.samsung.android.tsp.SemTspStateManager;

import d2.BitmapStore;
import d2.MemoGestureHandler;
import d2.MemoImageExporter;
import d2.MemoModeController;
import d2.MemoState;
import d2.OverlayView;
import d2.PageCallbacks;
import d2.PrefChangeListener;

import i1.Analytics;

import java.util.Optional;

import l0.AttrRes;
import l0.ColorRes;
import l0.DimenRes;
import l0.DrawableRes;
import l0.IdRes;
import l0.LayoutRes;
import l0.StyleRes;
import l0.StyleableRes;

import m1.Logger;

import o1.Releasable;

/**
 * Receives page callbacks for theme, orientation and mode switches, and preference-change
 * callbacks for the display-type key; MemoModeController drives the animated switch between the
 * view and edit containers.
 */
public class MemoView extends FrameLayout implements PageCallbacks, Releasable, PrefChangeListener {
    private static final String TAG = "MemoView";

    /**
     * Set true only in showEditMode; cleared by showViewMode and the SAVE_EDITED_MEMO broadcast.
     * It gates the idle timer, touch handling, back handling and overlay creation.
     */
    private boolean isEditMode = false;
    /**
     * Set only to true, and only in the global-layout callback once the view is still attached and
     * activated, so the first start waits for a real image width.
     */
    private boolean isLayoutReady = false;
    /**
     * Set by the TURN_OFF broadcast and cleared on attach; on detach in edit mode it makes the
     * store be acquired again before the final save.
     */
    private boolean isTurnedOff = false;

    private final MemoImageView imageView;
    private final View canvasLayout;
    private final View canvasBgView;
    private final MemoToolsLayout toolsLayout;
    private final View spaceBetweenTools;
    private final ConstraintLayout viewContainer;
    private final ConstraintLayout editContainer;

    private final MemoState memoState;
    private final MemoModeController memoModeController;
    private final MemoActionController memoActionController;

    /**
     * Fractions of the edit container used as the spacer's percent height in portrait and percent
     * width in landscape.
     */
    private final float portSpaceSize;
    private final float landSpaceSize;

    /**
     * Non-null only between updateOverlay adding it and removeOverlayView taking it out of the
     * view container.
     */
    @Nullable
    private OverlayView overlayView;
    private boolean isLandscape;
    private boolean isDarkTheme;
    private BroadcastReceiver themeReceiver;
    private HomeModeDialog dialog;
    private final BitmapStore bitmapStore;
    /**
     * True only when the view is activated and the tools have finished inflating; the
     * save-as-image and edit-mode broadcasts are ignored while it is false.
     */
    private boolean isEditButtonEnabled;
    /**
     * Message what 1 is the save request, posted by the idle timer, onSave, deactivation during
     * edit and the save dialog's confirm; other values are only logged.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            Logger.d(TAG, "handleMessage msg : " + msg.what);
            switch (msg.what) {
                case 1:
                    // Outside edit mode the message is dropped and any other queued save messages
                    // are cleared too, so a stale timer cannot save after leaving edit mode.
                    if (isEditMode) {
                        if (memoActionController.hasChanges()) {
                            saveMemoBitmaps();
                        }
                        // The edit session is discarded whether or not anything was saved.
                        bitmapStore.discard();
                    } else {
                        this.removeMessages(1);
                    }
                    break;
            }
        }
    };

    public MemoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The layout must be inflated into this view before any findViewById below can find the
        // children.
        View.inflate(context, LayoutRes.page_memo, this);

        // getValue with reference resolution reads a float-typed dimension resource, so getFloat
        // returns the raw fraction rather than a pixel size.
        TypedValue typedValue = new TypedValue();
        context.getResources().getValue(DimenRes.memo_board_space_size_between_tool_canvas_port,
                typedValue,
                true);

        portSpaceSize = typedValue.getFloat();

        typedValue = new TypedValue();
        context.getResources().getValue(DimenRes.memo_board_space_size_between_tool_canvas_land,
                typedValue,
                true);

        landSpaceSize = typedValue.getFloat();

        viewContainer = findViewById(IdRes.memo_view_container_layout);
        editContainer = findViewById(IdRes.memo_edit_container_layout);
        imageView = findViewById(IdRes.memo_image_view);
        canvasLayout = findViewById(IdRes.memo_canvas_layout);
        canvasBgView = findViewById(IdRes.memo_canvas_bg_view);
        toolsLayout = findViewById(IdRes.memo_tools_layout);
        spaceBetweenTools = findViewById(IdRes.memo_space_between_tools_canvas);

        // The theme is resolved before the image view and the action controller are built, because
        // both receive isDarkTheme at that point.
        setThemeAndBackground(getContext().getTheme());
        imageView.setTheme(isDarkTheme);

        bitmapStore = new BitmapStore();

        memoState = new MemoState();
        memoModeController = new MemoModeController(context, this,
                imageView,
                canvasLayout,
                toolsLayout,
                new MemoGestureHandler(context, this, imageView));
        memoActionController = new MemoActionController(this, memoState, isDarkTheme);
    }

    /* Called when new theme is applied */
    @Override
    public void onThemeChanged(Resources.Theme theme) {
        // The view mode is treated as running only while activated and not editing; it is stopped
        // before the theme swap and restarted after it, while an edit session only gets the new
        // theme.
        boolean wasStarted = this.isActivated() && !isEditMode;
        if (wasStarted) {
            memoModeController.stopCurrentMode();
        }

        setThemeAndBackground(theme);
        imageView.setTheme(isDarkTheme);
        memoActionController.updateTheme(isDarkTheme);

        // Reloads the default bitmap for the new theme and re-broadcasts the button states.
        updateMemoViewResource();
        if (overlayView != null) {
            overlayView.setTheme(isDarkTheme);
        }

        if (wasStarted) {
            memoModeController.startCurrentMode();
        }

        // The tools take the theme in both modes.
        toolsLayout.applyTheme(theme);
    }

    /* Called when orientation changed */
    @Override
    public void onOrientationChanged(int orientation) {
        Logger.i(TAG, "onOrientationChanged");
        // adjustViewContainer removes the overlay, and updateOverlay then adds a fresh one only if
        // there is still no content for the current theme.
        isLandscape = (orientation == Configuration.ORIENTATION_LANDSCAPE);

        adjustEditContainer();
        adjustViewContainer();
        updateOverlay();
    }

    @Override
    @NonNull
    public Context getEnvironmentContext() {
        return getContext();
    }

    @Override
    public void showViewMode() {
        Logger.i(TAG, "showViewMode");

        // Palm recognition is enabled only for editing and turned off again here.
        setPalmRejection(false);

        isEditMode = false;
        notifyEditModeDisabled();
        updateMemoViewResource();

        // The controller is handed showViewContainer and onViewModeFinished; the latter hides the
        // edit container, resets the tools and restarts the view mode.
        memoModeController.switchToViewMode(isLandscape,
                this::showViewContainer,
                this::onViewModeFinished,
                isDarkTheme);

        dismissDialog();
    }

    @Override
    public void onSave() {
        // Posting message 1 runs the save through the same handler path as the idle timer,
        // including its edit-mode check, the hasChanges test and the discard.
        handler.sendEmptyMessage(1);
        Analytics.sendEvent("105", "1030");
    }

    @Override
    public void cancel() {
        // Drops the in-progress edits and the store's edit session without saving anything.
        memoActionController.discardEdits();
        bitmapStore.discard();
        Analytics.sendEvent("105", "1038");
    }

    @Override
    public void onPrefChanged(String key) {
        Logger.i(TAG, "onPrefRepositoryChanged : " + key);

        // Only the display-type key matters, and only while the view mode is running; during edit
        // the new type is picked up on return to view mode.
        if ("memo_display_type".equals(key) && this.isActivated() && !isEditMode) {
            memoModeController.stopCurrentMode();
            updateMemoViewResource();
            memoModeController.startCurrentMode();
        }
    }

    /* Initialize memo view to correct state */
    @Override
    public void initMode() {
        Logger.d(TAG, "initMode");
        viewContainer.setVisibility(VISIBLE);
        editContainer.setVisibility(INVISIBLE);
        // The layout listener is added only once the view is activated and the first layout has
        // not yet been handled.
        if (this.isActivated() && !isLayoutReady) {
            addLayoutListener();
        }
    }

    /* Called when memo view is attached to the window */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        Logger.w(TAG, "onAttachedToWindow");
        // Orientation and theme are read again on attach so the layout and colors match the
        // configuration current at that moment.
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        setThemeAndBackground(getContext().getTheme());
        bitmapStore.register(this);

        // The edit button stays disabled until the tools' asynchronous inflation calls
        // onInflateFinished.
        setEditButtonEnable(false);
        toolsLayout.setAsyncInflateListener(this::onInflateFinished);
        adjustEditContainer();
        adjustViewContainer();

        // registerThemeReceiver does nothing if a receiver is already registered, so repeated
        // attaches don't register it twice.
        registerThemeReceiver(getContext());
        PrefRepository.addListener(this, "memo_display_type");
        bitmapStore.acquire();
        isTurnedOff = false;
    }

    /* Called when memo view is detached from the window */
    @Override
    public void onDetachedFromWindow() {
        Logger.w(TAG, "onDetachedFromWindow");
        // Clearing the queue first keeps a pending idle save from firing after teardown; the
        // explicit save below takes its place.
        handler.removeCallbacksAndMessages(null);
        removeOverlayView();
        dismissDialog();
        setPalmRejection(false);

        // Unlike the idle save, detaching saves in edit mode without checking hasChanges.
        if (isEditMode) {
            if (isTurnedOff) {
                bitmapStore.acquire();
            }
            saveMemoBitmaps();
            memoActionController.reset();
        }

        memoModeController.stopCurrentMode();
        releaseImageView();

        // Undoes the wiring done in onInflateFinished so the tools and controller hold no
        // references into this view after detach.
        memoState.attachTools(null);
        toolsLayout.setAsyncInflateListener(null);
        toolsLayout.setPaletteInfoListener(null);
        toolsLayout.setCanvasActionDelegate(null);
        memoActionController.setMemoState(null);
        // The store is released only after the final save above has used it.
        bitmapStore.release();

        unregisterThemeReceiver();
        PrefRepository.removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.d(TAG, "onWindowFocusChanged : " + hasFocus);
        // Losing focus in edit mode persists the current bitmaps and objects, and regaining focus
        // acquires the store again.
        if (isEditMode) {
            if (hasFocus) {
                bitmapStore.acquire();
            } else {
                persistMemoBitmaps();
            }
        }
    }

    /* Update memo view once the image view has been laid out */
    private void addLayoutListener() {
        // One-shot listener: it removes itself on the first layout pass before doing any work.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Logger.d(TAG, "onGlobalLayout, view width : " + imageView.getWidth());
                // Returning before isLayoutReady is set lets a later setActivated(true) add the
                // listener again.
                if (!isAttachedToWindow() || !isActivated()) {
                    return;
                }

                isLayoutReady = true;

                // Loading resources after layout matters because getLiveObjects is given the image
                // view's width, which is 0 before the first layout.
                updateMemoViewResource();
                memoModeController.startCurrentMode();
                updateOverlay();
                exportMemoImage();
            }
        });
    }

    /* Show edit mode */
    @Override
    public void showEditMode() {
        Logger.i(TAG, "showEditMode");

        // Any empty-content overlay is removed and the edit button is disabled before the mode
        // switch begins.
        removeOverlayView();
        setEditButtonEnable(false);

        setPalmRejection(true);

        isEditMode = true;
        notifyEditModeEnabled();
        // The running view mode is stopped before the animated switch to the edit container.
        memoModeController.stopCurrentMode();
        memoModeController.switchToEditMode(isLandscape,
                this::showEditContainer,
                this::hideViewContainer,
                isDarkTheme);

        // Both theme variants are fetched; memoState is told whether both exist, and the flag is
        // false if either is null.
        Bitmap lightBg = bitmapStore.getBitmap(getContext(), false);
        Bitmap darkBg = bitmapStore.getBitmap(getContext(), true);
        memoState.setState(bitmapStore.getLiveObjects(imageView.getWidth()), lightBg != null && darkBg != null);
        toolsLayout.enterEditMode();
        memoActionController.setBitmaps(lightBg, darkBg);

        // Arms the idle save timer for the new edit session, clearing any earlier one first.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 60000L);
    }

    private void refreshCanvasBackground() {
        // While editing, the in-progress bitmap for the current theme is used; otherwise the
        // stored one is.
        Bitmap bg = isEditMode ? memoActionController.getMemoBitmap(isDarkTheme) : bitmapStore.getBitmap(getContext(), isDarkTheme);

        bitmapStore.applyBackground(getContext(), canvasBgView, bg);
    }

    /* Save current memo bitmaps */
    private void saveMemoBitmaps() {
        // Both the light and dark bitmaps are saved whatever the current theme, together with the
        // memo objects.
        bitmapStore.saveBitmap(memoActionController.getMemoBitmap(false), false);
        bitmapStore.saveBitmap(memoActionController.getMemoBitmap(true), true);
        bitmapStore.saveMemoObjects(memoState.getObjects());
    }

    private void persistMemoBitmaps() {
        // Same data as saveMemoBitmaps but through the store's persist calls, used when the window
        // loses focus.
        bitmapStore.persistBitmap(memoActionController.getMemoBitmap(false), false);
        bitmapStore.persistBitmap(memoActionController.getMemoBitmap(true), true);
        bitmapStore.persistMemoObjects(memoState.getObjects());
    }

    private void unregisterThemeReceiver() {
        if (themeReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(themeReceiver);
            themeReceiver = null;
        }
    }

    /**
     * Runs when the tools finish inflating: it connects the tools, state and action controller,
     * and enables the edit button last so edits cannot start before the wiring is done.
     */
    private void onInflateFinished() {
        Logger.i(TAG, "onInflateFinished");

        memoState.attachTools(toolsLayout);
        toolsLayout.setPaletteInfoListener(memoActionController);
        toolsLayout.setCanvasActionDelegate(memoActionController);
        toolsLayout.setMemoActionDelegate(this);

        memoActionController.setMemoState(memoState);
        setEditButtonEnable(true);
    }

    private void updateMemoViewResource() {
        Logger.i(TAG, "updateMemoViewResource()");
        // The image view is released before it receives the new default bitmap and live objects.
        releaseImageView();

        imageView.setDefaultBitmap(bitmapStore.getBitmap(getContext(), isDarkTheme));
        imageView.setLiveMemoObjects(bitmapStore.getLiveObjects(imageView.getWidth()));

        // Both button states are broadcast after the image view is updated, because the type
        // button state is read from it.
        updateMemoTypeButton();
        updateSaveAsImageButton();
    }

    private void setEditButtonEnable(boolean isEnabled) {
        Logger.d(TAG, "setEditButtonEnabled : " + isEnabled);
        isEditButtonEnabled = isEnabled;
    }

    /**
     * An IllegalArgumentException from the palm-recognition call is logged and ignored, so mode
     * switches carry on.
     */
    private void setPalmRejection(boolean enabled) {
        try {
            SemTspStateManager.setSensitivePalmRecognitionEnabled(this, enabled);
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, e.toString());
        }
    }

    private void setThemeAndBackground(Resources.Theme theme) {
        TypedValue typedValue = new TypedValue();
        // If the theme does not resolve memoTheme, the background color, isDarkTheme and canvas
        // drawable keep their previous values.
        if (theme.resolveAttribute(AttrRes.memoTheme, typedValue, true)) {
            int themeId = typedValue.resourceId;
            TypedArray ta = getContext().obtainStyledAttributes(themeId, StyleableRes.MemoView);

            int backgroundColor = ta.getColor(StyleableRes.MemoView_commonMemoBGColor,
                    getContext().getColor(ColorRes.memo_background_color_light));

            // The typed array is recycled as soon as the color is read.
            ta.recycle();
            setBackgroundColor(backgroundColor);
            // Only the exact Theme_Dark_Memo style counts as dark; any other style resolved here
            // is treated as light.
            isDarkTheme = (themeId == StyleRes.Theme_Dark_Memo);
            canvasBgView.setBackgroundResource(isDarkTheme ?
                    DrawableRes.memo_canvas_view_background_dark : DrawableRes.memo_canvas_view_background_light);
        }
    }

    /* Show edit container view */
    private void showEditContainer() {
        editContainer.setVisibility(VISIBLE);

        // Showing the edit container also broadcasts that the bottom buttons should hide.
        hideMemoBottomButtons();
    }

    /* Hide view container view */
    private void hideViewContainer() {
        viewContainer.setVisibility(INVISIBLE);
    }

    /* Show view container view */
    private void showViewContainer() {
        viewContainer.setVisibility(VISIBLE);
    }

    /**
     * Completion callback of the switch to view mode; the view mode is restarted and the bottom
     * buttons shown only if the view is still activated.
     */
    private void onViewModeFinished() {
        editContainer.setVisibility(INVISIBLE);
        memoActionController.reset();
        toolsLayout.resetTools();
        if (this.isActivated()) {
            showMemoBottomButtons();
            memoModeController.startCurrentMode();
        }

        // The overlay check and re-enabling of the edit button run even when the view is not
        // activated.
        updateOverlay();
        setEditButtonEnable(true);
    }

    /**
     * Landscape chains tools, spacer and canvas left to right with the spacer at full height;
     * portrait chains them top to bottom with the spacer at full width. A spacer fraction of 0.05
     * gives it 5% of the container's width in landscape or height in portrait.
     */
    private void adjustEditContainer() {
        Logger.i(TAG, "adjustEditContainer()");
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning keeps every constraint from the inflated layout; only the ones set below are
        // overwritten.
        constraintSet.clone(editContainer);
        if (isLandscape) {
            constraintSet.constrainWidth(toolsLayout.getId(), ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
            constraintSet.constrainHeight(toolsLayout.getId(), ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
            constraintSet.connect(toolsLayout.getId(),
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START);
            constraintSet.connect(toolsLayout.getId(),
                    ConstraintSet.END,
                    spaceBetweenTools.getId(),
                    ConstraintSet.START);
            // The top margin is set to 0 explicitly so a portrait margin from an earlier pass is
            // not kept after rotating.
            constraintSet.connect(toolsLayout.getId(),
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP,
                    0);
            constraintSet.connect(toolsLayout.getId(),
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM);
            constraintSet.constrainPercentHeight(spaceBetweenTools.getId(), 1.0f);
            constraintSet.constrainPercentWidth(spaceBetweenTools.getId(), landSpaceSize);
            constraintSet.connect(spaceBetweenTools.getId(),
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP);
            constraintSet.connect(spaceBetweenTools.getId(),
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM);
            constraintSet.connect(spaceBetweenTools.getId(),
                    ConstraintSet.START,
                    toolsLayout.getId(),
                    ConstraintSet.END);
            constraintSet.connect(spaceBetweenTools.getId(),
                    ConstraintSet.END,
                    canvasLayout.getId(),
                    ConstraintSet.START);
            constraintSet.constrainWidth(canvasLayout.getId(), ConstraintLayout.LayoutParams.WRAP_CONTENT);
            constraintSet.constrainHeight(canvasLayout.getId(), ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
            constraintSet.connect(canvasLayout.getId(),
                    ConstraintSet.START,
                    spaceBetweenTools.getId(),
                    ConstraintSet.END);
            constraintSet.connect(canvasLayout.getId(),
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP);
        } else {
            constraintSet.constrainWidth(toolsLayout.getId(), ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
            constraintSet.constrainHeight(toolsLayout.getId(), ConstraintLayout.LayoutParams.WRAP_CONTENT);

            // The tools sit below the action bar; a 56 px bar with an 8 px initial margin gives a
            // 64 px top margin.
            int actionBarHeight = getResources().getDimensionPixelSize(DimenRes.top_action_bar_layout_height);
            int actionBarInitialMargin = getResources().getDimensionPixelSize(DimenRes.action_bar_layout_initial_margin_bottom_top);
            constraintSet.connect(toolsLayout.getId(),
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START);
            constraintSet.connect(toolsLayout.getId(),
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END);
            constraintSet.connect(toolsLayout.getId(),
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP,
                    actionBarHeight + actionBarInitialMargin);
            constraintSet.connect(toolsLayout.getId(),
                    ConstraintSet.BOTTOM,
                    spaceBetweenTools.getId(),
                    ConstraintSet.TOP);
            constraintSet.constrainPercentWidth(spaceBetweenTools.getId(), 1.0f);
            constraintSet.constrainPercentHeight(spaceBetweenTools.getId(), portSpaceSize);
            constraintSet.connect(spaceBetweenTools.getId(),
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START);
            constraintSet.connect(spaceBetweenTools.getId(),
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END);
            constraintSet.connect(spaceBetweenTools.getId(),
                    ConstraintSet.TOP,
                    toolsLayout.getId(),
                    ConstraintSet.BOTTOM);
            constraintSet.connect(spaceBetweenTools.getId(),
                    ConstraintSet.BOTTOM,
                    canvasLayout.getId(),
                    ConstraintSet.TOP);
            constraintSet.connect(canvasLayout.getId(),
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START);
            constraintSet.connect(canvasLayout.getId(),
                    ConstraintSet.TOP,
                    spaceBetweenTools.getId(),
                    ConstraintSet.BOTTOM);
        }

        // Nothing changes on screen until the constraint set is applied.
        constraintSet.applyTo(editContainer);
    }

    private void adjustViewContainer() {
        Logger.i(TAG, "adjustViewContainer()");
        // Clears any translation left on the image view, then drops the overlay so it can be
        // recreated for the new orientation.
        imageView.setTranslationX(0f);
        imageView.setTranslationY(0f);

        removeOverlayView();
    }

    private void updateMemoTypeButton() {
        Logger.i(TAG, "updateMemoTypeButton()");
        Intent intent = new Intent();
        // The action is chosen by the image view's type-button state, which is refreshed right
        // before this in updateMemoViewResource.
        if (imageView.isTypeButtonEnabled()) {
            intent.setAction("com.samsung.android.homemode.action.MEMO_DISPLAY_TYPE_BUTTON_ENABLED");
        } else {
            intent.setAction("com.samsung.android.homemode.action.MEMO_DISPLAY_TYPE_BUTTON_DISABLED");
        }
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    private void updateSaveAsImageButton() {
        Logger.d(TAG, "updateSaveAsImageButton()");
        Intent intent = new Intent();
        // The save-as-image button is enabled only when the store has content for the current
        // theme.
        if (bitmapStore.hasContent(getContext(), isDarkTheme)) {
            intent.setAction("com.samsung.android.homemode.action.MEMO_SAVE_AS_IMAGE_BUTTON_ENABLED");
        } else {
            intent.setAction("com.samsung.android.homemode.action.MEMO_SAVE_AS_IMAGE_BUTTON_DISABLED");
        }
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    private void hideMemoBottomButtons() {
        Logger.i(TAG, "hideMemoBottomButtons()");
        LocalBroadcastManager.getInstance(getContext())
                .sendBroadcast(new Intent("com.samsung.android.homemode.action.MEMO_EDIT_BUTTON_HIDE"));
    }

    private void showMemoBottomButtons() {
        Logger.i(TAG, "showMemoBottomButtons()");
        LocalBroadcastManager.getInstance(getContext())
                .sendBroadcast(new Intent("com.samsung.android.homemode.action.MEMO_EDIT_BUTTON_SHOW"));
    }

    /*
     * Show overlay when not in edit mode, there is no memo content
     * and no overlay view has been added yet.
     */
    private void updateOverlay() {
        if (isEditMode) {
            return;
        }

        // This method only adds an overlay; an overlay already present stays even after content
        // appears and leaves only through removeOverlayView.
        if (!bitmapStore.hasContent(getContext(), isDarkTheme)) {
            if (overlayView == null) {
                overlayView = new OverlayView(getContext());
                // A generated id gives the overlay a unique id within the view container.
                overlayView.setId(View.generateViewId());
                viewContainer.addView(overlayView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                // Brought to the front so it is drawn over the image view in the container.
                overlayView.bringToFront();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only pointer down and up of additional fingers are intercepted; single-finger events
        // follow the normal dispatch.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_DOWN: {
                Logger.i(TAG, "onInterceptTouchEvent, catch multi touch event.\n" + ev);
                if (isEditMode) {
                    // The timer is re-armed here after clearing earlier messages. Returning true
                    // below takes the gesture away from the children, so a second finger never
                    // reaches the image or tools.
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 60000L);
                }
                // Multi-touch pointer events are intercepted
                return true;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isEditMode) {
            // Any MOVE clears every queued idle save, so the timer cannot fire in the middle of a
            // stroke. Each UP or CANCEL replaces any queued save with one 60000 ms later, so at
            // most one is pending.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    handler.removeMessages(1);
                    break;

                case MotionEvent.ACTION_UP:
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 60000L);
                    break;

                case MotionEvent.ACTION_CANCEL:
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 60000L);
                    break;
            }
        }

        // The edit-mode timer handling only watches events; every event is still passed on to the
        // normal dispatch, and ACTION_DOWN does not touch the timer.
        return super.dispatchTouchEvent(ev);
    }

    private void registerThemeReceiver(Context context) {
        if (themeReceiver == null) {
            this.themeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A null intent or null action becomes an empty string, which matches no case;
                    // switching on a null String would throw NullPointerException.
                    String action = Optional.ofNullable(intent)
                            .map(Intent::getAction)
                            .orElse("");
                    switch (action) {
                        case "com.samsung.android.homemode.action.MEMO_SAVE_AS_IMAGE":
                            // Ignored unless the edit button is enabled, so nothing happens before
                            // the tools are wired or while inactive.
                            if (isEditButtonEnabled) {
                                refreshCanvasBackground();
                                Analytics.sendEvent("105", "1048");
                            }
                            break;

                        case "com.samsung.android.homemode.action.SAVE_EDITED_MEMO":
                            // The memo is saved without checking hasChanges, and isEditMode is
                            // cleared without notifying listeners or switching containers.
                            if (isEditMode) {
                                saveMemoBitmaps();
                                isEditMode = false;
                            }
                            break;

                        case "com.samsung.android.homemode.action.MEMO_EDIT_MODE":
                            if (isEditButtonEnabled && toolsLayout.isReady()) {
                                // Only the store's edit session is started here, and only once the
                                // tools report ready; this branch does not call showEditMode
                                // itself.
                                bitmapStore.enterEdit();
                                Analytics.sendEvent("105", "1024");
                            }
                            break;

                        case "com.samsung.android.homemode.settings.TURN_OFF":
                            isTurnedOff = true;
                            break;
                    }
                }
            };

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.samsung.android.homemode.action.SAVE_EDITED_MEMO");
            intentFilter.addAction("com.samsung.android.homemode.action.MEMO_SAVE_AS_IMAGE");
            intentFilter.addAction("com.samsung.android.homemode.action.MEMO_EDIT_MODE");
            intentFilter.addAction("com.samsung.android.homemode.settings.TURN_OFF");

            // Registered through the application context; LocalBroadcastManager.getInstance
            // returns one instance per application, so the unregister call with getContext reaches
            // the same manager.
            LocalBroadcastManager.getInstance(context.getApplicationContext())
                    .registerReceiver(themeReceiver, intentFilter);
        }
    }

    private void dismissDialog() {
        // Dismisses only a dialog that is still showing; the field itself is cleared by the
        // dialog's onDismiss callback.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /* Release image view */
    private void releaseImageView() {
        imageView.release();
    }

    public boolean isEditModeActive() {
        return isEditMode;
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        // While attached, deactivation or an open edit stops the view mode, and an open edit also
        // posts a save; activation restarts the view mode if the first layout was handled, or
        // waits for it otherwise.
        if (isAttachedToWindow()) {
            if (!activated || isEditMode) {
                memoModeController.stopCurrentMode();
                if (isEditMode) {
                    handler.sendEmptyMessage(1);
                }
            } else if (isLayoutReady) {
                restartViewMode();
            } else {
                addLayoutListener();
            }

            // The memo image is exported only when activated in view mode; the layout-listener
            // path exports again after its first layout.
            if (activated && !isEditMode) {
                exportMemoImage();
            }
        }

        // The overlay is removed on deactivation even when the view is detached.
        if (!activated) {
            removeOverlayView();
        }

        boolean isToolReady = toolsLayout.isReady();
        Logger.i(TAG, "setActivated : " + activated + ", edit: " + isEditMode + ", tool: " + isToolReady);
        // The edit button ends enabled only if the view is activated and the tools are ready; a
        // deactivated view always ends disabled.
        setEditButtonEnable(activated && isToolReady);
    }

    public void setMemoViewEnableOnAnimating(boolean isStart) {
        Logger.d(TAG, "setMemoViewEnableOnAnimating : " + isStart);
        // Only the false case acts, by disabling the edit button; true leaves it as it is.
        if (!isStart) {
            setEditButtonEnable(false);
        }
    }

    /**
     * Returns true to consume the back press in edit mode and false otherwise. Without changes the
     * edits and session are discarded at once; with changes a save dialog is shown whose confirm
     * posts a save and whose discard drops the edits and then acquires the store again.
     */
    public boolean handleBackPress() {
        Logger.i(TAG, "onBackPressed()");
        if (isEditMode) {
            if (!memoActionController.hasChanges()) {
                memoActionController.discardEdits();
                bitmapStore.discard();
            } else {
                // A second back press while the dialog is showing does not open another one.
                if (dialog == null || !dialog.isShowing()) {
                    dialog = DialogFactory
                            .create("SaveMemo", getContext())
                            .setCallback(new HomeModeDialog.Callback() {
                                @Override
                                public void onConfirm(HomeModeDialog homeModeDialog) {
                                    handler.sendEmptyMessage(1);
                                }

                                @Override
                                public void onDismiss(HomeModeDialog homeModeDialog, boolean saved) {
                                    dialog = null;
                                }

                                @Override
                                public void onDiscard(HomeModeDialog homeModeDialog) {
                                    memoActionController.discardEdits();
                                    bitmapStore.discard();
                                    bitmapStore.acquire();
                                }
                            })
                            .show();
                }
            }
            return true;
        }
        return false;
    }

    private void exportMemoImage() {
        // Hands the image view to the exporter; it is called after the view mode starts and on
        // activation outside edit mode.
        MemoImageExporter.exportImage(getContext(), this, imageView);
    }

    private void notifyEditModeDisabled() {
        Logger.i(TAG, "editModeDisabled()");
        LocalBroadcastManager.getInstance(getContext())
                .sendBroadcast(new Intent("com.samsung.android.homemode.action.MEMO_EDIT_MODE_DISABLED"));
    }

    private void notifyEditModeEnabled() {
        Logger.i(TAG, "editModeEnabled()");
        LocalBroadcastManager.getInstance(getContext())
                .sendBroadcast(new Intent("com.samsung.android.homemode.action.MEMO_EDIT_MODE_ENABLED"));
    }

    private void removeOverlayView() {
        // Safe to call repeatedly: it does nothing once the overlay has been removed.
        if (overlayView != null) {
            viewContainer.removeView(overlayView);
            overlayView = null;
        }
    }

    /**
     * Restarts the view mode without reloading resources, because the first layout already loaded
     * them; only the overlay is re-checked.
     */
    private void restartViewMode() {
        Logger.i(TAG, "startViewModeWithoutImageUpdate");
        memoModeController.startCurrentMode();
        updateOverlay();
    }
}
