/*
 * Hosts the memo drawing tools: pen and eraser settings, an action bar, and undo, redo and
 * erase-all buttons, all inflated from one layout. Construction inflates the layout, looks up the
 * child views, then picks dark or light button art from the theme. Attaching arranges the pen,
 * eraser and action bar for the current orientation and registers listeners; detaching unregisters
 * them. applyTheme, selectPen and selectEraser keep the setting views in step with the tool that
 * is selected. Tool type, width and colour go to the canvas manager held in paletteInfoListener,
 * and the undo and redo states are read from canvasActionDelegate.
 */
package com.samsung.android.homemode.ui.widget.memo

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP

import com.bumptech.glide.c
import com.samsung.android.homemode.ui.interfaces.PageEnvironment

import app.callback.CanvasActionDelegate
import app.callback.EraserSettingChangeListener
import app.callback.EraserSettingChangeListener2
import app.callback.MemoActionDelegate
import app.callback.MemoCanvasViewManager
import app.callback.MemoEditable
import app.callback.MemoToolsClickListener
import app.callback.ThemeAware

import app.log.HomeModeLog

import app.resources.AttrIds
import app.resources.DimensionIds
import app.resources.DrawableIds
import app.resources.Layout
import app.resources.StyleIds
import app.resources.StyleableIds
import app.resources.ViewIds

