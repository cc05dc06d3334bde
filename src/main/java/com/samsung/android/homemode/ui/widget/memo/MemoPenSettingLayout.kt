/*
 * Builds a vertical pen-settings panel for memos. It inflates the layout and checks that every
 * color, stroke and tool view exists, wraps the main containers in a MemoAnimationManager, and
 * gathers the ten color swatches into colorViews. Appearance depends on isDarkMode, which
 * setThemeVariable reads from the memoTheme attribute; the pen icon, the tool background, the
 * stroke row and the swatches are then repainted in that order. Selection is shown by changing the
 * alpha of each RippleIconDrawable's content and rewriting content descriptions. Click listeners
 * exist only while the view is attached, and orientation changes rebuild the constraints.
 */
package com.samsung.android.homemode.ui.widget.memo

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.viewbinding.ViewBindings

import com.bumptech.glide.c
import com.google.android.material.appbar.model.view.a_2
import com.samsung.android.homemode.R
import com.samsung.android.homemode.infra.common.Constant.Memo.ColorSet
import com.samsung.android.homemode.infra.common.Constant.Memo.PenStrokeSet
import com.samsung.android.homemode.ui.interfaces.PageEnvironment
import com.samsung.android.homemode.ui.utils.getRippleColor

import app.settings.ClickDispatcher
import app.log.HomeModeLog
import app.callback.MemoAnimationManager
import app.callback.MemoUtils
import app.callback.PenColorClickListener
import app.callback.RippleIconDrawable
import app.callback.ThemeAware
import app.settings2.PrefRepository

import java.util.Locale

/**
 * Inflates with defStyleAttr 0. As a PageEnvironment it hands out its own context.
 */
class MemoPenSettingLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0), PageEnvironment {
    @JvmField
    val binding: MemoAnimationManager
    /**
     * Swatches in ColorSet order: indices 0 to 4 are children of binding.anchor, and 5 to 9 are
     * children of binding.toolsLayout. Every loop in this class skips null slots.
     */
    @JvmField
    val colorViews = arrayOfNulls<ImageView>(10)
    /**
     * Changed only by setThemeVariable. If the theme does not resolve memoTheme, the previous
     * value is kept.
     */
    @JvmField
    var isDarkMode = false
    /**
     * Set by showSelectedTool and cleared by hideSelectedTool and restoreSelection. Nothing in
     * this class reads it.
     */
    @JvmField
    var isSelected = false
    @JvmField
    var penSettingChangeListener: ThemeAware? = null
    /**
     * The BLACK resource. In dark mode, both updateColorViews and updateColorSelection swap it for
     * grayColorRes.
     */
    @JvmField
    val defaultColorRes: Int
    @JvmField
    val grayColorRes: Int

