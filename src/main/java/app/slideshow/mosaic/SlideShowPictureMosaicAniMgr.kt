/*
 * Drives the picture mosaic's animations: it positions an oversized grid layout, a focus image and
 * its blurred backdrop, and schedules animation steps on the main thread. The hosting layout
 * constructs it with those views, then calls startAnimation, stopAnimation, resetFocusView and
 * scheduleNextFlip as activation and slides change. A pass starts only once 49 grid holders exist
 * and each one from index 7 on holds a bitmap; it then posts one of four MosaicAnimationRunnable
 * instances, each built with a reference back to this manager. currentIndex walks shuffledIndices,
 * an order of the 42 picture indices, and findMatchingItemIndex maps an entry back to a grid
 * position.
 */
package app.slideshow.mosaic

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import analytics.BrightnessHandler
import app.callback.MemoAnimatorListener
import app.log.HomeModeLog
import app.resources.AnimatorIds
import app.resources.DimensionIds
import app.resources.InterpolatorIds
import app.resources.ViewIds
import app.resources.ColorIds
import app.settings.CallbackAdapter
import app.settings2.DailyBoardSettings
import com.bumptech.glide.c
import com.samsung.android.homemode.infra.common.Constant.Slideshow.SlideshowOrder
import com.samsung.android.homemode.ui.utils.getMultiWindowSize
import com.samsung.android.homemode.ui.utils.isMultiWindowMode
import com.samsung.android.homemode.ui.utils.isRtl
import com.samsung.android.homemode.ui.utils.UiUtils

