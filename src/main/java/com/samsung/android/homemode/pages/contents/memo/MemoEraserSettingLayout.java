/*
 * Shows the eraser tool icon, a row of eraser width buttons and the undo and redo buttons, and
 * reports the user's choices to an EraserSettingChangeListener. The constructor inflates the
 * layout, styles the buttons and places them for the current orientation. Click listeners exist
 * only between onAttachedToWindow and onDetachedFromWindow. Width button i stands for EraserStroke
 * value i, and each choice is saved to AppPreferences before the listener is told. The selected
 * flag, set by select and deselect, decides whether a width tap just changes the width or asks to
 * switch to the eraser.
 */
package com.samsung.android.homemode.pages.contents.memo;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.samsung.android.homemode.R;
import com.samsung.android.homemode.analytics.logging.AnalyticsLogger;
import com.samsung.android.homemode.util.AppLog;
import com.samsung.android.homemode.util.AppPreferences;
import com.samsung.android.homemode.util.EraserStroke;
import com.samsung.android.homemode.util.ViewUtils;

import java.util.Locale;

/**
 * Memo App 의 지우개 설정 뷰
 */
public class MemoEraserSettingLayout extends LinearLayout implements com.samsung.android.homemode.pages.contents.memo.EraserSettingView {

    /**
     * Set by the owner; each callback checks it for null, so taps made before it is set only save
     * preferences.
     */
    private EraserSettingChangeListener changeListener;

    /**
     * True while the eraser is the active tool; loadSettings and deselect set it back to false.
     */
    private boolean selected;

    private ConstraintLayout settingLayout;

    private View toolsEraser;

    private ConstraintLayout functionBtnLayout;

    private ConstraintLayout strokeSettingLayout;

    public MemoEraserSettingLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.setOrientation(LinearLayout.VERTICAL);

        final View rootView = inflate(context, R.layout.memo_eraser_setting_layout, this);
        this.settingLayout = rootView.findViewById(R.id.eraser_setting_layout);
        this.toolsEraser = rootView.findViewById(R.id.tools_eraser);
        this.functionBtnLayout = rootView.findViewById(R.id.tools_eraser_function_btn_layout);
        this.strokeSettingLayout = rootView.findViewById(R.id.tools_eraser_stroke_setting_layout);

        // An oval filled with the selected color, wrapped in a StrokeBackgroundDrawable that
        // select and deselect later cast back to show or hide the selection.
        final Drawable drawable = new ShapeDrawable(new OvalShape());
        ((ShapeDrawable) drawable).getPaint().setColor(context.getColor(R.color.memo_tools_selected_drawable_color));

        final int size = getResources().getDimensionPixelSize(R.dimen.memo_tools_pen_eraser_background_drawable_size);
        toolsEraser.setBackground(new StrokeBackgroundDrawable(drawable, size, ViewUtils.getHighlightColor(context)));

        toolsEraser.semSetHoverPopupType(1);

        initStrokeButtons();
        initFunctionButtons();
        applyLayoutConstraints(getResources().getConfiguration().orientation);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        AppLog.info("MemoEraserSettingLayout", "onAttachedToWindow");

        // Listeners are bound here and cleared on detach, so the lambdas holding the context and
        // this view are dropped whenever the view leaves the window.
        bindStrokeListeners(getContext());

