/*
 * Shows a pen and an eraser settings panel, keeps at most one of them selected, and passes their
 * events on to a single ToolsChangeListener. Each panel reports to this layout through the pen and
 * eraser setting listener interfaces. This layout marks the chosen panel as selected and the other
 * as deselected, then forwards the tool choice and its current width (and the pen color) to the
 * listener. It subscribes to the panels only while attached to a window. A ConstraintSet places
 * the two panels side by side in portrait and stacked in landscape.
 */
package com.samsung.android.homemode.pages.contents.memo;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.samsung.android.homemode.R;
import com.samsung.android.homemode.util.AppLog;
import com.samsung.android.homemode.util.AppPreferences;

import java.util.Locale;

public class MemoToolsLayout extends LinearLayout implements PenSettingChangeListener, EraserSettingChangeListener {

    /**
     * Its child constraints are rewritten by applyOrientation and its own margins are reset there,
     * so the layout XML only gives the starting state.
     */
    private ConstraintLayout penEraserContainer;

    private MemoPenSettingLayout penSettingLayout;
    private MemoEraserSettingLayout eraserSettingLayout;

    /**
     * May be null. Every forwarding call checks it, so the panels still update their own selection
     * state when no one is listening.
     */
    private ToolsChangeListener toolsChangeListener;

