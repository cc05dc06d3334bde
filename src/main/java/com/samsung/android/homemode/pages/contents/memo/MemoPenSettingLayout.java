/*
 * Shows the pen tool icon, pen width buttons and ten color buttons, and reports the user's choices
 * to a PenSettingChangeListener. The constructor inflates the layout, gathers the color buttons
 * from two sub-layouts into colorButtons, styles all buttons and places them for the orientation.
 * Click listeners are bound in onAttachedToWindow and removed in onDetachedFromWindow. Width
 * button i stands for PenStroke value i and color button i for PenColor value i, and each tap
 * saves its choice to AppPreferences before calling the listener. The selected flag decides
 * whether a tap changes the pen or asks to switch to it, and choosing a color also tints the width
 * buttons.
 */
package com.samsung.android.homemode.pages.contents.memo;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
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
import com.samsung.android.homemode.util.PenColor;
import com.samsung.android.homemode.util.PenStroke;
import com.samsung.android.homemode.util.ViewUtils;

import java.util.Locale;

/**
 * Memo App 의 펜 설정 뷰
 */
public class MemoPenSettingLayout extends LinearLayout implements PenSettingView {

    /**
     * Set by the owner; each callback checks it for null, so taps made before it is set only save
     * preferences.
     */
    private PenSettingChangeListener changeListener;

    /**
     * True while the pen is the active tool; loadSettings and deselect set it back to false.
     */
    private boolean selected;

    /**
     * Fixed number of color buttons; colorButtons and PenColor are indexed by the same values 0 to
     * 9.
     */
    private final int colorCount = 10;

    private ConstraintLayout colorSubLayout1;
    private ConstraintLayout colorSubLayout2;
    /**
     * Color buttons in PenColor order, the first sub-layout's buttons followed by the second's.
     */
    private ImageView[] colorButtons;

    private View penTool;
    private ConstraintLayout colorLayout;

    private ConstraintLayout penSettingLayout;

    private ConstraintLayout strokeSettingLayout;

    public MemoPenSettingLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.setOrientation(LinearLayout.VERTICAL);

        final View rootView = inflate(context, R.layout.memo_pen_setting_layout, this);
        this.penTool = rootView.findViewById(R.id.tools_pen);
        this.colorLayout = rootView.findViewById(R.id.pen_color_layout);
        this.penSettingLayout = rootView.findViewById(R.id.pen_setting_layout);
        this.strokeSettingLayout = rootView.findViewById(R.id.tools_pen_stroke_setting_layout);
        this.colorSubLayout1 = rootView.findViewById(R.id.tools_pen_color_setting_sub_1);
        this.colorSubLayout2 = rootView.findViewById(R.id.tools_pen_color_setting_sub_2);
        this.colorButtons = new ImageView[colorCount];

        for (int i = 0; i < colorCount; ++i) {
            // The first five buttons come from the first sub-layout, and the rest are counted on
            // from its end. Example: with five children in the first row, index 7 takes child 2 of
            // the second row.
            if (i < 5) {
                this.colorButtons[i] = (ImageView) colorSubLayout1.getChildAt(i);
            } else {
                this.colorButtons[i] = (ImageView) colorSubLayout2.getChildAt(i - colorSubLayout1.getChildCount());
            }
        }

        // An oval filled with the selected color, wrapped in a StrokeBackgroundDrawable that
        // select and deselect later cast back to show or hide the selection.
        final Drawable drawable = new ShapeDrawable(new OvalShape());
        ((ShapeDrawable) drawable).getPaint().setColor(context.getColor(R.color.memo_tools_selected_drawable_color));

        final int size = getResources().getDimensionPixelSize(R.dimen.memo_tools_pen_eraser_background_drawable_size);

        penTool.setBackground(new StrokeBackgroundDrawable(drawable, size, ViewUtils.getHighlightColor(context)));

        penTool.semSetHoverPopupType(1);