class SlideShowPictureMosaicAniMgr(
    val context: Context,
    val mainView: View,
    val mosaicViewAdapter: SlideShowPictureMosaicAdapter,
    val bitmapPool: CallbackAdapter,
    val thumbnailPool: CallbackAdapter
) {
    /**
     * Every delayed step goes through this one handler, so stopAnimation can drop all pending
     * steps with a single removeCallbacksAndMessages(null).
     */
    val mainHandler = Handler(Looper.getMainLooper())
    val pictureMosaicLayout = mainView.requireViewById<FrameLayout>(ViewIds.picture_mosaic_layout)

    val mosaicRecyclerView = mainView.requireViewById<RecyclerView>(ViewIds.recyclerView)
    val focusImage = mainView.requireViewById<ImageView>(ViewIds.focus_image)
    val focusBlurImage = mainView.requireViewById<ImageView>(ViewIds.focus_blur_image)

    val sineInOutInterpolator = AnimationUtils.loadInterpolator(context, InterpolatorIds.sine_in_out_60)

    /**
     * Grid container size in pixels, applied in init; getNextMovingPoint uses how far it exceeds
     * mainView to limit panning.
     */
    val layoutWidth =
        context.resources.getDimensionPixelSize(DimensionIds.slide_show_picture_mosaic_layout_width)
    val layoutHeight =
        context.resources.getDimensionPixelSize(DimensionIds.slide_show_picture_mosaic_layout_height)

    /**
     * Position within shuffledIndices; stopAnimation steps it back by one, wrapping at zero.
     */
    var currentIndex = 0
    /**
     * Holds 0..41 in display order; resetShuffledIndices fills it and shuffles it only for shuffle
     * order.
     */
    val shuffledIndices = ArrayList<Int>()

    /**
     * Read here only by stopAnimation, where it picks the wrap target when currentIndex is 0.
     */
    var reverseOrder = false

    /**
     * The four runnables differ only by the integer passed to MosaicAnimationRunnable;
     * startAnimation posts the first two and scheduleNextFlip the last two.
     */
    val flipRunnable = MosaicAnimationRunnable(this, 0)
    val stepRunnable = MosaicAnimationRunnable(this, 1)
    val immediateRunnable = MosaicAnimationRunnable(this, 2)
    val delayedRunnable = MosaicAnimationRunnable(this, 3)

    /**
     * Kept so stopAnimation can cancel a flip still in progress; flipMosaic replaces it on each
     * call.
     */
    var flipAnimator: Animator? = null
    var mainAnimatorSet: AnimatorSet? = null
    var secondaryAnimatorSet: AnimatorSet? = null
    /**
     * Set once a focus bitmap arrives from the layout; scheduleNextFlip does nothing until it is
     * true.
     */
    var bitmapsLoaded = false

    /**
     * Inflates a new flip-disappear animator on every call instead of reusing flipAnimator; the
     * layout calls this with true when a focus picture's bitmap comes back null.
     */
    fun flipMosaic(isAlbumChanged: Boolean) {
        HomeModeLog.logInfo(TAG, "flipSlideShowMosaic isAlbumChanged : $isAlbumChanged")
        val curAnimator: Animator = AnimatorInflater.loadAnimator(context, AnimatorIds.slideshow_mosaic_layout_flip_disappear_animator)

        curAnimator.setTarget(mosaicRecyclerView)
        curAnimator.addListener(MemoAnimatorListener(this, isAlbumChanged, 2))
        curAnimator.start()

        flipAnimator = curAnimator
    }

    /**
     * Returns the view's drawing rect moved to its window position, or an empty rect for a null
     * view; in multi-window mode the window position is first converted back into unscaled
     * mainView coordinates.
     */
    fun getViewRectInWindow(view: View?): Rect {
        view ?: return Rect()

        val drawingRect = Rect().also { view.getDrawingRect(it) }
        val viewLoc = intArrayOf(0, 0).also { view.getLocationInWindow(it) }

        if (isMultiWindowMode()) {
            val isFreeform = DailyBoardSettings.isFreeformCaptionType()
            val multiwindowBarHeight = context.resources.getDimensionPixelSize(
                if (isFreeform) DimensionIds.multi_window_caption_height else DimensionIds.multi_window_handler_height
            )
            val currentWindowBounds = BrightnessHandler.getCurrentWindowBounds(context)
            val appWidth = currentWindowBounds.width()
            val windowHeight = currentWindowBounds.height()
            // The caption or handler bar takes height from the window, so only the rest is
            // available for content.
            val appHeight = windowHeight - multiwindowBarHeight

            val orientation = context.resources.configuration.orientation
            // A scale other than 1 is used only when the app window is smaller than mainView along
            // the axis the orientation checks; otherwise positions only lose the centering and bar
            // offsets.
            val scale = if ((orientation == Configuration.ORIENTATION_LANDSCAPE && appWidth < mainView.width) ||
                    (orientation == Configuration.ORIENTATION_PORTRAIT && appHeight < mainView.height)
                ) {
                getMultiWindowSize(appWidth, appHeight).scale
            } else {
                1f
            }

            // Map the window location back into the unscaled main view's coordinates
            val scaledWidth = (mainView.width * scale).toInt()
            val scaledHeight = (mainView.height * scale).toInt()
            // The scaled content is centered in the app area, and vertically it also starts below
            // the bar.
            val offsetX = (appWidth - scaledWidth) / 2
            val offsetY = (appHeight - scaledHeight) / 2 + multiwindowBarHeight

            // Example: appWidth 1000, mainView width 2000 and scale 0.5 give scaledWidth 1000 and
            // offsetX 0, so a window x of 400 maps to 800.
            viewLoc[0] = ((viewLoc[0] - offsetX) / scale).toInt()
            viewLoc[1] = ((viewLoc[1] - offsetY) / scale).toInt()
        }

        return drawingRect.also { it.offset(viewLoc[0], viewLoc[1]) }
    }

    /**
     * Returns the smaller ratio, the largest uniform scale at which focusImage still fits inside
     * mainView; mainView 1920x1080 and focusImage 960x720 give 2.0 and 1.5, so 1.5.
     */
    fun getFitScale(): Float {
        val widthScale = mainView.width.toFloat() / focusImage.width.toFloat()
        val heightScale = mainView.height.toFloat() / focusImage.height.toFloat()
        return if (widthScale > heightScale) heightScale else widthScale
    }

    /**
     * Measures focusBlurImage to find the target; selectedView contributes only its own half size,
     * which is subtracted from each coordinate.
     */
    fun getFocusCenterPoint(selectedView: View): Point {
        val windowRect = getViewRectInWindow(focusBlurImage)

        return Point(
            ((windowRect.width() + windowRect.left) / 2.0f - selectedView.width.toFloat() / 2.0f).toInt(),
            ((windowRect.height() + windowRect.top) / 2.0f - selectedView.height.toFloat() / 2.0f).toInt()
        )
    }

    /**
     * Shifts x only for a target in the left half, in landscape, while clock or weather content is
     * shown. The sign flips when exactly one of c.isWeather2ndAreaEnabled() and RTL is true.
     */
    fun adjustXForLayoutDirection(x: Float, centerX: Float): Float {
        var adjustedX = x
        if (centerX < mainView.width / 2.0f && context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (DailyBoardSettings.isContentClock() || DailyBoardSettings.isContentWeather()) {
                // Example: mainView width 2000 and centerX 600 give a shift of 700, added when
                // direction is 1 and subtracted when it is -1.
                val currentX = (mainView.width - centerX) / 2
                val isWeatherOnTwoAreas = c.isWeather2ndAreaEnabled()
                val isRtl = isRtl(context)
                val direction = if (isWeatherOnTwoAreas != isRtl) -1 else 1

                adjustedX += currentX * direction
            }
        }
        return adjustedX
    }

    /**
     * Computes the translation that would bring selectedView's center to the grid's center,
     * clamped so the layout never moves further than its overhang beyond mainView on either side;
     * a null view gives (0, 0).
     */
    fun getNextMovingPoint(selectedView: View?): Point {
        selectedView ?: run {
            HomeModeLog.logInfo(TAG, "getFrameLayoutNextMovingPoint - selectedView is null")
            return Point()
        }

        val halfWidth = layoutWidth.toFloat() / 2.0f
        val halfPositionWidth = selectedView.x + selectedView.width.toFloat() / 2.0f

        val originalX = (halfWidth - halfPositionWidth).toInt()
        val halfHeight = layoutHeight.toFloat() / 2.0f
        val halfPositionHeight = selectedView.y + selectedView.height.toFloat() / 2.0f

        val originalY = (halfHeight - halfPositionHeight).toInt()
        // Example: layoutWidth 2400 and mainView width 1920 give 240; a view centered at x 300
        // asks for 1200 - 300 = 900, which is clamped to 240.
        val positiveX = ((layoutWidth - mainView.width) / 2)
        var currentX = originalX
        if (currentX > positiveX) {
            currentX = positiveX
        }
        if (currentX < -positiveX) {
            currentX = -positiveX
        }

        val positiveY = ((layoutHeight - mainView.height) / 2)
        var currentY = originalY
        if (currentY > positiveY) {
            currentY = positiveY
        }
        if (currentY < -positiveY) {
            currentY = -positiveY
        }

        return Point(currentX, currentY)
    }

    /**
     * Scans grid positions from 7 upward for the item whose index equals the shuffled entry at
     * index, returning 0 when none matches; the first 7 positions hold the placeholder items the
     * layout prepends.
     */
    fun findMatchingItemIndex(index: Int): Int {
        val items = mosaicViewAdapter.items

        for (i in 7..<mosaicViewAdapter.holders.size) {
            if (items[i].index == shuffledIndices[index]) {
                return i
            }
        }
        return 0
    }

    /**
     * Clears both focus images and makes the grid thumbnail whose position is stored in
     * focusImage.tag visible again; hideThumbnail hides that same thumbnail.
     */
    fun restoreThumbnail() {
        UiUtils.recycleImageBitmap(focusImage)
        UiUtils.recycleImageBitmap(focusBlurImage)
        focusImage.visibility = View.INVISIBLE
        focusBlurImage.alpha = 0f

        // The tag is an Int position, set to -1 by init and resetFocusView; when getHolderAt
        // yields null nothing is changed.
        if (focusImage.tag != null) {
            (mosaicViewAdapter.getHolderAt(focusImage.tag as Int))?.also {
                it.pictureImage.visibility = View.VISIBLE
            }
        }
    }

    fun hideThumbnail() {
        if (focusImage.tag != null) {
            (mosaicViewAdapter.getHolderAt(focusImage.tag as Int))?.also {
                it.pictureImage.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Restarts at the first entry with the order 0..41, one entry per picture the layout collects,
     * then shuffles only when the slideshow order setting is SHUFFLE; called from init and
     * releaseResources.
     */
    fun resetShuffledIndices() {
        currentIndex = 0
        shuffledIndices.clear()
        for (i in 0..<42) shuffledIndices.add(i)
        if (DailyBoardSettings.getSlideShowOrder() == SlideshowOrder.SHUFFLE) {
            shuffledIndices.shuffle()
        }
    }

    /**
     * Returns the focus views and grid to rest: bitmaps recycled, grid fully opaque, tag set to -1
     * so no thumbnail is linked, and the layout's position and translation zeroed.
     */
    fun resetFocusView() {
        UiUtils.recycleImageBitmap(focusImage)
        UiUtils.recycleImageBitmap(focusBlurImage)
        mosaicRecyclerView.alpha = 1.0f
        focusImage.tag = -1
        pictureMosaicLayout.x = 0.0f
        pictureMosaicLayout.y = 0.0f
        pictureMosaicLayout.translationX = 0.0f
        pictureMosaicLayout.translationY = 0.0f
    }

    /**
     * Posts the first step after delayMilli only if mainView is activated, the adapter has at
     * least 49 holders, and each holder from 7 on exists and has a bitmap; any failed check logs
     * and posts nothing.
     */
    fun startAnimation(delayMilli: Long) {
        if (mainView.isActivated) {
            if (mosaicViewAdapter.holders.size >= 49) {
                for (i in 7..<mosaicViewAdapter.holders.size) {
                    val viewHolder = mosaicViewAdapter.getHolderAt(i) ?: run {
                        HomeModeLog.logDebug(
                            "SlideShowPictureMosaicViewAdapter",
                            "isBitmapLoadingDone - viewHolder is not ready"
                        )
                        HomeModeLog.logInfo(
                            TAG,
                            "startAnimation() animation is not available to start."
                        )
                        return
                    }

                    if ((viewHolder.pictureImage.drawable as BitmapDrawable).bitmap == null) {
                        HomeModeLog.logDebug(
                            "SlideShowPictureMosaicViewAdapter",
                            "isBitmapLoadingDone - bitmap is not ready"
                        )
                        HomeModeLog.logInfo(
                            TAG,
                            "startAnimation() animation is not available to start."
                        )
                        return
                    }
                }
                // Queued flip and step runnables are removed first, so repeated calls leave at
                // most one pending.
                mainHandler.removeCallbacks(flipRunnable)
                mainHandler.removeCallbacks(stepRunnable)
                // c.isAnimationEnabled() selects flipRunnable when true and stepRunnable
                // otherwise.
                if (c.isAnimationEnabled()) {
                    mainHandler.postDelayed(flipRunnable, delayMilli)
                } else {
                    mainHandler.postDelayed(stepRunnable, delayMilli)
                }
                return
            } else {
                HomeModeLog.logDebug(
                    "SlideShowPictureMosaicViewAdapter",
                    "isBitmapLoadingDone - mItemViewHolderList is not ready"
                )
            }
        }
        HomeModeLog.logInfo(TAG, "startAnimation() animation is not available to start.")
    }

    /**
     * Runs the next step only after a focus bitmap has arrived and while the main animator set is
     * absent or idle: at once when c.isAnimationEnabled() is true, otherwise after 2500 ms.
     */
    fun scheduleNextFlip() {
        if (bitmapsLoaded && (mainAnimatorSet == null || mainAnimatorSet?.isRunning == false)) {
            if (c.isAnimationEnabled()) {
                mainHandler.post(immediateRunnable)
            } else {
                mainHandler.postDelayed(delayedRunnable, 2500L)
            }
        }
    }

    /**
     * Cancels whichever animators are running and drops every queued message on mainHandler.
     */
    fun stopAnimation() {
        HomeModeLog.logDebug(TAG, "stopAnimation()")
        // Unless the secondary set is mid-run, currentIndex moves back one entry; from 0 it goes
        // to 41 when reverseOrder is true, given 42 entries, and stays 0 otherwise.
        if (secondaryAnimatorSet?.isRunning != true) {
            currentIndex = if (currentIndex == 0) {
                if (reverseOrder) shuffledIndices.size - 1 else 0
            } else {
                currentIndex - 1
            }
        }

        mainAnimatorSet?.takeIf { it.isRunning }?.cancel()
        secondaryAnimatorSet?.takeIf { it.isRunning }?.cancel()
        flipAnimator?.takeIf { it.isRunning }?.cancel()

        mainHandler.removeCallbacksAndMessages(null)
    }

    init {
        focusImage.scaleType = ImageView.ScaleType.FIT_CENTER
        focusImage.visibility = View.INVISIBLE
        focusImage.tag = -1
        focusBlurImage.scaleType = ImageView.ScaleType.CENTER_CROP
        focusBlurImage.alpha = 0f
        focusBlurImage.setColorFilter(focusBlurImage.context.getColor(ColorIds.black_20))

        // The grid container takes the resource size and is centered in its parent, so translating
        // it pans within its overhang.
        val layoutParams = FrameLayout.LayoutParams(layoutWidth, layoutHeight, Gravity.CENTER)
        pictureMosaicLayout.layoutParams = layoutParams

        // Seven columns, matching the 7 placeholder items that precede the 42 pictures.
        mosaicRecyclerView.layoutManager = StaggeredGridLayoutManager(
            7,
            StaggeredGridLayoutManager.VERTICAL
        )

        resetShuffledIndices()
    }

    companion object {
        private const val TAG: String = "SlideShowPictureMosaicAniMgr"
    }
}