    public MemoToolsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.BOTTOM);
        inflate(context, R.layout.memo_tools_layout, this);

        penEraserContainer = findViewById(R.id.tools_pen_eraser_setting_container);

        penSettingLayout = findViewById(R.id.tools_pen_setting_layout);
        eraserSettingLayout = findViewById(R.id.tools_eraser_setting_layout);

        // Applies the starting orientation here because onConfigurationChanged only covers later
        // changes.
        applyOrientation(getResources().getConfiguration().orientation);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLog.debug("MemoToolsLayout", "onAttachedToWindow");
        // Subscribing here and clearing in onDetachedFromWindow means the panels only reach this
        // layout while it is on screen. Reattaching subscribes again.
        penSettingLayout.setPenSettingChangeListener(this);
        eraserSettingLayout.setEraserSettingChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        AppLog.debug("MemoToolsLayout", "onDetachedFromWindow");
        penSettingLayout.setPenSettingChangeListener(null);
        eraserSettingLayout.setEraserSettingChangeListener(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig.orientation);
    }

    @Override
    public void onPenSelected() {
        AppLog.info("MemoToolsLayout", "onPenSelected");
        // After selecting the pen, its current width and color are pushed as well as the
        // selection. For example, switching back from the eraser puts the pen's own width back on
        // the listener instead of the eraser width it last received.
        penSettingLayout.select();
        eraserSettingLayout.deselect();
        if (toolsChangeListener != null) {
            toolsChangeListener.onPenSelected();
            toolsChangeListener.onPenStrokeChanged(penSettingLayout.getStrokeWidth());
            toolsChangeListener.onPenColorChanged(penSettingLayout.getStrokeColor());
        }
    }

    @Override
    public void onPenStrokeChanged(int penStroke) {
        AppLog.info("MemoToolsLayout", "onPenStrokeChanged, onPenStrokeChanged : " + penStroke);
        if (toolsChangeListener != null) {
            toolsChangeListener.onPenStrokeChanged(penStroke);
        }
    }

    @Override
    public void onPenColorChanged(int penColor) {
        // Locale.US keeps the hex digits in ASCII, and %x prints an int as unsigned hex. For
        // example, 0xFF000000 is logged as "#ff000000".
        AppLog.info("MemoToolsLayout", String.format(Locale.US,
                "onPenColorChanged, penColor : #%x", penColor));
        if (toolsChangeListener != null) {
            toolsChangeListener.onPenColorChanged(penColor);
        }
    }

    @Override
    public void onEraserSelected() {
        AppLog.info("MemoToolsLayout", "onEraserSelected");
        penSettingLayout.deselect();
        // This mirrors onPenSelected, but only the width follows the selection because the eraser
        // has no color.
        eraserSettingLayout.select();
        if (toolsChangeListener != null) {
            toolsChangeListener.onEraserSelected();
            toolsChangeListener.onEraserStrokeChanged(eraserSettingLayout.getStrokeWidth());
        }
    }

    @Override
    public void onEraserStrokeChanged(int eraserStroke) {
        AppLog.info("MemoToolsLayout", "onEraserStrokeChanged, eraserStrokeWidth : " + eraserStroke);
        if (toolsChangeListener != null) {
            toolsChangeListener.onEraserStrokeChanged(eraserStroke);
        }
    }

    /**
     * Passing null stops all forwarding. The panels are still selected and deselected locally.
     */
    public void setToolsChangeListener(ToolsChangeListener toolsChangeListener) {
        this.toolsChangeListener = toolsChangeListener;
    }

    public void updateSelectedTool() {
        // Both panels refresh before either is selected, so the select and deselect calls below
        // decide the final state.
        penSettingLayout.refreshSelection();
        eraserSettingLayout.refreshSelection();
        // select the saved tool type: 0 is the pen, anything else the eraser
        if (AppPreferences.getMemoToolType(getContext()) == 0) {
            // Runs the same steps as onPenSelected without logging. A stored value of 1 or -1
            // takes the eraser branch.
            penSettingLayout.select();
            eraserSettingLayout.deselect();
            if (toolsChangeListener != null) {
                toolsChangeListener.onPenSelected();
                toolsChangeListener.onPenStrokeChanged(penSettingLayout.getStrokeWidth());
                toolsChangeListener.onPenColorChanged(penSettingLayout.getStrokeColor());
            }
        } else {
            penSettingLayout.deselect();
            eraserSettingLayout.select();
            if (toolsChangeListener != null) {
                toolsChangeListener.onEraserSelected();
                toolsChangeListener.onEraserStrokeChanged(eraserSettingLayout.getStrokeWidth());
            }
        }
    }

    public void clearToolSelection() {
        // Only the visuals change. No listener callback fires, so a receiver keeps whatever tool
        // type it last got.
        penSettingLayout.deselect();
        eraserSettingLayout.deselect();
    }

    private void applyOrientation(int orientation) {
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning copies the container's current constraints, so only the anchors set below
        // change. Anchors left over from the other orientation are either overwritten or, for the
        // eraser bottom, cleared.
        constraintSet.clone(penEraserContainer);

        Resources resources = getResources();
        // Used as the gap between the pen and eraser panels: horizontal in portrait, vertical in
        // landscape.
        int layoutMarg = resources
                .getDimensionPixelSize(R.dimen.memo_tools_pen_setting_layout_between_margin);

        // Portrait: the pen is anchored to the parent's top, bottom and start, with its end tied
        // to the eraser's start plus the gap. The eraser sits to the pen's right, running to the
        // parent's end.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            constraintSet.connect(penSettingLayout.getId(),
                    ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(penSettingLayout.getId(),
                    ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
            constraintSet.connect(penSettingLayout.getId(),
                    ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(penSettingLayout.getId(),
                    ConstraintSet.END, eraserSettingLayout.getId(), ConstraintSet.START, layoutMarg);

            // The eraser's bottom anchor may remain from the landscape branch. It is cleared so
            // the eraser is held only by its top.
            constraintSet.clear(eraserSettingLayout.getId(), ConstraintSet.BOTTOM);
            constraintSet.connect(eraserSettingLayout.getId(),
                    ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(eraserSettingLayout.getId(),
                    ConstraintSet.START, penSettingLayout.getId(), ConstraintSet.END);
            constraintSet.connect(eraserSettingLayout.getId(),
                    ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);

        } else {
            // Landscape: the pen spans the full width at the top, with the gap below it, and the
            // eraser spans the full width from the pen's bottom to the parent's bottom.
            constraintSet.connect(penSettingLayout.getId(),
                    ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(penSettingLayout.getId(),
                    ConstraintSet.BOTTOM, eraserSettingLayout.getId(), ConstraintSet.TOP, layoutMarg);
            constraintSet.connect(penSettingLayout.getId(),
                    ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(penSettingLayout.getId(),
                    ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0);

            constraintSet.connect(eraserSettingLayout.getId(),
                    ConstraintSet.TOP, penSettingLayout.getId(), ConstraintSet.BOTTOM);
            constraintSet.connect(eraserSettingLayout.getId(),
                    ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            constraintSet.connect(eraserSettingLayout.getId(),
                    ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(eraserSettingLayout.getId(),
                    ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        }

        constraintSet.applyTo(penEraserContainer);

        // These are re-read on every call, so dimension values chosen per configuration take
        // effect after a rotation.
        int containerMarginHorizontal = resources
                .getDimensionPixelSize(R.dimen.memo_tools_pen_eraser_setting_container_margin_horizontal);
        int containerMarginTop = resources
                .getDimensionPixelSize(R.dimen.memo_tools_pen_eraser_setting_container_margin_top);
        int containerMarginBottom = resources
                .getDimensionPixelSize(R.dimen.memo_tools_pen_eraser_setting_container_margin_bottom);

        // Inside a LinearLayout subclass, LayoutParams resolves to LinearLayout.LayoutParams. The
        // container is a direct child of this layout, so the cast matches.
        LayoutParams layoutParams = (LayoutParams) penEraserContainer.getLayoutParams();
        // The same horizontal margin is used on both sides.
        layoutParams.setMargins(containerMarginHorizontal, containerMarginTop, containerMarginHorizontal, containerMarginBottom);
        penEraserContainer.setLayoutParams(layoutParams);
    }

}