        initStrokeButtons();
        // Colors are styled after widths; applyLayoutConstraints then places the tool icon and the
        // color block for the current orientation.
        initColorButtons();
        applyLayoutConstraints(getResources().getConfiguration().orientation);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        AppLog.info("MemoPenSettingLayout", "onAttachedToWindow");

        // Listeners are bound on attach and cleared on detach, so the lambdas holding the context
        // and this view are dropped when the view leaves the window.
        bindStrokeListeners(getContext());
        bindColorListeners(getContext());

        penTool.setOnClickListener((v) -> {
            if (null != changeListener) {
                changeListener.onPenSelected();
            }

            // Analytics event for tapping the tool icon, with the value 1 for the pen where the
            // eraser layout sends 2.
            AnalyticsLogger.logEvent(getContext(), "105", "1025", "1");
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        AppLog.info("MemoPenSettingLayout", "onDetachedFromWindow");

        unbindStrokeListeners();
        unbindColorListeners();

        penTool.setOnClickListener(null);

        super.onDetachedFromWindow();
    }

    @Override
    public void loadSettings() {
        final Context context = getContext();
        final int strokeIndex = AppPreferences.getPenStroke(context).ordinal();
        updateStrokeSelection(strokeIndex);

        final int colorIndex = AppPreferences.getPenColor(context).ordinal();
        // Selecting the saved color also tints the width icons with it, so the width buttons
        // preview the pen color.
        updateColorSelection(context, colorIndex);

        this.selected = false;
    }

    @Override
    public void select() {
        this.selected = true;
        ((StrokeBackgroundDrawable) penTool.getBackground()).showSelection();

        // Tool type 0 is stored, which MemoCanvasView.setToolType maps to the pen.
        AppPreferences.setToolType(getContext(), 0);
    }

    @Override
    public void deselect() {
        this.selected = false;
        ((StrokeBackgroundDrawable) penTool.getBackground()).hideSelection();
    }

    @Override
    public void setPenSettingChangeListener(PenSettingChangeListener listener) {
        this.changeListener = listener;
    }

    @Override
    public float getStrokeWidth() {
        final PenStroke stroke = AppPreferences.getPenStroke(getContext());
        // getDimension keeps the fractional pixel size, while a width tap reports
        // getDimensionPixelSize, which gives an int.
        return getResources().getDimension(stroke.getWidthResId());
    }

    @Override
    public int getStrokeColor() {
        final Context context = getContext();
        // The saved PenColor's resource is resolved to a color int through the context.
        return context.getColor(AppPreferences.getPenColor(context).getColorResId());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyLayoutConstraints(newConfig.orientation);
    }

    /**
     * 펜 굵기를 바인드한다.
     */
    private void initStrokeButtons() {
        final int count = strokeSettingLayout.getChildCount();

        // Styling runs only when the buttons match the PenStroke values one to one; otherwise the
        // buttons keep the layout's own images and backgrounds.
        if (PenStroke.values().length == count) {
            final Resources res = getResources();
            final int drawableSize = res.getDimensionPixelSize(R.dimen.memo_tools_stroke_unit_selected_drawable_size);
            final int color = ViewUtils.getHighlightColor(getContext());

            for (int i = 0; i < count; ++i) {
                ((ImageView) strokeSettingLayout.getChildAt(i)).setImageResource(PenStroke.values()[i].getIconResId());

                // Each button gets its own drawable instance, since each StrokeBackgroundDrawable
                // shows or hides its own selection.
                final Drawable drawable = res.getDrawable(R.drawable.memo_tools_stroke_selected_drawable, getContext().getTheme());
                ((ImageView) strokeSettingLayout.getChildAt(i)).setBackground(new StrokeBackgroundDrawable(drawable, drawableSize, color));
            }

            ViewUtil.adjustChildLayout(strokeSettingLayout);
        }
    }

    /**
     * 펜 색상을 바인드한다.
     */
    private void initColorButtons() {
        for (int i = 0; i < colorCount; ++i) {
            // Button i is styled with PenColor ordinal i, so PenColor must have at least
            // colorCount values.
            final PenColor color = PenColor.values()[i];

            // The background is an oval filled with the color itself, with the shared foreground
            // laid over it; the image slot stays free for the selection mark set by
            // updateColorSelection.
            final PaintDrawable paintBackground = new PaintDrawable(getContext().getColor(color.getColorResId()));
            paintBackground.setShape(new OvalShape());
            colorButtons[i].setBackground(paintBackground);

            colorButtons[i].setForeground(getResources().getDrawable(R.drawable.memo_tools_color_unit_foreground, getContext().getTheme()));
        }

        ViewUtil.adjustChildLayout(colorSubLayout1);
        ViewUtil.adjustChildLayout(colorSubLayout2);
    }

    /**
     * 펜 설정 리스너를 바인드한다.
     */
    private void bindStrokeListeners(final Context context) {
        final int count = strokeSettingLayout.getChildCount();

        for (int i = 0; i < count; ++i) {
            // Child i maps to PenStroke ordinal i, so the layout must not hold more width buttons
            // than the enum has values.
            final PenStroke stroke = PenStroke.values()[i];

            strokeSettingLayout.getChildAt(i).setOnClickListener((v) -> {
                // The highlight and the accessibility announcement come before the save, and the
                // listener is called after it, so the listener sees the new preference.
                updateStrokeSelection(stroke.ordinal());
                v.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);

                AppPreferences.setPenStroke(context, stroke);

                if (null != changeListener) {
                    // While the pen is active, the new width is sent in whole pixels; otherwise
                    // the tap only asks to select the pen, with the width already saved.
                    if (selected) {
                        final int size = getResources().getDimensionPixelSize(stroke.getWidthResId());
                        changeListener.onPenWidthChanged(size);
                    } else {
                        changeListener.onPenSelected();
                    }
                }

                // The width is logged starting from 1 under the pen width event, so the first
                // button logs "1".
                AnalyticsLogger.logEvent(context, "105", "1026", "" + (stroke.ordinal() + 1));
            });
        }
    }

