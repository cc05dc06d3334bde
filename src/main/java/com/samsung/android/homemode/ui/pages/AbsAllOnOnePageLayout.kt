/*
 * Provides a base RelativeLayout for "all on one" pages. It registers for schedule changes while
 * attached, takes its background colour from the current theme, and runs a timed fade and move
 * animation only while the page is activated. Subclasses inflate the views and assign
 * contentArray, fadeOutImageView and containerLayout. The base rebuilds them with inflateLayout
 * then layoutContent when the orientation changes, and calls layoutContent again when the schedule
 * changes. Activation drives startAnimation and stopAnimation. The first builds the animators and
 * posts startRunnable 20 seconds later on the main-thread handler; the second cancels that and
 * resets the container.
 */
package com.samsung.android.homemode.ui.pages

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.samsung.android.homemode.ui.interfaces.PageEnvironment
import com.samsung.android.homemode.ui.utils.isMultiWindowMode
import app.log.HomeModeLog
import app.settings2.PrefRepository
import app.resources.AttrIds
import app.resources.ColorIds
import app.resources.StyleableIds
import app.schedule.widget.ScheduleChangeListener
import java.util.Random

abstract class AbsAllOnOnePageLayout(context: Context) : RelativeLayout(context),
    PageEnvironment, ScheduleChangeListener {

    /**
     * Must be assigned before applyTheme or onLayerChanged runs, or Kotlin throws
     * UninitializedPropertyAccessException. Only the elements that implement PageEnvironment
     * receive the theme and orientation forwarding.
     */
    lateinit var contentArray: Array<View>
    /**
     * startAnimation fades this view's alpha from 1 to 0 over 450 ms, and the end listener (type
     * 0) recycles its bitmap.
     */
    lateinit var fadeOutImageView: ImageView
    /**
     * Fades from 0 to 1 over 500 ms; stopAnimation restores alpha 1 and zero translation on it.
     */
    lateinit var containerLayout: ConstraintLayout

    var reverse: Boolean = false
    /**
     * Reset to 0 by stopAnimation; nothing here advances it.
     */
    var animationStep: Int = 0
    var fadeInAnimator: ObjectAnimator? = null
    var fadeOutAnimator: ObjectAnimator? = null
    val logTag: String = "AllOnOnePageMonthlyLayout"

    var movingArea: IntArray = IntArray(4)
    /**
     * Main-looper handler, so both runnables run on the UI thread; stopAnimation removes both.
     */
    val moveHandler = Handler(Looper.getMainLooper())
    val startRunnable: MovingLayoutRunnable =
        MovingLayoutRunnable(this, startMovingLayoutMessage)
    val stopRunnable: MovingLayoutRunnable =
        MovingLayoutRunnable(this, stopMovingLayoutMessage)
    val random = Random()
    /**
     * Captured once at construction; onLayerChanged compares against it so that a repeated
     * orientation value rebuilds nothing.
     */
    private var orientation: Int = context.resources.configuration.orientation
    /**
     * Holds the count last passed to onScheduleChanged.
     */
    var eventCount: Int = 0

    abstract fun inflateLayout()
    abstract fun initLayout()
    protected abstract fun layoutContent()
    abstract fun refreshContent()
    /**
     * Called with this on attach and with null before views are removed during an orientation
     * rebuild.
     */
    protected abstract fun setScheduleChangedListener(listener: ScheduleChangeListener?)

    override fun getEnvironmentContext(): Context = context

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Cleared on detach, so a page shown again registers for schedule changes again.
        setScheduleChangedListener(this)
        val theme = context.theme
        setBackgroundColor(theme)
        // Read again on every attach, defaulting to false when the preference is absent.
        reverse =
            PrefRepository.sharedPref.getBoolean("DailyBoardPrefs", "is_reverse_scene_allonone", false)
        HomeModeLog.logInfo(
            logTag, "onAttachedToWindow - reverse : $reverse"
        )
    }

    override fun onDetachedFromWindow() {
        // Deactivating before super runs stopAnimation, so pending runnables are removed and the
        // container is reset before the view leaves the window.
        setActivated(false)
        super.onDetachedFromWindow()
    }

    final override fun applyTheme(theme: Resources.Theme) {
        // apply themes of sub views
        contentArray.filterIsInstance<PageEnvironment>().forEach { child ->
            child.applyTheme(theme)
        }
        // The page background is recoloured after the children so both follow the same theme.
        setBackgroundColor(theme)
    }

    final override fun onLayerChanged(newOrientation: Int) {
        // For example, a stored orientation of 1 and a newOrientation of 1 returns here with no
        // rebuild.
        if (orientation == newOrientation) {
            HomeModeLog.logDebug(
                logTag,
                "onOrientationChanged() orientation is same as before. do nothing."
            )
            return
        }
        HomeModeLog.logInfo(logTag, "onOrientationChanged : $newOrientation")
        orientation = newOrientation
        // Animation and children are stopped before the views are removed; after reinflation the
        // children take the page's current activation, and startAnimation returns early if the
        // page is inactive.
        stopAnimation()
        setActivatedOfChild(false)
        setScheduleChangedListener(null)
        removeAllViews()
        inflateLayout()
        layoutContent()
        setActivatedOfChild(isActivated)
        startAnimation()
        // Forwarded to the contentArray as it stands after the rebuild.
        contentArray.filterIsInstance<PageEnvironment>()
            .forEach { it.onLayerChanged(newOrientation) }
    }

    private fun setBackgroundColor(theme: Resources.Theme) {
        val value = TypedValue()
        // If the theme lacks this attribute, the background is left unchanged.
        if (theme.resolveAttribute(
                AttrIds.allOnOnePageTheme, value, true
            )
        ) {
            val themeId = value.resourceId
            context.obtainStyledAttributes(themeId, StyleableIds.AbsAllOnOnePageLayout).use { array ->
                val backgroundColor = array.getColor(
                    StyleableIds.AbsAllOnOnePageLayout_allOnOnePageBackgroundColor, context.getColor(
                        ColorIds.light_mode_background
                    )
                )
                setBackgroundColor(backgroundColor)
            }
        }
    }

    override fun setActivated(activated: Boolean) {
        // super runs first, so isActivated already holds the new value when startAnimation checks
        // it.
        super.setActivated(activated)

        // START/STOP ANIMATION
        HomeModeLog.logInfo(
            logTag, "setActivated() : activated = $activated"
        )
        if (activated) {
            startAnimation()
        } else {
            stopAnimation()
        }
    }

    protected fun startAnimation() {
        HomeModeLog.logInfo(
            logTag, "startAnimation"
        )
        val isActivated = isActivated
        if (!isActivated) {
            HomeModeLog.logDebug(
                logTag,
                "startAnimation() : page is not activated. so do not start animation"
            )
            return
        }
        if (isMultiWindowMode()) {
            HomeModeLog.logDebug(
                logTag,
                "startAnimation() : do not start animation in multi window mode"
            )
            return
        }
        // The animators are only built here, not started; each call replaces the previous
        // references.
        this.fadeOutAnimator =
            ObjectAnimator.ofPropertyValuesHolder(
                fadeOutImageView,
                PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f)
            ).setDuration(450L)
                .also { it.addListener(PageAnimatorListener(0, this)) }
        this.fadeInAnimator = ObjectAnimator.ofPropertyValuesHolder(
            containerLayout,
            PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f),
        ).setDuration(500L)
        // Removing before posting keeps a single pending start, rescheduled 20 seconds after the
        // latest call.
        moveHandler.removeCallbacks(startRunnable)
        moveHandler.postDelayed(startRunnable, 20_000L)
    }

    protected fun stopAnimation() {
        HomeModeLog.logInfo(
            logTag, "stopAnimation"
        )
        moveHandler.removeCallbacks(startRunnable)
        moveHandler.removeCallbacks(stopRunnable)
        // Cleared only when running; a finished animator stays referenced until the next
        // startAnimation replaces it.
        fadeOutAnimator?.let {
            if (it.isRunning) {
                it.cancel()
                fadeOutAnimator = null
            }
        }
        fadeInAnimator?.let {
            if (it.isRunning) {
                it.cancel()
                fadeInAnimator = null
            }
        }
        animationStep = 0
        if (containerLayout.alpha != 1f) {
            containerLayout.alpha = 1f
        }
        containerLayout.translationX = 0f
        containerLayout.translationY = 0f
    }

    private fun setActivatedOfChild(activated: Boolean) {
        for (i in 0 until childCount) {
            val view: View = getChildAt(i) ?: continue
            view.isActivated = activated
        }
    }

    companion object {
        /**
         * Codes passed to MovingLayoutRunnable: 0 for startRunnable and 1 for stopRunnable.
         */
        const val startMovingLayoutMessage = 0

        const val stopMovingLayoutMessage = 1
    }

    final override fun onScheduleChanged(i: Int) {
        HomeModeLog.logInfo(
            logTag,
            "onScheduleChanged() - eventCount : $i"
        )
        eventCount = i
        // Stopping before layoutContent resets the container's alpha and translation;
        // startAnimation then restarts the 20 second timer only if the page is activated and not
        // in multi-window mode.
        stopAnimation()
        layoutContent()
        startAnimation()
    }
}
