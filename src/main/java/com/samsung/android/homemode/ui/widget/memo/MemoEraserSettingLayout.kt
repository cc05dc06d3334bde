/*
 * Eraser tool panel of the memo editor, with an eraser icon, a row of stroke-size icons matched by
 * index to the EraserStrokeSet values, and undo/redo buttons. Init resolves dark or light from the
 * memoTheme attribute, builds the RippleIconDrawable backgrounds and lays out the icon for the
 * current orientation. applyTheme repeats the styling, and onConfigurationChanged repeats the
 * layout. Selection is shown by changing the alpha of the content inside those backgrounds, so the
 * backgrounds must be built before select, deselect or updateStrokeDescriptions runs.
 */
package com.samsung.android.homemode.ui.widget.memo

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import app.settings.ClickDispatcher
import com.bumptech.glide.c
import com.google.android.material.appbar.model.view.a_2
import app.callback.EraserSettingChangeListener
import app.callback.MemoUtils
import app.callback.RippleIconDrawable
import app.log.HomeModeLog
import app.resources.AttrIds
import app.resources.ColorIds
import app.resources.DimensionIds
import app.resources.DrawableIds
import app.resources.Layout
import app.resources.Strings
import app.resources.StyleIds
import app.resources.ViewIds
import app.settings2.PrefRepository
import com.samsung.android.homemode.infra.common.Constant.Memo.EraserStrokeSet
import com.samsung.android.homemode.ui.interfaces.PageEnvironment
import com.samsung.android.homemode.ui.utils.getRippleColor
import com.samsung.android.homemode.ui.utils.isRtl
import java.util.Locale

class MemoEraserSettingLayout(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet), PageEnvironment {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * True after select; false after deselect or applyTheme.
     */
    var toolSelected = false
    /**
     * True only when memoTheme resolves to Theme_Dark_Memo. If the attribute does not resolve, the
     * previous value is kept.
     */
    private var darkTheme = false
    private var settingLayout: ConstraintLayout
    private var eraserIcon: ImageView
    private var eraserFunctionBtnLayout: ConstraintLayout
    private var strokeSettingLayout: ConstraintLayout
    private var functionBtnLayout: ConstraintLayout

    /**
     * Stored here for other code to use; this class never calls it.
     */
    var settingChangeListener: EraserSettingChangeListener? = null

    init {
        orientation = VERTICAL
        View.inflate(context, Layout.layout_memo_eraser_setting, this)
        settingLayout = requireViewById(ViewIds.eraser_setting_layout)
        eraserIcon = requireViewById(ViewIds.tools_eraser)
        eraserFunctionBtnLayout = requireViewById(ViewIds.tools_eraser_function_btn_layout)
        strokeSettingLayout = requireViewById(ViewIds.tools_eraser_stroke_setting_layout)
        functionBtnLayout = requireViewById(ViewIds.function_btn_layout)

        val theme = context.theme
        setThemeVariable(theme)
        // The order matters here. darkTheme must be resolved before setTheme and the drawable
        // builders read it, and the backgrounds must exist before any method casts them to
        // RippleIconDrawable.
        setTheme(darkTheme)
        updateEraserBackground()
        updateStrokeIcons()

        MemoUtils.chainChildren(functionBtnLayout)
        val undoFunctionBtn = requireViewById<View>(ViewIds.tools_undo)
        val redoFunctionBtn = requireViewById<View>(ViewIds.tools_redo)
        // Mirror the undo/redo icons for right-to-left layouts
        if (isRtl(context)) {
            undoFunctionBtn.rotationY = 180f
            redoFunctionBtn.rotationY = 180f
        }

        // The layout is placed once here; later changes arrive through onConfigurationChanged.
        applyOrientation(resources.configuration.orientation)
    }

    private fun setThemeVariable(theme: Resources.Theme) {
        val attributeThemeVal = TypedValue()
        if (theme.resolveAttribute(AttrIds.memoTheme, attributeThemeVal, true)) {
            darkTheme = attributeThemeVal.resourceId == StyleIds.Theme_Dark_Memo
        }
    }

    override fun applyTheme(theme: Resources.Theme) {
        setThemeVariable(theme)
        setTheme(darkTheme)
        updateEraserBackground()
        updateStrokeIcons()
        // The stroke backgrounds were just rebuilt, so their alpha and descriptions are set again.
        // The selected index is the ordinal of c.getEraserStrokeSet().
        updateStrokeDescriptions(c.getEraserStrokeSet().ordinal)
        toolSelected = false
    }

