/*
 * Draws a pill-shaped battery indicator into a bitmap and installs that bitmap as the view's own
 * background. setBatteryStatus stores the percent, charging flag and text visibility, maps the
 * percent to a BatteryLevel, widens the view to fit text and icon, and then calls drawBattery.
 * setPage picks the dark or light palette and redraws with the stored state. A low_power
 * preference listener and a layout-change listener, both registered only while attached, redraw
 * after a power-saving change or a size change; before the view has a measured size, the
 * background is simply cleared.
 */
package com.samsung.android.homemode.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.VectorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import app.log.HomeModeLog
import app.resources.ColorIds
import app.resources.DimensionIds
import app.resources.DrawableIds
import app.resources.Strings
import app.settings2.DailyBoardSettings
import app.settings2.PrefChangeListener
import app.settings2.PrefRepository

import com.samsung.android.homemode.infra.common.Constant
import com.samsung.android.homemode.ui.interfaces.Page
import com.samsung.android.homemode.ui.utils.TypefaceCache
import com.samsung.android.homemode.ui.utils.isRtl

import java.text.NumberFormat

class BatteryLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), PrefChangeListener {

    /**
     * Thresholds are set in setBatteryStatus; LOW is drawn with the same paint as NORMAL.
     */
    enum class BatteryLevel {
        VERY_LOW, LOW, NORMAL, FULL
    }