    /**
     * 펜 설정 리스너를 언바인드한다.
     */
    private void unbindStrokeListeners() {
        final int count = strokeSettingLayout.getChildCount();

        for (int i = 0; i < count; ++i) {
            strokeSettingLayout.getChildAt(i).setOnClickListener(null);
        }
    }

    /**
     * 펜 색상 리스너를 바인드한다.
     */
    private void bindColorListeners(final Context context) {
        for (int i = 0; i < colorCount; ++i) {
            final PenColor color = PenColor.values()[i];

            colorButtons[i].setOnClickListener((v) -> {
                // This updates the mark and retints the width icons, announces the change, and
                // then saves the color, so the listener reads the new preference.
                updateColorSelection(context, color.ordinal());
                v.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);

                AppPreferences.setPenColor(context, color);

                if (null != changeListener) {
                    // The active pen gets the resolved color int; otherwise the tap only asks to
                    // select the pen, with the color already saved.
                    if (selected) {
                        changeListener.onPenColorChanged(context.getColor(color.getColorResId()));
                    } else {
                        changeListener.onPenSelected();
                    }
                }

                // The color is logged starting from 1, so the first color button logs "1".
                AnalyticsLogger.logEvent(context, "105", "1027", "" + (color.ordinal() + 1));
            });
        }
    }

    /**
     * 펜 색상 리스너를 언바인드한다.
     */
    private void unbindColorListeners() {
        for (int i = 0; i < colorCount; ++i) {
            // Listeners are cleared on detach, so the lambdas holding the context are dropped when
            // the view leaves the window.
            colorButtons[i].setOnClickListener(null);
        }
    }

    /**
     * 펜 굵기를 선택한다.
     */
    private void updateStrokeSelection(final int index) {
        final int count = strokeSettingLayout.getChildCount();

        for (int i = 0; i < count; ++i) {
            final View stroke = strokeSettingLayout.getChildAt(i);
            String selectedStatusDesc = "";
            if (i == index) {
                ((StrokeBackgroundDrawable) stroke.getBackground()).showSelection();
                selectedStatusDesc = getResources().getString(R.string.desc_selected);
            } else {
                ((StrokeBackgroundDrawable) stroke.getBackground()).hideSelection();
                selectedStatusDesc = getResources().getString(R.string.desc_not_selected);
            }
            stroke.setContentDescription(String.format(Locale.getDefault(), "%s, %s", getResources().getString(PenStroke.values()[i].getDescriptionResId()), selectedStatusDesc));
        }
    }

    /**
     * 펜 색상을 선택한다.
     */
    private void updateColorSelection(final Context context, final int index) {
        // The tint for all width icons is taken from the color at index; index must be a valid
        // PenColor ordinal, or the array access throws.
        applyStrokeTint(context.getColor(PenColor.values()[index].getColorResId()));

        for (int i = 0; i < colorCount; ++i) {
            String selectedStatusDesc = "";
            if (i == index) {
                // The chosen button shows the selected mark as its image; the others get no image,
                // leaving only their color background and foreground.
                colorButtons[i].setImageResource(R.drawable.dailyboard_btn_memo_color_selected);
                selectedStatusDesc = getResources().getString(R.string.desc_selected);
            } else {
                colorButtons[i].setImageDrawable(null);
                selectedStatusDesc = getResources().getString(R.string.desc_not_selected);
            }
            // Example: a selected color reads as that color's own description, a comma, then the
            // selected string.
            colorButtons[i].setContentDescription(String.format(Locale.getDefault(), "%s, %s", getResources().getString(PenColor.values()[i].getDescriptionResId()), selectedStatusDesc));
        }
    }

    /**
     * 굵기 버튼들에 색을 지정한다.
     */
    private void applyStrokeTint(final int color) {
        final int count = strokeSettingLayout.getChildCount();

        for (int i = 0; i < count; ++i) {
            ((ImageView) strokeSettingLayout.getChildAt(i)).setImageTintList(ColorStateList.valueOf(color));
        }
    }

    private void applyLayoutConstraints(final int orientation) {
        final ConstraintSet cs = new ConstraintSet();
        // Cloning starts from the current constraints, so only the links set below change.
        cs.clone(penSettingLayout);

        final int marginRight = getResources().getDimensionPixelSize(R.dimen.memo_tools_pen_eraser_icon_end_margin);
        final int marginBottom = getResources().getDimensionPixelSize(R.dimen.memo_tools_pen_stroke_unit_margin_top);

        // Portrait puts the pen icon above the color block, with marginBottom as the block's top
        // margin. Landscape puts the icon at the start with marginRight before the color block,
        // and clears the icon's bottom link.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            cs.connect(penTool.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            cs.connect(penTool.getId(), ConstraintSet.BOTTOM, colorLayout.getId(), ConstraintSet.TOP);
            cs.connect(penTool.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            cs.clear(penTool.getId(), ConstraintSet.END);

            cs.connect(colorLayout.getId(), ConstraintSet.TOP, penTool.getId(), ConstraintSet.BOTTOM, marginBottom);
            cs.connect(colorLayout.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            cs.connect(colorLayout.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            cs.connect(colorLayout.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        } else {
            cs.connect(penTool.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            cs.clear(penTool.getId(), ConstraintSet.BOTTOM);
            cs.connect(penTool.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            cs.connect(penTool.getId(), ConstraintSet.END, colorLayout.getId(), ConstraintSet.START, marginRight);

            cs.connect(colorLayout.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
            cs.connect(colorLayout.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            cs.connect(colorLayout.getId(), ConstraintSet.START, penTool.getId(), ConstraintSet.END);
            cs.connect(colorLayout.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        }

        cs.applyTo(penSettingLayout);
    }
}