    fun applyOrientation(orientation: Int) {
        // Cloning keeps every existing constraint, so only the icon and button-row edges set below
        // change.
        val cs = ConstraintSet()
        cs.clone(settingLayout)
        val marginEnd = resources.getDimensionPixelSize(DimensionIds.memo_tools_pen_eraser_icon_end_margin)
        val topMargin = resources.getDimensionPixelSize(DimensionIds.memo_tools_pen_stroke_unit_margin_top)
        val buttonLayout = eraserFunctionBtnLayout
        val icon = eraserIcon

        // Portrait stacks the icon above the button row with topMargin between them. Any other
        // value takes the side-by-side branch, with marginEnd between the icon and the row.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            cs.connect(icon.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            cs.connect(icon.id, ConstraintSet.BOTTOM, buttonLayout.id, ConstraintSet.TOP, topMargin)
            cs.connect(icon.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            // Cleared so that an end link to the row, left over from landscape, does not remain.
            cs.clear(icon.id, ConstraintSet.END)
            cs.connect(buttonLayout.id, ConstraintSet.TOP, icon.id, ConstraintSet.BOTTOM)
            cs.connect(buttonLayout.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            cs.connect(buttonLayout.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            cs.connect(buttonLayout.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        } else { // Configuration.ORIENTATION_LANDSCAPE
            cs.connect(icon.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            // Cleared so that the portrait link to the row's top does not remain.
            cs.clear(icon.id, ConstraintSet.BOTTOM)
            cs.connect(icon.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            cs.connect(icon.id, ConstraintSet.END, buttonLayout.id, ConstraintSet.START, marginEnd)
            cs.connect(buttonLayout.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            cs.connect(buttonLayout.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            cs.connect(buttonLayout.id, ConstraintSet.START, icon.id, ConstraintSet.END)
            cs.connect(buttonLayout.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        }

        cs.applyTo(settingLayout)

        // The top margin comes from the same dimension in both branches and is read again on every
        // call.
        val lp = functionBtnLayout.layoutParams as ConstraintLayout.LayoutParams
        lp.topMargin = resources.getDimensionPixelSize(DimensionIds.memo_tools_function_btn_margin_top)
        functionBtnLayout.layoutParams = lp
    }

    /**
     * Builds an oval, filled and outlined in theme colours and sized imageSize by imageSize,
     * inside a RippleIconDrawable. select and deselect later change only this oval's alpha.
     */
    fun updateEraserBackground() {
        val fillColor =
            context.getColor(if (darkTheme) ColorIds.memo_tools_selected_pen_eraser_drawable_color_dark
            else ColorIds.memo_tools_selected_pen_eraser_drawable_color_light)
        val strokeColor =
            context.getColor(if (darkTheme) ColorIds.memo_tools_selected_pen_eraser_drawable_stroke_color_dark
            else ColorIds.memo_tools_selected_pen_eraser_drawable_stroke_color_light)
        val strokeWidth = context.resources.getDimensionPixelSize(DimensionIds.memo_tools_selected_pen_eraser_drawable_stroke_width)
        val imageSize = context.resources.getDimensionPixelSize(DimensionIds.memo_tools_pen_eraser_background_drawable_size)
        val iconContent = GradientDrawable()
        iconContent.shape = GradientDrawable.OVAL
        iconContent.setColor(fillColor)
        iconContent.setStroke(strokeWidth, strokeColor)
        iconContent.setSize(imageSize, imageSize)
        val rippleColor = context.getRippleColor(darkTheme)
        val iconBackground = RippleIconDrawable(iconContent, imageSize, rippleColor)
        eraserIcon.background = iconBackground
        // The tooltip copies whatever content description the icon has at this moment.
        eraserIcon.tooltipText = eraserIcon.contentDescription
    }

    fun updateStrokeIcons() {
        val iconCount = strokeSettingLayout.childCount
        // Returns without any change when the counts differ, for example 3 values but 4 children,
        // because icons are paired with values by index.
        if (EraserStrokeSet.values().size != iconCount) return

        val size = resources.getDimensionPixelSize(DimensionIds.memo_tools_stroke_unit_selected_drawable_size)
        val rippleColor = context.getRippleColor(darkTheme)
        for (i in 0 until iconCount) {
            val child = strokeSettingLayout.getChildAt(i)
            val imageView = child as ImageView
            imageView.setImageResource(EraserStrokeSet.values()[i].drawableRes)
            // The highlight drawable is chosen by theme and placed behind each image;
            // updateStrokeDescriptions shows or hides it through its alpha.
            val selectedDrawable = ResourcesCompat.getDrawable(
                resources,
                if (darkTheme) DrawableIds.memo_tools_stroke_selected_drawable_dark
                else DrawableIds.memo_tools_stroke_selected_drawable_light, context.theme)
            val rippleDrawable = RippleIconDrawable(selectedDrawable, size, rippleColor)
            imageView.background = rippleDrawable
        }
        MemoUtils.chainChildren(strokeSettingLayout)
    }

    /**
     * Hides the selection oval by setting its alpha to 0. The background must still be the
     * RippleIconDrawable from updateEraserBackground, or the cast throws.
     */
    fun deselect() {
        toolSelected = false
        (eraserIcon.background as RippleIconDrawable).content.alpha = 0
    }

    /**
     * Returns the thickness in pixels from the thicknessRes of whatever value
     * c.getEraserStrokeSet() returns.
     */
    fun getStrokeWidth(): Float {
        return resources.getDimension(c.getEraserStrokeSet().thicknessRes)
    }

    override fun getEnvironmentContext(): Context {
        return context
    }

    fun select() {
        toolSelected = true
        (eraserIcon.background as RippleIconDrawable).content.alpha = 255
        // Passes 1, "DailyBoardPrefs" and "memo_selected_tool_type" to
        // PrefRepository.sharedPref.putInt.
        PrefRepository.sharedPref.putInt(1, "DailyBoardPrefs", "memo_selected_tool_type")
    }

    /**
     * When selectedIndex is in range, exactly one icon shows its highlight; an out-of-range index
     * shows none. For example, index 1 of 3 marks only the second icon. Each description is the
     * stroke's own text, then a comma, then the selected or not-selected word.
     */
    fun updateStrokeDescriptions(selectedIndex: Int) {
        val iconCount = strokeSettingLayout.childCount
        var description: String
        for (i in 0 until iconCount) {
            val child = strokeSettingLayout.getChildAt(i);
            if (i == selectedIndex) {
                (child.background as RippleIconDrawable).content.alpha = 255
                description = child.resources.getString(Strings.desc_selected)
            } else {
                (child.background as RippleIconDrawable).content.alpha = 0
                description = child.resources.getString(Strings.desc_not_selected)
            }
            child.contentDescription = String.format(Locale.getDefault(),
                "%s, %s",
                child.resources.getString(EraserStrokeSet.values()[i].descriptionRes),
                description)
        }
    }

    /**
     * Child i gets a listener that carries EraserStrokeSet value i, so the children must line up
     * with the values.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        HomeModeLog.logTrace("MemoEraserSettingLayout", "onAttachedToWindow")
        val iconCount = strokeSettingLayout.childCount
        for (i in 0 until iconCount) {
            // Each click listener carries its own set. The listeners are bound on attach and
            // cleared on detach.
            val set = EraserStrokeSet.values()[i]
            strokeSettingLayout.getChildAt(i).setOnClickListener(a_2(7, this, set))
        }
        eraserIcon.setOnClickListener(ClickDispatcher(6, this))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only the layout is redone here; theme changes come through applyTheme.
        applyOrientation(newConfig.orientation)
    }

    override fun onDetachedFromWindow() {
        HomeModeLog.logTrace("MemoEraserSettingLayout", "onDetachedFromWindow")
        // The listeners reference this layout, so they are dropped on detach and set again in
        // onAttachedToWindow.
        for (i in 0 until strokeSettingLayout.childCount) strokeSettingLayout.getChildAt(i).setOnClickListener(null)
        eraserIcon.setOnClickListener(null)
        super.onDetachedFromWindow()
    }

    /**
     * Has the same effect as assigning settingChangeListener directly.
     */
    fun setEraserSettingChangeListener(listener: EraserSettingChangeListener?) {
        settingChangeListener = listener
    }

    /**
     * Changes only the eraser glyph; backgrounds and stroke icons are handled by the update
     * methods.
     */
    fun setTheme(isDarkMode: Boolean) {
        if (isDarkMode) {
            eraserIcon.setImageResource(DrawableIds.dailyboard_btn_memo_eraser_mtrl_dark)
        } else {
            eraserIcon.setImageResource(DrawableIds.dailyboard_btn_memo_eraser_mtrl_light)
        }
    }
}
