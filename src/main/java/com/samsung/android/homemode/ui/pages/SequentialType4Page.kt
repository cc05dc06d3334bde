/*
 * Cycles a full-screen page through clock, weather, date and calendar views, showing one supported
 * view at a time. hideContents resets every view and picks the first supported index. showInfo
 * hides one index, shows another, runs a slow alternating scale animation and loads the view with
 * the shared callback listener. advance steps to the next supported index. On activation, on
 * layout changes and whenever the cycle wraps back to the clock, the content is shifted by a
 * random offset. currentIndex, the scaleUp toggle and the running jumpAnimator carry state between
 * these calls.
 */
package com.samsung.android.homemode.ui.pages

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.TypedValue
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.bumptech.glide.c
import app.log.HomeModeLog
import com.samsung.android.homemode.R
import com.samsung.android.homemode.infra.utils.SnackbarUtils
import com.samsung.android.homemode.ui.interfaces.PageEnvironment
import com.samsung.android.homemode.ui.interfaces.TouchInterceptor
import com.samsung.android.homemode.ui.utils.isMultiWindowMode
import ui.widget.BaseHomeView
import com.samsung.android.homemode.ui.widget.clock.SequentialType4ClockLayout
import java.security.SecureRandom
import kotlin.math.abs

class SequentialType4Page(context: Context) : FrameLayout(context), PageEnvironment,
    TouchInterceptor {
    /**
     * Order is fixed in init as clock, weather, date, calendar, so index 0 is always the clock.
     */
    private val contentList = mutableListOf<BaseHomeView>()
    private val listener: PageCallbackListener

    private lateinit var contentView: FrameLayout
    /**
     * -1 when no view is supported; set by hideContents and advance.
     */
    private var currentIndex = 0
    private var jumpAnimator: ObjectAnimator? = null
    private var orientation = 0
    /**
     * Flips on each showInfo, so consecutive views alternate between shrinking and growing.
     */
    private var scaleUp = false

    private val portraitBigJumpHeight: Float
    private val landscapeBigJumpWidth: Float
    private val landscapeBigJumpHeight: Float

    init {
        orientation = context.resources.configuration.orientation
        portraitBigJumpHeight = resources.getDimension(R.dimen.page_type4_portrait_big_jump_height)
        landscapeBigJumpWidth = resources.getDimension(R.dimen.page_type4_landscape_big_jump_width)
        landscapeBigJumpHeight =
            resources.getDimension(R.dimen.page_type4_landscape_big_jump_height)

        inflate(getContext(), R.layout.layout_sequential_type4, this)

        contentView = requireViewById(R.id.content_daily_info_type4)
        contentList.clear()
        contentList.add(requireViewById(R.id.clock_view_type4))
        contentList.add(requireViewById(R.id.weather_view_type4))
        contentList.add(requireViewById(R.id.date_view_type4))
        contentList.add(requireViewById(R.id.calendar_view_type4))

        applyTheme(context.theme)

        listener = PageCallbackListener(this, 3)
    }

    /**
     * Landscape moves on both axes within the configured width and height; portrait keeps x at 0
     * and moves only vertically. The dimensions are truncated with toInt before use.
     */
    private fun getBigJumpArea(): FloatArray {
        return if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            floatArrayOf(
                randomOffset((-landscapeBigJumpWidth).toInt(), landscapeBigJumpWidth.toInt()),
                randomOffset((-landscapeBigJumpHeight).toInt(), landscapeBigJumpHeight.toInt())
            )
        } else {
            floatArrayOf(
                0F,
                randomOffset((-portraitBigJumpHeight).toInt(), portraitBigJumpHeight.toInt())
            )
        }
    }

    /**
     * Checks the indices after currentIndex in wrap-around order, ending with currentIndex itself;
     * with 4 views and currentIndex 3 the order is 0, 1, 2, 3. Returns -1 if none is supported.
     */
    private fun getNextInfoIndex(): Int {
        val count = contentList.size
        var index = currentIndex

        for (i in 0 until count) {
            index += 1
            index %= count

            if (contentList[index].isSupported()) {
                return index
            }
        }

        return -1
    }

    /**
     * Backward counterpart of getNextInfoIndex: with 4 views and currentIndex 0 it checks 3, 2, 1,
     * then 0.
     */
    private fun getPrevInfoIndex(): Int {
        val count = contentList.size

        for (i in 1..count) {
            var index = currentIndex - i
            if (index < 0) index += count

            if (contentList[index].isSupported()) {
                return index
            }
        }

        return -1
    }

    /**
     * Children get the theme first. The background color then comes from the theme's
     * sequentiallyType4Theme style, falling back to the light-mode color when that style lacks the
     * entry. Without the theme attribute the background is left unchanged.
     */
    override fun applyTheme(theme: Resources.Theme) {
        for (view in contentList) {
            view.applyTheme(theme)
        }

        val fromAttr = TypedValue()
        if (theme.resolveAttribute(R.attr.sequentiallyType4Theme, fromAttr, true)) {
            context.obtainStyledAttributes(
                fromAttr.resourceId,
                R.styleable.SequentiallyPageType4Layout
            )
                .apply {
                    val color = getColor(
                        R.styleable.SequentiallyPageType4Layout_sequentiallyPageType4BackgroundColor,
                        context.getColor(R.color.light_mode_background_type4)
                    )
                    recycle()

                    setBackgroundColor(color)
                }
        }
    }

    override fun onFling(x: Float, y: Float): Boolean {
        return contentList[currentIndex].onFling(x, y)
    }

    private fun applyBigJump() {
        if (isMultiWindowMode()) return

        val area: FloatArray = getBigJumpArea()

        contentView.translationX = area[0]
        contentView.translationY = area[1]
    }

    /**
     * Every view is reset and hidden before currentIndex is chosen, so the next showInfo starts
     * from a blank state.
     */
    private fun hideContents() {
        HomeModeLog.logInfo(TAG, "hideInfo")

        for (view in contentList) {
            if (c.isAnimationEnabled()) {
                view.start2()
            } else {
                view.stop()
            }
            view.refresh()
            view.visibility = GONE
            view.isActivated = false
        }

        jumpAnimator?.cancel()

        var nIndex: Int = -1
        for (index in contentList.indices) {
            if (contentList[index].isSupported()) {
                nIndex = index
                break
            }
        }
        HomeModeLog.logDebug(
            TAG,
            "initContentsIndex contents index : $nIndex , parent index : 0 , mContentList.Size : ${contentList.size}"
        )

        currentIndex = nIndex
    }

    override fun getEnvironmentContext(): Context {
        return context
    }


    /**
     * A show index of -1 means nothing is supported and nothing changes. The hide runs before the
     * show, so when both indices are equal the view still ends up visible.
     */
    private fun showInfo(show: Int, gone: Int) {
        HomeModeLog.logInfo(
            TAG,
            "showInfo show : $show gone : $gone"
        )

        if (show == -1) return

        val hide: BaseHomeView = contentList[gone]
        hide.visibility = GONE
        hide.isActivated = false

        val view: BaseHomeView = contentList[show]
        view.visibility = VISIBLE
        view.isActivated = true

        if (!isMultiWindowMode()) {
            val duration: Long =
                if (view is SequentialType4ClockLayout) 30000 else 20000

            // The target scale comes from the old toggle and the start scale from the new one.
            // With scaleUp false the view starts at 1.03 and shrinks to 1 over the duration; the
            // next call starts at 1 and grows to 1.03.
            val fScaleValue =
                if (scaleUp) 1.03f else 1f
            scaleUp = !scaleUp

            view.scaleX = if (scaleUp) 1.03f else 1f
            view.scaleY = if (scaleUp) 1.03f else 1f
            jumpAnimator = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat(SCALE_X, fScaleValue),
                PropertyValuesHolder.ofFloat(SCALE_Y, fScaleValue)
            ).apply {
                setDuration(duration)
                interpolator = LinearInterpolator()
            }

            jumpAnimator?.start()
        }

        view.load(listener)
    }

    override fun onDetachedFromWindow() {
        HomeModeLog.logInfo(TAG, "onDetachedFromWindow")
        hideContents()

        contentList.forEach { view ->
            view.reset()
        }

        super.onDetachedFromWindow()
    }

    /**
     * When the page is active, it restarts from a fresh state and shows index 0, the clock, at a
     * new random offset.
     */
    override fun onLayerChanged(orientation: Int) {
        this.orientation = orientation
        contentList.forEach { view ->
            view.onLayerChanged(orientation)
        }

        if (isActivated) {
            hideContents()
            applyBigJump()
            scaleUp = false
            showInfo(0, currentIndex)
        }
    }

    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)

        HomeModeLog.logInfo(TAG, "setActivated isActivated : $activated")
        if (activated) {

            // A short snackbar appears for each unsupported view that supplies an error string; -1
            // means the view has none.
            contentList.forEach { view ->
                if (!view.isSupported()) {
                    val errorStringID = view.getErrorStringID()
                    if (errorStringID != -1) {
                        SnackbarUtils.showShort(
                            this,
                            context.getString(errorStringID)
                        )
                    }
                }
            }
            hideContents()
            applyBigJump()
            scaleUp = false

            // After hideContents, currentIndex is the first supported view. The previous supported
            // index is hidden, which is that same view when only one view is supported.
            showInfo(currentIndex, getPrevInfoIndex())
        } else {
            hideContents()
        }
    }

    companion object {
        private const val TAG = "SequentiallyPageType4Layout"

        /**
         * Returns a value in [val1, val2) when val1 is not positive. For example, val1 -40 and
         * val2 40 give nextInt(80) minus 40, which is -40 to 39. An empty or reversed range gives
         * 0.
         */
        private fun randomOffset(val1: Int, val2: Int): Float {
            return if (val2 <= val1) 0F else (SecureRandom().nextInt(val2 - val1) - abs(val1)).toFloat()
        }

        /**
         * Moves to the next supported view and hides the previous one. Reaching index 0 means the
         * cycle has wrapped, so the content is shifted to a new random place.
         */
        fun advance(page: SequentialType4Page) {
            val prev = page.currentIndex
            page.currentIndex = page.getNextInfoIndex()
            page.showInfo(page.currentIndex, prev)

            if (page.currentIndex == 0) {
                page.applyBigJump()
            }
        }
    }
}