    private val batteryTextSize =
        resources.getDimension(DimensionIds.action_bar_layout_battery_text_size)
    private val iconSize = resources.getDimensionPixelSize(DimensionIds.action_bar_layout_battery_icon_size)
    private val minWidth = resources.getDimensionPixelSize(DimensionIds.action_bar_layout_battery_layout_min_width)
    private val sidePadding = resources.getDimensionPixelSize(DimensionIds.action_bar_layout_battery_layout_side_padding)
    private val imageGap = resources.getDimensionPixelSize(DimensionIds.action_bar_layout_battery_layout_image_gap)

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
    }

    /**
     * Template for the fill paints: SRC_IN keeps colour only where the white rounded rectangle is
     * already drawn, so the fill and used bars take the pill shape. Paint(raw) copies this mode.
     */
    private val raw = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }

    private val lightRemainFullPaint = Paint(raw).apply {
        color = resources.getColor(ColorIds.action_bar_battery_light_remain_full, null)
    }

    private val lightRemainNormalPaint = Paint(raw).apply {
        color = resources.getColor(ColorIds.action_bar_battery_light_remain_normal, null)
    }

    private val lightUsedPaint = Paint(raw).apply {
        color = resources.getColor(ColorIds.action_bar_battery_light_used, null)
    }

    private val darkRemainFullPaint = Paint(raw).apply {
        color = resources.getColor(ColorIds.action_bar_battery_dark_remain_full, null)
    }

    private val darkRemainNormalPaint = Paint(raw).apply {
        color = resources.getColor(ColorIds.action_bar_battery_dark_remain_normal, null)
    }

    private val darkUsedPaint = Paint(raw).apply {
        color = resources.getColor(ColorIds.action_bar_battery_dark_used, null)
    }

    /**
     * Used for VERY_LOW in both dark and light mode.
     */
    private val lowPaint = Paint(raw).apply {
        textSize = batteryTextSize
        color = resources.getColor(ColorIds.action_bar_battery_low, null)
    }

    /**
     * CLEAR erases the pixels under each glyph, so the percent digits show as transparent holes in
     * the background rather than as coloured text.
     */
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = batteryTextSize
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        typeface = TypefaceCache.createTypeface(700, "sec")
    }

    private var darkMode = false
    private var level = BatteryLevel.VERY_LOW
    /**
     * Read once at construction and refreshed only when the low_power preference changes.
     */
    private var powerSaving = com.bumptech.glide.c.isPowerSavingMode()
    private var percent = 0
    private var textHeight = -1f
    private var charging = false
    private var showPercentText = false

    /**
     * The arguments are left, top, right and bottom, so w and h are the new size. The view is
     * redrawn with the current state whenever it differs from the old size.
     */
    private val layoutChangeListener = View.OnLayoutChangeListener { _, vo, vt, vw, vh, oo, ot, ow, oh ->
        val h = vh - vt
        val w = vw - vo
        val oldH = oh - ot
        val oldW = ow - oo

        HomeModeLog.logInfo(TAG, "OnLayoutChangeListener $h => $w")

        // Redraws only on a real size change, computing the same batteryWidth as setBatteryStatus.
        // A width set by setBatteryStatus takes effect here: the new layout params cause a
        // relayout, and this redraw uses the new size.
        if (w != oldW || h != oldH) {
            val batteryTextWidth = batteryTextRect.width()
            val hasIcon = level == BatteryLevel.VERY_LOW || charging || powerSaving
            val batteryWidth = batteryTextWidth + if (hasIcon) iconSize + imageGap else 0
            drawBattery(batteryWidth, hasIcon)
        }
    }

    /**
     * Dark mode applies to the slideshow and music pages, and to the daily-info page only in
     * sequential TYPE4 mode; force turns it on for any page. The stored status is then redrawn.
     */
    fun setPage(page: Page, force: Boolean) {
        darkMode =
            (page == Page.SlideShowPage || page == Page.MusicPage || (page == Page.DailyInfoPage &&
                    DailyBoardSettings.getSequentiallyType() == Constant.Sequentially.Type.TYPE4 &&
                    DailyBoardSettings.getDailyInformationType() == Constant.DailyInfo.Type.SEQUENTIALLY)
                    ) || force
        setBatteryStatus(percent, charging, showPercentText)
    }

    /**
     * Empty when the percent text is hidden, so its width adds nothing to the battery width.
     */
    private val batteryTextRect: Rect
        get() {
            if (!showPercentText) return Rect()
            val text = percent.toString()
            val rect = Rect()
            textPaint.getTextBounds(text, 0, text.length, rect)
            return rect
        }

    /**
     * Formats with the first configured locale, so the digits may be localized.
     */
    private val batteryValueText: String
        get() = NumberFormat.getInstance(resources.configuration.locales[0]).format(percent)

    fun drawBatteryIcon(colorRes: Int, canvas: Canvas, resId: Int, batteryWidth: Int) {
        val vectorDrawable = ContextCompat.getDrawable(context, resId) as VectorDrawable
        val bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888)
        // Centers a block of batteryWidth inside the view and places the icon at its start edge.
        // With width 100, batteryWidth 40 and iconSize 16, LTR gives left 30, and RTL gives 100 -
        // 30 - 16 = 54, ending at the block's right edge of 70.
        val left = if (isRtl(context)) width - (width - batteryWidth) / 2 - iconSize else (width - batteryWidth) / 2
        val top = (height - iconSize) / 2
        vectorDrawable.setBounds(left, top, iconSize + left, iconSize + top)
        vectorDrawable.setTint(resources.getColor(colorRes, null))
        vectorDrawable.draw(canvas)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
    }

    /**
     * Renders into a new view-sized bitmap on every call. Bitmap.createBitmap rejects a zero width
     * or height, which is why callers check for a laid-out size first.
     */
    fun drawBattery(batteryWidth: Int, hasIcon: Boolean) {
        HomeModeLog.logInfo(TAG, "updateBatteryInfo : $width")
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val batteryPaint: Paint = if (darkMode) {
            when (level) {
                BatteryLevel.FULL -> darkRemainFullPaint
                BatteryLevel.VERY_LOW -> lowPaint
                else -> darkRemainNormalPaint
            }
        } else {
            when (level) {
                BatteryLevel.FULL -> lightRemainFullPaint
                BatteryLevel.VERY_LOW -> lowPaint
                else -> lightRemainNormalPaint
            }
        }

        val usedPaint = if (darkMode) darkUsedPaint else lightUsedPaint

        HomeModeLog.logInfo(TAG, "updateBackground = $width")

        // Fill edge: width 200 at 37 percent gives 74.
        val right = width * percent * 0.01f

        canvas.drawRoundRect(
            0f, 0f, width.toFloat(), height.toFloat(), height * 0.5f, height * 0.5f, backgroundPaint
        )

        // Mirrors around the center so the fill grows from the right edge; the matching restore
        // follows the two bar draws.
        if (isRtl(context)) {
            canvas.save()
            canvas.scale(-1f, 1f, width / 2f, height / 2f)
        }
        canvas.drawRect(0f, 0f, right + 1, height.toFloat(), batteryPaint)
        // Drawn after the fill, so it covers the extra pixel that the fill reaches past right.
        canvas.drawRect(right, 0f, width.toFloat(), height.toFloat(), usedPaint)

        if (isRtl(context)) {
            canvas.restore()
        }

        val iconColor = if (darkMode) {
            ColorIds.action_bar_icon_tint_dark
        } else {
            ColorIds.action_bar_icon_tint_light
        }

        // At most one icon is drawn: charging first, then power saving, then very low, matching
        // the hasIcon test.
        if (charging) {
            drawBatteryIcon(iconColor, canvas, DrawableIds.battery_charging, batteryWidth)
        } else if (powerSaving) {
            drawBatteryIcon(iconColor, canvas, DrawableIds.battery_powersavingmode, batteryWidth)
        } else if (level == BatteryLevel.VERY_LOW) {
            drawBatteryIcon(iconColor, canvas, DrawableIds.battery_warning, batteryWidth)
        }

        if (showPercentText) {
            val text = batteryValueText
            // The baseline sits at half the height plus half the sample text height: height 40 and
            // textHeight 20 give y = 30.
            val y = height / 2f + textHeight / 2f
            var x = 0f
            if (isRtl(context)) {
                // x is the start of the text after the icon. With width 100, batteryWidth 40,
                // iconSize 16 and imageGap 4, LTR gives 30 + 20 = 50 left-aligned, and RTL gives
                // 70 - 20 = 50 right-aligned.
                x = width - (width - batteryWidth) / 2f
                if (hasIcon) x -= iconSize.toFloat() + imageGap
                textPaint.textAlign = Paint.Align.RIGHT
            } else {
                x = (width - batteryWidth) / 2f
                if (hasIcon) x += iconSize.toFloat() + imageGap
                textPaint.textAlign = Paint.Align.LEFT
            }
            canvas.drawText(text, x, y, textPaint)
        }

        setBackground(BitmapDrawable(resources, bitmap))
    }

    /**
     * status is the charging flag.
     */
    fun setBatteryStatus(percent: Int, status: Boolean, percentText: Boolean) {
        HomeModeLog.logInfo(TAG, "percent $percent")
        this.percent = percent
        this.charging = status
        showPercentText = percentText
        contentDescription = context.getString(Strings.battery_status, this.percent)
        // 96 and up is FULL, 16 to 95 is NORMAL, 5 to 15 is LOW, and below 5 is VERY_LOW.
        level = if (this.percent >= 96) {
            BatteryLevel.FULL
        } else if (this.percent >= 16) {
            BatteryLevel.NORMAL
        } else if (this.percent >= 5) {
            BatteryLevel.LOW
        } else {
            BatteryLevel.VERY_LOW
        }

        if (measuredWidth > 0 && measuredHeight > 0) {
            val batteryTextRect = batteryTextRect
            val hasIcon = level == BatteryLevel.VERY_LOW || status || powerSaving
            var batteryWidth = batteryTextRect.width()

            if (hasIcon) {
                batteryWidth += iconSize + imageGap
            }

            // Side padding on both sides plus the content, never below minWidth. The layout params
            // change only when this differs from the current width.
            var layoutWidth = sidePadding * 2 + batteryWidth
            if (layoutWidth < minWidth) {
                layoutWidth = minWidth
            }
            if (layoutWidth != this.width) {
                val layoutParams = this.layoutParams
                layoutParams.width = layoutWidth
                setLayoutParams(layoutParams)
            }
            // Draws at the current width right away; the layout listener redraws after any resize.
            drawBattery(batteryWidth, hasIcon)
        } else {
            // Without a measured size nothing can be drawn, so any old background is dropped.
            setBackground(null)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is paired with removal on detach, so a detached view gets no preference or
        // layout callbacks.
        PrefRepository.addListener(this, "low_power")
        addOnLayoutChangeListener(layoutChangeListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        PrefRepository.removeListener(this)
        removeOnLayoutChangeListener(layoutChangeListener)
    }

    override fun onPrefChanged(prefKey: String) {
        if ("low_power" == prefKey) {
            powerSaving = com.bumptech.glide.c.isPowerSavingMode()
            HomeModeLog.logInfo(TAG, "onPrefRepositoryChanged $powerSaving")
            setBatteryStatus(this.percent, this.charging, this.showPercentText)
        }
    }

    companion object {
        private const val TAG = "BatteryLayout"
    }

    init {
        // Height of a two-digit sample, used to center the percent text vertically
        textHeight = -1f
        val rect = Rect()
        // textPaint is already set here because property initializers and init blocks run in
        // declaration order.
        textPaint.getTextBounds("11", 0, 2, rect)
        textHeight = rect.height().toFloat()
    }
}