        toolsEraser.setOnClickListener((v) -> {
            if (null != changeListener) {
                changeListener.onEraserSelected();
            }

            // Analytics event for tapping the tool icon; the pen layout sends the same event with
            // the value 1.
            AnalyticsLogger.logEvent(getContext(), "105", "1025", "2");
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        AppLog.info("MemoEraserSettingLayout", "onDetachedFromWindow");

        unbindStrokeListeners();

        toolsEraser.setOnClickListener(null);

        super.onDetachedFromWindow();
    }

    @Override
    public void loadSettings() {
        // The saved width's ordinal is the index of its button, which updateStrokeSelection
        // highlights.
        final int strokeIndex = AppPreferences.getEraserStroke(getContext()).ordinal();
        updateStrokeSelection(strokeIndex);
        this.selected = false;
    }

    @Override
    public void select() {
        this.selected = true;
        ((StrokeBackgroundDrawable) toolsEraser.getBackground()).showSelection();

        // Tool type 1 is stored, and MemoCanvasView.setToolType treats any non-zero type as the
        // eraser.
        AppPreferences.setToolType(getContext(), 1);
    }

    @Override
    public void deselect() {
        this.selected = false;
        ((StrokeBackgroundDrawable) toolsEraser.getBackground()).hideSelection();
    }

    @Override
    public void setEraserSettingChangeListener(EraserSettingChangeListener listener) {
        this.changeListener = listener;
    }

    @Override
    public float getStrokeWidth() {
        final EraserStroke stroke = AppPreferences.getEraserStroke(getContext());
        // getDimension keeps the fractional pixel size, while a width tap reports
        // getDimensionPixelSize, which gives an int.
        return getResources().getDimension(stroke.getWidthResId());
    }

    @Override
    protected void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the constraints are rebuilt on an orientation change; the layout is not inflated
        // again.
        applyLayoutConstraints(newConfig.orientation);
    }

    /**
     * 지우개 굵기를 바인드한다.
     */
    private void initStrokeButtons() {
        final int count = strokeSettingLayout.getChildCount();

        // Styling runs only when the buttons match the EraserStroke values one to one; otherwise
        // the buttons keep the layout's own images and backgrounds.
        if (EraserStroke.values().length == count) {
            final Resources res = getResources();
            final int drawableSize = res.getDimensionPixelSize(R.dimen.memo_tools_stroke_unit_selected_drawable_size);
            final int color = ViewUtils.getHighlightColor(getContext());

            for (int i = 0; i < count; ++i) {
                ((ImageView) strokeSettingLayout.getChildAt(i)).setImageResource(EraserStroke.values()[i].getIconResId());

                // Each button gets its own drawable instance, since each StrokeBackgroundDrawable
                // shows or hides its own selection.
                final Drawable drawable = res.getDrawable(R.drawable.memo_tools_stroke_selected_drawable, getContext().getTheme());
                ((ImageView) strokeSettingLayout.getChildAt(i)).setBackground(new StrokeBackgroundDrawable(drawable, drawableSize, color));
            }

            ViewUtil.adjustChildLayout(strokeSettingLayout);
        }
    }

    /**
     * 히스토리 버튼들을 바인드 한다.
     */
    private void initFunctionButtons() {
        ViewUtil.adjustChildLayout((ConstraintLayout) findViewById(R.id.function_btn_layout));

        final View undoBtn = findViewById(R.id.tools_undo);
        final View redoBtn = findViewById(R.id.tools_redo);

        // In right-to-left locales the undo and redo icons are mirrored by turning them 180
        // degrees about the Y axis.
        if (ViewUtils.isRtl(getContext())) {
            undoBtn.setRotationY(180f);
            redoBtn.setRotationY(180f);
        }

        undoBtn.semSetHoverPopupType(1);
        redoBtn.semSetHoverPopupType(1);
    }