    /**
     * Only the constraints are redone here. Colors and the theme are left to applyTheme.
     */
    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutForOrientation(newConfig.orientation)
    }

    /**
     * The theme must be read first, because every later step picks resources from isDarkMode.
     * restoreSelection runs last because updateStrokeViews installs new RippleIconDrawable
     * backgrounds, and the stroke selection state lives in their content alpha.
     */
    override fun applyTheme(theme: Resources.Theme) {
        setThemeVariable(theme)
        setTheme(isDarkMode)
        updateEraserBackground()
        updateStrokeViews()
        updateColorViews()
        restoreSelection()
    }

    /**
     * binding must exist before colorViews is filled, and setThemeVariable must run before the
     * paint calls. Unlike applyTheme, init does not restore the selection.
     */
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_memo_pen_setting, this)
        orientation = VERTICAL
        // The single color and stroke units are only required to be present here
        view.requireChildView(R.id.color_set_1) as ImageView
        view.requireChildView(R.id.color_set_10) as ImageView
        view.requireChildView(R.id.color_set_2) as ImageView
        view.requireChildView(R.id.color_set_3) as ImageView
        view.requireChildView(R.id.color_set_4) as ImageView
        view.requireChildView(R.id.color_set_5) as ImageView
        view.requireChildView(R.id.color_set_6) as ImageView
        view.requireChildView(R.id.color_set_7) as ImageView
        view.requireChildView(R.id.color_set_8) as ImageView
        view.requireChildView(R.id.color_set_9) as ImageView
        val colorLayout = view.requireChildView(R.id.pen_color_layout) as ConstraintLayout
        val settingLayout = view.requireChildView(R.id.pen_setting_layout) as ConstraintLayout
        view.requireChildView(R.id.stroke_set_1) as ImageView
        view.requireChildView(R.id.stroke_set_2) as ImageView
        view.requireChildView(R.id.stroke_set_3) as ImageView
        view.requireChildView(R.id.stroke_set_4) as ImageView
        view.requireChildView(R.id.stroke_set_5) as ImageView
        val toolsPen = view.requireChildView(R.id.tools_pen) as ImageView
        val colorSetting = view.requireChildView(R.id.tools_pen_color_setting_layout) as ConstraintLayout
        val subColorSetting1 = view.requireChildView(R.id.tools_pen_color_setting_sub_1) as ConstraintLayout
        val subColorSetting2 = view.requireChildView(R.id.tools_pen_color_setting_sub_2) as ConstraintLayout
        val subStrokeSetting = view.requireChildView(R.id.tools_pen_stroke_setting_layout) as ConstraintLayout
        binding = MemoAnimationManager(
            this,
            colorLayout,
            settingLayout,
            toolsPen,
            colorSetting,
            subColorSetting1,
            subColorSetting2,
            subStrokeSetting
        )
        defaultColorRes = ColorSet.BLACK.colorRes
        grayColorRes = R.color.memo_tools_color_drawable_gray_color
        setThemeVariable(context.theme)

        // Worked case: with five children in binding.anchor, i = 7 reads child 2 of
        // binding.toolsLayout. The ImageView cast throws if a row holds any other view type.
        for (i in 0..9) {
            var child: View
            if (i < 5) {
                child = (binding.anchor as ConstraintLayout).getChildAt(i)
                colorViews[i] = child as ImageView
            } else {
                child = (binding.toolsLayout as ConstraintLayout).getChildAt(i - (binding.anchor as ConstraintLayout).childCount)
                colorViews[i] = child as ImageView
            }
        }
        setTheme(isDarkMode)
        updateEraserBackground()
        updateStrokeViews()
        updateColorViews()
        updateLayoutForOrientation(resources.configuration.orientation)
    }

    /**
     * Resolved on every read, so it follows whatever c.getPenColorSet() returns at that moment.
     */
    val strokeColor: Int
        get() = context.getColor(c.getPenColorSet().colorRes)

    val strokeWidth: Float
        get() = resources.getDimension(c.getPenStrokeSet().thicknessRes)

    /**
     * Searches the whole subtree under this view. A missing id fails at once, and the message
     * carries the resource name.
     */
    private fun View.requireChildView(@IdRes resId: Int): View {
        return ViewBindings.findChildViewById(this, resId)
            ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(resId)))
    }

    /**
     * With resolveRefs set to true, resourceId holds the style the attribute points to. Only
     * Theme_Dark_Memo counts as dark.
     */
    private fun setThemeVariable(theme: Resources.Theme) {
        val typedValue = TypedValue()
        if (theme.resolveAttribute(R.attr.memoTheme, typedValue, true)) {
            isDarkMode = typedValue.resourceId == R.style.Theme_Dark_Memo
        }
    }

    /**
     * Pairs ColorSet.values() with colorViews by index, so ColorSet may have at most ten entries.
     * Each swatch gets a new oval PaintDrawable and foreground. The selected mark lives in the
     * swatch image, which only updateColorSelection sets.
     */
    fun updateColorViews() {
        for ((index, colorSet) in ColorSet.values().withIndex()) {
            val view = colorViews[index] ?: continue
            val context = view.context
            // Example: in light mode BLACK keeps its own color. In dark mode BLACK becomes
            // grayColorRes, while every other set keeps its colorRes.
            val colorRes = when {
                !isDarkMode || colorSet.colorRes != defaultColorRes -> colorSet.colorRes
                else -> grayColorRes
            }
            val color = context.getColor(colorRes)

            val background = PaintDrawable(color).apply {
                shape = OvalShape()
            }
            view.background = background

            // Update foreground
            val newForeground = ResourcesCompat.getDrawable(view.resources, R.drawable.memo_tools_color_unit_foreground, view.context.theme)
            view.foreground = newForeground
        }

        MemoUtils.chainChildren(binding.anchor as ConstraintLayout)
        MemoUtils.chainChildren(binding.toolsLayout as ConstraintLayout)
    }

    /**
     * Builds an oval with the light or dark fill and outline, sized as a square at the eraser
     * background size. It is wrapped in a RippleIconDrawable, which hideSelectedTool and
     * showSelectedTool later reach through the view's background. The local strokeColor is the
     * fill color and hides the property of the same name.
     */
    fun updateEraserBackground() {
        val strokeColor: Int = context.getColor(if (isDarkMode) {
            R.color.memo_tools_selected_pen_eraser_drawable_color_dark
        } else {
            R.color.memo_tools_selected_pen_eraser_drawable_color_light
        })
        val selectedStrokeColor: Int = context.getColor(if (isDarkMode) {
            R.color.memo_tools_selected_pen_eraser_drawable_stroke_color_dark
        } else {
            R.color.memo_tools_selected_pen_eraser_drawable_stroke_color_light
        })
        val strokeWidth: Int = context.resources.getDimensionPixelSize(R.dimen.memo_tools_selected_pen_eraser_drawable_stroke_width)
        val selectedDrawableSize: Int = context.resources.getDimensionPixelSize(R.dimen.memo_tools_pen_eraser_background_drawable_size)

        val background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(strokeColor)
            setStroke(strokeWidth, selectedStrokeColor)
            setSize(selectedDrawableSize, selectedDrawableSize)
        }

        val toolsPen = binding.interpolator as ImageView
        val rippleColor = context.getRippleColor(isDarkMode)
        toolsPen.background = RippleIconDrawable(background, selectedDrawableSize, rippleColor)
        // Apply tooltip
        toolsPen.tooltipText = toolsPen.contentDescription
    }

    /**
     * Returns without changes when PenStrokeSet and the stroke row differ in size, because each
     * child index doubles as a PenStrokeSet ordinal. Every background is replaced, so the
     * selection has to be reapplied with updateStrokeSelection.
     */
    fun updateStrokeViews() {
        val strokeSets = PenStrokeSet.values()
        val jumpAnimator = binding.jumpAnimator as ConstraintLayout
        if (strokeSets.size != jumpAnimator.childCount) return

        val drawableSize = resources.getDimensionPixelSize(R.dimen.memo_tools_stroke_unit_selected_drawable_size)

        val rippleColor = context.getRippleColor(isDarkMode)

        for (i in 0 until jumpAnimator.childCount) {
            val child = jumpAnimator.getChildAt(i) as ImageView
            child.setImageResource(PenStrokeSet.values()[i].drawableRes)
            val selectedDrawable: Drawable? = ResourcesCompat.getDrawable(
                resources,
                if (isDarkMode) {
                    R.drawable.memo_tools_stroke_selected_drawable_dark
                } else {
                    R.drawable.memo_tools_stroke_selected_drawable_light
                },
                getContext().theme
            )
            child.background = RippleIconDrawable(selectedDrawable, drawableSize, rippleColor)
        }
        MemoUtils.chainChildren(binding.jumpAnimator)
    }

    override fun getEnvironmentContext(): Context {
        return context
    }

    /**
     * The cast relies on updateEraserBackground having installed a RippleIconDrawable, which init
     * does. Alpha 0 hides its content.
     */
    fun hideSelectedTool() {
        isSelected = false
        val icon = (binding.interpolator as ImageView).background as RippleIconDrawable
        icon.content.alpha = 0
    }

    /**
     * Besides showing the content at full alpha, this records a value through
     * PrefRepository.sharedPref.
     */
    fun showSelectedTool() {
        isSelected = true
        val icon = (binding.interpolator as ImageView).background as RippleIconDrawable
        icon.content.alpha = 255
        PrefRepository.sharedPref.putInt(0, "DailyBoardPrefs", "memo_selected_tool_type")
    }

    /**
     * Marks the stored stroke and color sets, then leaves isSelected false whatever it was before.
     */
    fun restoreSelection() {
        updateStrokeSelection(c.getPenStrokeSet().ordinal)
        updateColorSelection(context, c.getPenColorSet().ordinal)
        isSelected = false
    }

    /**
     * colorIndex is a ColorSet ordinal and must be in range, or values() throws. Every stroke
     * image is tinted with the chosen color, which is gray for BLACK in dark mode. Only the
     * matching swatch gets the selected image; the rest are cleared. Descriptions read as the
     * color name, a comma, then the selected or not-selected text.
     */
    fun updateColorSelection(context: Context, colorIndex: Int) {
        val penColorSet = ColorSet.values()[colorIndex]
        val drawablesId: Int = if (isDarkMode && penColorSet.colorRes == defaultColorRes) {
            grayColorRes
        } else {
            penColorSet.colorRes
        }
        val colorStateList = context.getColor(drawablesId)
        val jumpAnimator = binding.jumpAnimator as ConstraintLayout
        for (line in 0 until jumpAnimator.childCount) {
            val imageView = jumpAnimator.getChildAt(line) as ImageView
            imageView.imageTintList = ColorStateList.valueOf(colorStateList)
        }
        colorViews.forEachIndexed { index, icon ->
            icon?.run {
                val description: String
                if (index == colorIndex) {
                    setImageResource(
                        R.drawable.dailyboard_btn_memo_color_selected
                    )
                    description = resources.getString(R.string.desc_selected)
                } else {
                    setImageDrawable(null)
                    description = resources.getString(R.string.desc_not_selected)
                }
                setContentDescription(
                    String.format(
                        Locale.getDefault(),
                        "%s, %s",
                        resources.getString(ColorSet.values()[index].descriptionRes),
                        description
                    )
                )
            }
        }
    }

    /**
     * Listeners are created on every attach and removed on detach, so the child views refer to
     * this layout only while it is attached. Each stroke child gets a listener bound to its
     * PenStrokeSet, and each swatch gets one bound to its ColorSet.
     */
    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        HomeModeLog.logTrace("MemoPenSettingLayout", "onAttachedToWindow")
        val jumpAnimator = binding.jumpAnimator as ConstraintLayout
        for (index in 0 until jumpAnimator.childCount) {
            // Assumes the stroke row has no more children than PenStrokeSet has entries.
            val strokeSet = PenStrokeSet.values()[index]
            jumpAnimator.getChildAt(index).setOnClickListener(a_2(8, this, strokeSet))
        }
        val context = context
        for ((index, colorSet) in ColorSet.values().withIndex()) {
            colorViews[index]?.apply {
                setOnClickListener(PenColorClickListener(this@MemoPenSettingLayout, context, colorSet))
            }
        }
        (binding.interpolator as ImageView).setOnClickListener(ClickDispatcher(7, this))
    }

    /**
     * Mirrors onAttachedToWindow, clearing every listener before calling super.
     */
    public override fun onDetachedFromWindow() {
        HomeModeLog.logTrace("MemoPenSettingLayout", "onDetachedFromWindow")
        val jumpAnimator = binding.jumpAnimator as ConstraintLayout
        for (index in 0 until jumpAnimator.childCount) {
            jumpAnimator.getChildAt(index).setOnClickListener(null)
        }
        colorViews.forEach {
            it?.run { setOnClickListener(null) }
        }
        (binding.interpolator as ImageView).setOnClickListener(null)
        super.onDetachedFromWindow()
    }

    /**
     * index is a PenStrokeSet ordinal. Example: index 2 shows the third child's background content
     * and hides the others. An index with no matching child leaves every stroke unselected.
     */
    fun updateStrokeSelection(index: Int) {
        val jumpAnimator = binding.jumpAnimator as ConstraintLayout
        for (childIndex in 0 until jumpAnimator.childCount) {
            val view = jumpAnimator.getChildAt(childIndex)
            val description: String
            if (childIndex == index) {
                (view.background as RippleIconDrawable).content.alpha = 255
                description = view.resources.getString(R.string.desc_selected)
            } else {
                (view.background as RippleIconDrawable).content.alpha = 0
                description = view.resources.getString(R.string.desc_not_selected)
            }
            view.contentDescription = String.format(
                Locale.getDefault(), "%s, %s",
                view.resources.getString(PenStrokeSet.values()[childIndex].descriptionRes), description
            )
        }
    }

    fun setPenSettingChangeListener(settingChangeListener: ThemeAware?) {
        penSettingChangeListener = settingChangeListener
    }

    /**
     * Uses the flag passed in rather than the field. The callers in this class pass isDarkMode.
     */
    fun setTheme(isDarkMode: Boolean) {
        if (isDarkMode) {
            (binding.interpolator as ImageView).setImageResource(R.drawable.dailyboard_btn_memo_pen_mtrl_dark)
        } else {
            (binding.interpolator as ImageView).setImageResource(R.drawable.dailyboard_btn_memo_pen_mtrl_light)
        }
    }

    /**
     * Clones the container's current constraints and rewires only the pen icon and the layout held
     * as binding.context. In portrait the icon sits on top, and the layout below it spans the
     * width with a top margin. In landscape the icon sits at the start, and the layout to its end
     * spans the height. The margins on binding.movingView and binding.toolsLayout are the same for
     * both orientations.
     */
    fun updateLayoutForOrientation(orientation: Int) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.container as ConstraintLayout)

        val toolsPen = binding.interpolator as ImageView
        val toolsLayout = binding.context as ConstraintLayout

        // Any value other than ORIENTATION_PORTRAIT, including ORIENTATION_UNDEFINED, takes the
        // side-by-side branch.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            constraintSet.connect(toolsPen.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraintSet.connect(toolsPen.id, ConstraintSet.BOTTOM, toolsLayout.id, ConstraintSet.TOP)
            constraintSet.connect(toolsPen.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            // END is cleared so that the START anchor alone places the icon horizontally.
            constraintSet.clear(toolsPen.id, ConstraintSet.END)

            constraintSet.connect(toolsLayout.id, ConstraintSet.TOP, toolsPen.id, ConstraintSet.BOTTOM, resources.getDimensionPixelSize(R.dimen.memo_tools_pen_stroke_unit_margin_top))
            constraintSet.connect(toolsLayout.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            constraintSet.connect(toolsLayout.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraintSet.connect(toolsLayout.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        } else {
            constraintSet.connect(toolsPen.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            // BOTTOM is cleared so the icon hangs from the top instead of being centered
            // vertically.
            constraintSet.clear(toolsPen.id, ConstraintSet.BOTTOM)
            constraintSet.connect(toolsPen.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraintSet.connect(toolsPen.id, ConstraintSet.END, toolsLayout.id, ConstraintSet.START, resources.getDimensionPixelSize(R.dimen.memo_tools_pen_eraser_icon_end_margin))

            constraintSet.connect(toolsLayout.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
            constraintSet.connect(toolsLayout.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            constraintSet.connect(toolsLayout.id, ConstraintSet.START, toolsPen.id, ConstraintSet.END)
            constraintSet.connect(toolsLayout.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        }
        // Writes the edited constraints back to the same container they were cloned from.
        constraintSet.applyTo(binding.container as ConstraintLayout)

        // The layout params are assigned back to the view, so the new margin goes through
        // setLayoutParams and triggers a new layout pass.
        val movingView = binding.movingView as ConstraintLayout
        (movingView.layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin = resources.getDimensionPixelSize(R.dimen.memo_tools_pen_color_unit_margin_top)
        }.also { movingView.layoutParams = it }

        val secondColorRow = binding.toolsLayout as ConstraintLayout
        (secondColorRow.layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin = resources.getDimensionPixelSize(R.dimen.memo_tools_pen_color_unit_vertical_space_margin)
        }.also { secondColorRow.layoutParams = it }
    }

    companion object {
        const val defaultValue = 0
    }
}