class MemoToolsLayout(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs, 0), ThemeAware, EraserSettingChangeListener, EraserSettingChangeListener2,
    PageEnvironment {

    /**
     * Receives the chosen tool type, stroke width and pen colour from selectPen and selectEraser;
     * when it is null, only the setting views change.
     */
    var paletteInfoListener: MemoEditable? = null
    /**
     * Supplies the undo and redo stacks that applyTheme and setEnabled use to enable those
     * buttons; when it is null, setEnabled disables both.
     */
    var canvasActionDelegate: CanvasActionDelegate? = null

    /**
     * Stays false unless the theme's memoTheme attribute resolves to the dark tools style, and
     * keeps its last value when the attribute does not resolve.
     */
    private var isDarkMode = false

    /**
     * Property initializers and init blocks run in the order written, so this inflation must come
     * before the requireViewById fields below or their lookups would fail.
     */
    init {
        orientation = VERTICAL
        gravity = Gravity.BOTTOM
        inflate(context, Layout.layout_memo_tools, this)
    }

    /**
     * Holds the pen, eraser and action bar; layoutForOrientation rewrites its constraints and
     * margins.
     */
    private val penEraserSettingContainer: ConstraintLayout = requireViewById(ViewIds.tools_pen_eraser_setting_container)
    val penSettingLayout: MemoPenSettingLayout = requireViewById(ViewIds.tools_pen_setting_layout)
    val eraserSettingLayout: MemoEraserSettingLayout = requireViewById(ViewIds.tools_eraser_setting_layout)
    val actionBarLayout: MemoActionBarLayout = requireViewById(ViewIds.tools_action_bar_layout)
    private val undoButton: View = requireViewById(ViewIds.tools_undo)
    private val redoButton: View = requireViewById(ViewIds.tools_redo)
    private val eraseAllButton: View = requireViewById(ViewIds.tools_erase_all)

    override fun getEnvironmentContext(): Context {
        return this.context
    }

    /**
     * Must stay below the view fields because setTheme sets the backgrounds of the buttons they
     * hold.
     */
    init {
        setThemeVariable(context.theme)
        setTheme(isDarkMode)
    }

    /**
     * Reads the style that memoToolsTheme points to and uses its drawables for the layout
     * background and all three buttons. These replace the backgrounds that setTheme chose, and
     * nothing changes if the attribute does not resolve; the typed array is closed when the block
     * ends.
     */
    private fun setBackgroundColor(theme: Resources.Theme) {
        val typedValue = TypedValue()
        if (theme.resolveAttribute(AttrIds.memoToolsTheme, typedValue, true)) {
            context.obtainStyledAttributes(typedValue.resourceId, StyleableIds.MemoToolsLayout).use {
                background = it.getDrawable(StyleableIds.MemoToolsLayout_backgroundDrawable)
                undoButton.background = it.getDrawable(StyleableIds.MemoToolsLayout_buttonBackgroundDrawable)
                redoButton.background = it.getDrawable(StyleableIds.MemoToolsLayout_buttonBackgroundDrawable)
                eraseAllButton.background = it.getDrawable(StyleableIds.MemoToolsLayout_buttonBackgroundDrawable)
            }
        }
    }

    private fun setThemeVariable(theme: Resources.Theme) {
        val typedValue = TypedValue()
        if (theme.resolveAttribute(AttrIds.memoTheme, typedValue, true)) {
            isDarkMode = (typedValue.resourceId == StyleIds.Theme_Dark_MemoToolsLayout)
        }
    }

    /**
     * Does nothing while the view is detached. When attached, it re-themes the child layouts, the
     * button art and the background in that order, then restores the selection marks and the undo
     * and redo states.
     */
    override fun applyTheme(theme: Resources.Theme) {
        if (isAttachedToWindow) {
            penSettingLayout.applyTheme(theme)
            eraserSettingLayout.applyTheme(theme)
            actionBarLayout.applyTheme(theme)
            setThemeVariable(theme)
            setTheme(isDarkMode)
            setBackgroundColor(theme)
            // 0 means the pen is the selected tool
            if (c.getSelectedToolType() == 0) {
                penSettingLayout.showSelectedTool()
                eraserSettingLayout.deselect()
            } else {
                penSettingLayout.hideSelectedTool()
                eraserSettingLayout.select()
            }
            if (canvasActionDelegate != null) {
                // The == true check turns a null edit state or stack into false, so the button is
                // disabled.
                setUndoEnabled((canvasActionDelegate as MemoCanvasViewManager).editState?.undoStack?.isNotEmpty() == true)
                setRedoEnabled((canvasActionDelegate as MemoCanvasViewManager).editState?.redoStack?.isNotEmpty() == true)
            }
        }
    }

    /**
     * Starts from a copy of the container's current constraints, rewires the pen, eraser and
     * action bar, and then applies the result. Orientations other than portrait, including
     * undefined, use the stacked arrangement.
     */
    fun layoutForOrientation(orientation: Int) {
        val constraints2 = ConstraintSet().also { it.clone(penEraserSettingContainer) }
        val pen_eraser_margin = resources.getDimensionPixelSize(DimensionIds.memo_tools_pen_setting_layout_between_margin)
        val action_bar_margin = resources.getDimensionPixelSize(DimensionIds.memo_tools_action_bar_top_margin)
        val action_bar = actionBarLayout as View
        val eraser_layout = eraserSettingLayout as View
        val pen_layout = penSettingLayout as View

        // Portrait: pen and eraser settings side by side; otherwise stacked vertically
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            with(constraints2) {
                connect(pen_layout.id, TOP, PARENT_ID, TOP)
                connect(pen_layout.id, BOTTOM, action_bar.id, TOP, 0)
                connect(pen_layout.id, START, PARENT_ID, START)
                connect(pen_layout.id, END, eraser_layout.id, START, pen_eraser_margin)

                // Drops the vertical chain links left by the stacked arrangement, so the eraser no
                // longer sits between the pen and the action bar.
                removeFromVerticalChain(eraser_layout.id)
                connect(eraser_layout.id, TOP, PARENT_ID, TOP)
                connect(eraser_layout.id, START, pen_layout.id, END)
                connect(eraser_layout.id, END, PARENT_ID, END)

                // In portrait the action bar hangs below the pen only; the eraser is pinned to the
                // top and sits beside the pen.
                connect(action_bar.id, TOP, pen_layout.id, BOTTOM, action_bar_margin)
                connect(action_bar.id, BOTTOM, PARENT_ID, BOTTOM)
                connect(action_bar.id, START, PARENT_ID, START)
                connect(action_bar.id, END, PARENT_ID, END)
            }
        } else {

            with(constraints2) {
                connect(pen_layout.id, TOP, PARENT_ID, TOP)
                // This link and the eraser's links to the pen and the action bar form a vertical
                // chain: pen, then eraser, then action bar.
                connect(pen_layout.id, BOTTOM, eraser_layout.id, TOP, pen_eraser_margin)
                connect(pen_layout.id, START, PARENT_ID, START)
                connect(pen_layout.id, END, PARENT_ID, END, 0)

                connect(eraser_layout.id, TOP, pen_layout.id, BOTTOM)
                connect(eraser_layout.id, BOTTOM, action_bar.id, TOP)
                connect(eraser_layout.id, START, PARENT_ID, START)
                connect(eraser_layout.id, END, PARENT_ID, END)

                connect(action_bar.id, TOP, eraser_layout.id, BOTTOM, action_bar_margin)
                connect(action_bar.id, BOTTOM, PARENT_ID, BOTTOM)
                connect(action_bar.id, START, PARENT_ID, START)
                connect(action_bar.id, END, PARENT_ID, END)
            }
        }

        constraints2.applyTo(penEraserSettingContainer)

        (penEraserSettingContainer.layoutParams as LayoutParams).apply {
            marginStart = resources.getDimensionPixelSize(DimensionIds.memo_tools_pen_eraser_setting_container_margin_start)
            marginEnd = resources.getDimensionPixelSize(DimensionIds.memo_tools_pen_eraser_setting_container_margin_end)
            topMargin = resources.getDimensionPixelSize(DimensionIds.memo_tools_pen_eraser_setting_container_margin_top)
            bottomMargin = resources.getDimensionPixelSize(DimensionIds.memo_tools_pen_eraser_setting_container_margin_bottom)
            penEraserSettingContainer.layoutParams = this
        }
    }

    /**
     * Marks the eraser as selected, switches both the light and dark canvases to the eraser, then
     * sends the eraser setting's stroke width to the manager.
     */
    fun selectEraser() {
        HomeModeLog.logDebug("MemoToolsLayout", "onEraserSelected")
        penSettingLayout.hideSelectedTool()
        eraserSettingLayout.select()
        if (paletteInfoListener != null) {
            HomeModeLog.logTrace("MemoCanvasViewManager", "onEraserSelected")
            // Tool type 1 is the eraser and 0 the pen. This cast throws if the listener is set but
            // is not a MemoCanvasViewManager.
            with(paletteInfoListener as MemoCanvasViewManager) {
                lightCanvas.setToolType(1)
                darkCanvas.setToolType(1)
            }
        }
        (paletteInfoListener as MemoCanvasViewManager?)?.setEraserWidth(eraserSettingLayout.getStrokeWidth())
    }

    /**
     * Marks the pen, switches both canvases to tool type 0, sends the pen setting's width and
     * colour, and clears the eraser mark last.
     */
    fun selectPen() {
        HomeModeLog.logDebug("MemoToolsLayout", "onPenSelected")
        penSettingLayout.showSelectedTool()
        if (paletteInfoListener != null) {
            HomeModeLog.logTrace("MemoCanvasViewManager", "onPenSelected")
            with(paletteInfoListener as MemoCanvasViewManager) {
                lightCanvas.setToolType(0)
                darkCanvas.setToolType(0)
            }
        }
        (paletteInfoListener as MemoCanvasViewManager?)?.setPenWidth(penSettingLayout.strokeWidth)
        (paletteInfoListener as MemoCanvasViewManager?)?.setPenColor(penSettingLayout.strokeColor)
        eraserSettingLayout.deselect()
    }

    /**
     * A disabled button is also dimmed to 40% opacity; setEnabled changes the enabled flag only
     * and leaves the opacity as it is.
     */
    fun setRedoEnabled(enable: Boolean) {
        redoButton.also {
            it.isEnabled = enable
            it.alpha = if (enable) 1.0f else 0.4f
        }
    }

    fun setUndoEnabled(enable: Boolean) {

        undoButton.also {
            it.isEnabled = enable
            it.alpha = if (enable) 1.0f else 0.4f
        }
    }

    /**
     * The click listeners pass codes 0, 1 and 2 for undo, redo and erase all. This layout also
     * becomes the change listener of both setting layouts.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        HomeModeLog.logTrace("MemoToolsLayout", "onAttachedToWindow")
        val theme = context.theme
        setBackgroundColor(theme)
        layoutForOrientation(resources.configuration.orientation)
        penSettingLayout.setPenSettingChangeListener(this)
        eraserSettingLayout.setEraserSettingChangeListener(this)
        undoButton.setOnClickListener(MemoToolsClickListener(this, 0))
        redoButton.setOnClickListener(MemoToolsClickListener(this, 1))
        eraseAllButton.setOnClickListener(MemoToolsClickListener(this, 2))
    }

    /**
     * Only the arrangement is redone here; the theme is not re-read.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        layoutForOrientation(newConfig.orientation)
    }

    /**
     * Clears every listener set in onAttachedToWindow before the superclass detach, so the child
     * views stop calling back into this layout.
     */
    override fun onDetachedFromWindow() {
        HomeModeLog.logTrace("MemoToolsLayout", "onDetachedFromWindow")
        penSettingLayout.setPenSettingChangeListener(null)
        eraserSettingLayout.setEraserSettingChangeListener(null)
        undoButton.setOnClickListener(null)
        redoButton.setOnClickListener(null)
        eraseAllButton.setOnClickListener(null)
        super.onDetachedFromWindow()
    }

    /**
     * Enabling turns undo and redo on only when their stacks have entries, and it always turns
     * erase all on. Disabling turns all three off.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (enabled) {
            undoButton.isEnabled = (canvasActionDelegate as MemoCanvasViewManager?)?.editState?.undoStack?.isNotEmpty() ?: false
            redoButton.isEnabled = (canvasActionDelegate as MemoCanvasViewManager?)?.editState?.redoStack?.isNotEmpty() ?: false
            eraseAllButton.isEnabled = true
        } else {
            undoButton.isEnabled = false
            redoButton.isEnabled = false
            eraseAllButton.isEnabled = false
        }
    }

    fun setMemoActionDelegate(memoActionDelegate: MemoActionDelegate) {
        actionBarLayout.setMemoActionDelegate(memoActionDelegate)
    }

    /**
     * The parameter hides the field of the same name, so the caller chooses the art, whatever the
     * field holds.
     */
    fun setTheme(isDarkMode: Boolean) {
        undoButton.also {
            if (isDarkMode) {
                it.setBackgroundResource(DrawableIds.dailyboard_btn_memo_undo_mtrl_dark)
            } else {
                it.setBackgroundResource(DrawableIds.dailyboard_btn_memo_undo_mtrl_light)
            }
        }
        redoButton.also {
            if (isDarkMode) {
                it.setBackgroundResource(DrawableIds.dailyboard_btn_memo_redo_mtrl_dark)
            } else {
                it.setBackgroundResource(DrawableIds.dailyboard_btn_memo_redo_mtrl_light)
            }
        }
        eraseAllButton.also {
            if (isDarkMode) {
                it.setBackgroundResource(DrawableIds.dailyboard_btn_memo_deleteall_mtrl_dark)
            } else {
                it.setBackgroundResource(DrawableIds.dailyboard_btn_memo_deleteall_mtrl_light)
            }
        }
    }

    companion object {
        /**
         * Equals the pen tool type that selectPen sends to the canvases.
         */
        const val DEFAULT_TOOL = 0
    }
}