    /**
     * 지우개 굵기 설정 리스너를 바인드한다.
     */
    private void bindStrokeListeners(Context context) {
        final int count = strokeSettingLayout.getChildCount();

        for (int i = 0; i < count; ++i) {
            // Child i maps to EraserStroke ordinal i, so the layout must not hold more width
            // buttons than the enum has values.
            final EraserStroke stroke = EraserStroke.values()[i];

            strokeSettingLayout.getChildAt(i).setOnClickListener((v) -> {

                // The highlight and the accessibility announcement come before the save, and the
                // listener is called after it, so the listener sees the new preference.
                updateStrokeSelection(stroke.ordinal());
                v.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);

                AppPreferences.setEraserStroke(context, stroke);

                if (null != changeListener) {
                    // When the eraser is active, the new width is sent in whole pixels; otherwise
                    // the tap only asks to select the eraser, with the width already saved.
                    if (selected) {
                        final int size = getResources().getDimensionPixelSize(stroke.getWidthResId());
                        changeListener.onEraserWidthChanged(size);
                    } else {
                        changeListener.onEraserSelected();
                    }
                }

                // The width is logged starting from 1, so the first width button logs "1".
                AnalyticsLogger.logEvent(context, "105", "1028", "" + (stroke.ordinal() + 1));
            });
        }
    }

    /**
     * 지우개 굵기 설정 리스너를 언바인드한다.
     */
    private void unbindStrokeListeners() {
        final int count = strokeSettingLayout.getChildCount();

        for (int i = 0; i < count; ++i) {
            strokeSettingLayout.getChildAt(i).setOnClickListener(null);
        }
    }

    /**
     * 지우개 굵기를 선택한다.
     */
    private void updateStrokeSelection(final int index) {
        final int count = strokeSettingLayout.getChildCount();
        for (int i = 0; i < count; ++i) {
            final View stroke = strokeSettingLayout.getChildAt(i);

            String selectedStatusDesc = "";
            // Only the button at index shows the selection; an index out of range leaves every
            // button deselected.
            if (i == index) {
                ((StrokeBackgroundDrawable) stroke.getBackground()).showSelection();
                selectedStatusDesc = getResources().getString(R.string.desc_selected);
            } else {
                ((StrokeBackgroundDrawable) stroke.getBackground()).hideSelection();
                selectedStatusDesc = getResources().getString(R.string.desc_not_selected);
            }
            // Example: a selected width reads as that width's own description, a comma, then the
            // selected string.
            stroke.setContentDescription(String.format(Locale.getDefault(), "%s, %s", getResources().getString(EraserStroke.values()[i].getDescriptionResId()), selectedStatusDesc));
        }
    }

    private void applyLayoutConstraints(final int orientation) {
        final ConstraintSet cs = new ConstraintSet();
        // Cloning starts from the current constraints, so only the links set below change.
        cs.clone(settingLayout);

        final int marginRight = getResources().getDimensionPixelSize(R.dimen.memo_tools_pen_eraser_icon_end_margin);
        final int marginBottom = getResources().getDimensionPixelSize(R.dimen.memo_tools_pen_stroke_unit_margin_top);

        // Portrait stacks the eraser icon above the function buttons with marginBottom between
        // them. Landscape puts the icon at the start with marginRight before the buttons, and
        // clears the icon's bottom link so it does not pull against the side-by-side placement.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            cs.connect(toolsEraser.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            cs.connect(toolsEraser.getId(), ConstraintSet.BOTTOM, functionBtnLayout.getId(), ConstraintSet.TOP, marginBottom);
            cs.connect(toolsEraser.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            cs.clear(toolsEraser.getId(), ConstraintSet.END);

            cs.connect(functionBtnLayout.getId(), ConstraintSet.TOP, toolsEraser.getId(), ConstraintSet.BOTTOM);
            cs.connect(functionBtnLayout.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            cs.connect(functionBtnLayout.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            cs.connect(functionBtnLayout.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        } else {
            cs.connect(toolsEraser.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            cs.clear(toolsEraser.getId(), ConstraintSet.BOTTOM);
            cs.connect(toolsEraser.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            cs.connect(toolsEraser.getId(), ConstraintSet.END, functionBtnLayout.getId(), ConstraintSet.START, marginRight);

            cs.connect(functionBtnLayout.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            cs.connect(functionBtnLayout.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            cs.connect(functionBtnLayout.getId(), ConstraintSet.START, toolsEraser.getId(), ConstraintSet.END);
            cs.connect(functionBtnLayout.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        }

        cs.applyTo(settingLayout);
    }
}
