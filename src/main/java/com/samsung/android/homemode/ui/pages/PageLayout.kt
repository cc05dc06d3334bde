/*
 * Serves as the base view for a board page with a content layer and an optional setting layer
 * stacked above it, and switches between the two. Subclasses supply both layers and the analytics
 * identifiers. addHiddenLayer adds a setting layer that starts out invisible. updateTransition
 * then cross-fades the layers while the user drags, and changeMode runs the fade as an animation
 * handed to PageModeAnimatorListener. setActivated starts a visible period and insertShowEventLog
 * logs its length and clears it, so a show event is logged only when activation comes first.
 */
package com.samsung.android.homemode.ui.pages

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.text.format.DateUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.widget.FrameLayout
import analytics.AppUtils
import com.samsung.android.homemode.ui.interfaces.Page
import com.samsung.android.homemode.ui.interfaces.TouchInterceptor
import com.samsung.android.homemode.ui.utils.GestureListener
import com.samsung.android.homemode.ui.utils.UiUtils
import com.samsung.android.homemode.ui.view.BaseLayout
import app.log.HomeModeLog
import app.resources.AttrIds
import app.resources.ColorIds
import app.resources.InterpolatorIds
import app.resources.StyleIds

abstract class PageLayout(
    context: Context, val page: Page
) : BaseLayout(context), TouchInterceptor, GestureListener {
    /**
     * Millisecond timestamp set by setActivated(true); -1 means no visible period is open, and
     * insertShowEventLog then logs nothing.
     */
    private var showStartTime = -1L

    /**
     * Both updateTransition and changeMode set this as soon as they are called, before the fade
     * finishes.
     */
    var mode: PageMode = PageMode.CONTENT
    abstract fun getContentLayout(): ViewGroup
    abstract fun getSettingLayout(): ViewGroup?

    private val interpolator : Interpolator = AnimationUtils.loadInterpolator(
        context, InterpolatorIds.path_rotate_interpolator
    )

    /**
     * The screen identifier is sent twice: with the screen view log on activation and again with
     * the show event log.
     */
    abstract fun getScreenIDSAParameter(): String
    abstract fun getShowEventIDSAParameter(): String
    abstract fun getSwipeToSAParameter(): String?

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // SRC_OVER draws the overlay colour over the blurred snapshot, so the colour's alpha
        // decides how much of the blur stays visible.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
    }

    /**
     * Pages without a setting layer ignore this call. For example, progress 0.25 gives the content
     * alpha 0.75 and the setting alpha 0.25. A value outside 0..1 leaves both alphas and the mode
     * unchanged.
     */
    fun updateTransition(nextMode: PageMode, progress: Float) {
        val settingLayout = getSettingLayout() ?: return

        // check drag progress in normal range
        if (progress < 0 || progress > 1) {
            return
        }

        // update alpha
        getContentLayout().alpha = 1 - progress
        settingLayout.alpha = progress

        // update setting layout visibility
        this.mode = nextMode
        // The first call of a drag makes the hidden layer visible and activated; later calls only
        // change alpha, and this method never hides it again.
        if (settingLayout.visibility == GONE) {
            settingLayout.isActivated = true
            settingLayout.visibility = VISIBLE
        }
    }

    /**
     * The layer fills the parent and starts as GONE with alpha 0, which is the state
     * updateTransition and changeMode expect before they reveal it.
     */
    fun addHiddenLayer(layout: FrameLayout) {
        layout.layoutParams = FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        layout.visibility = GONE
        layout.alpha = 0.0f
        addView(layout)
    }

    /**
     * Called when the page is left or the board stops.
     */
    open fun onPageReset() {
        // no-op by default
    }

    /**
     * False keeps the container from swiping or flipping away from this page.
     */
    open fun canChangeMode(): Boolean {
        return true
    }

    /**
     * Back press: true when the page consumed it.
     */
    open fun isMoveConsumed(): Boolean {
        return false
    }

    /**
     * Draws contentLayout into an ARGB_8888 bitmap of its current size, blurs it with radius 20,
     * tints it and sets the result as the settings background. The content layout must already be
     * measured, because Bitmap.createBitmap rejects a zero width or height.
     */
    fun applyBlurBackground(
        contentLayout: ViewGroup,
        settingsLayout: ViewGroup,
        shouldApply: Boolean
    ) {
        HomeModeLog.logInfo(page.type, "blurContentView : " + shouldApply)
        if (shouldApply) {
            val bitmap = Bitmap.createBitmap(
                contentLayout.width,
                contentLayout.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            contentLayout.draw(canvas)
            val blurredBitmap = UiUtils.blurBitmap(context, bitmap, 20f)
            val curMainColor = TypedValue()
            // The dark overlay is used only when the page theme attribute resolves to the dark
            // daily info style; any other theme, or none, gets the light overlay.
            val overlayColor = if (context.theme.resolveAttribute(AttrIds.dailyInfoPageLayoutTheme, curMainColor, true)
                && curMainColor.resourceId == StyleIds.Theme_Dark_DailyInfoPage
            ) {
                resources.getColor(ColorIds.daily_info_setting_background_overlay_color_dark, null)
            } else {
                resources.getColor(ColorIds.daily_info_setting_background_overlay_color_light, null)
            }
            paint.color = overlayColor
            Canvas(blurredBitmap).drawPaint(paint)
            settingsLayout.background = BitmapDrawable(context.resources, blurredBitmap)
        } else {
            settingsLayout.background = null
        }
    }

    /**
     * Pages without a setting layer, and modes other than CONTENT or SETTING, return here after
     * logging and leave mode unchanged.
     */
    fun changeMode(nextMode: PageMode) {
        HomeModeLog.logInfo(page.type, "changeMode $nextMode")

        val settingLayout = getSettingLayout() ?: return

        // check page change mode is setting related
        if (nextMode != PageMode.CONTENT && nextMode != PageMode.SETTING) {
            return
        }

        // update mode
        this.mode = nextMode

        val contentView: ViewGroup = getContentLayout()

        // apply alpha animation
        val animator = if (nextMode == PageMode.SETTING) {
            ObjectAnimator.ofFloat(
                settingLayout, View.ALPHA, settingLayout.alpha, 1.0f
            )
        } else {
            ObjectAnimator.ofFloat(
                settingLayout, View.ALPHA, settingLayout.alpha, 0.0f
            )
        }
        animator.interpolator = interpolator
        // Fixed duration of 666 ms. The listener receives the target mode and both layers for when
        // the animation ends.
        animator.duration = 666L
        animator.addListener(
            PageModeAnimatorListener(
                this,
                nextMode,
                settingLayout,
                contentView
            )
        )
        animator.start()
    }

    /**
     * Only activation opens a visible period; deactivation leaves showStartTime untouched until
     * insertShowEventLog closes it.
     */
    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        HomeModeLog.logDebug(page.type, "setActivated : $activated")
        if (activated) {
            AppUtils.insertScreenViewLog(getScreenIDSAParameter())
            showStartTime = System.currentTimeMillis()
        }
    }

    /**
     * Sorts the elapsed time into a bucket by hours, then minutes, then seconds. For example, 45 s
     * is 0 h and 0 min, and since 45 is at least 10 it gives "2". 4 h gives "9", and 72 h or more
     * gives "13".
     */
    fun insertShowEventLog() {
        val endTime = System.currentTimeMillis()
        val duration = endTime - showStartTime
        if (showStartTime != -1L && duration > 0L) {
            val screenIDSAParameter = getScreenIDSAParameter()
            val showEventIDSAParameter = getShowEventIDSAParameter()
            val durationBucket = when (duration / DateUtils.HOUR_IN_MILLIS) {
                0L -> when (duration / DateUtils.MINUTE_IN_MILLIS) {
                    in 0..<1 -> when (duration / 1000) {
                        in 0..<10 -> "1"
                        else -> "2"
                    }

                    in 1..<5 -> "3"
                    in 5..<10 -> "4"
                    in 10..<30 -> "5"
                    else -> "6"
                }

                in 1..<2 -> "7"
                in 2..<3 -> "8"
                in 3..<6 -> "9"
                in 6..<12 -> "10"
                in 12..<24 -> "11"
                in 24..<72 -> "12"
                else -> "13"
            }
            AppUtils.insertSALogWithDetail(
                screenIDSAParameter, showEventIDSAParameter, durationBucket
            )
        }

        // This runs in every case, so a second call with no new activation logs nothing.
        showStartTime = -1L
    }
}
