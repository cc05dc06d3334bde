/*
 * Runs one-time layout work for four kinds of views once they have been measured, choosing the
 * handler by the type code given at construction. Each handler casts the view to the class its
 * type code expects. Each handler removes this listener from a view tree observer, so its work
 * runs once per registration.
 */
package app.ui.listeners

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import app.callback.MemoUtils
import app.log.HomeModeLog
import app.settings2.PrefRepository
import app.slideshow.mosaic.SlideShowSingleLayout
import com.bumptech.glide.c
import com.samsung.android.homemode.ui.fragment.dockangle.AngleTextView
import com.samsung.android.homemode.ui.widget.memo.MemoLayout
import com.samsung.android.homemode.ui.widget.weather.SlideShowWeatherLayout

class GlobalLayoutListener(val view: View, val type: Int) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // The type tells which kind of view this listener was registered on
        when (type) {
            0 -> setAngleMenuTextViewGlobalLayout()
            1 -> setMemoGlobalLayout()
            2 -> setMediaGlobalLayout()
            else -> setWeatherGlobalLayout()
        }
    }

    private fun setAngleMenuTextViewGlobalLayout() {
        val textView = view as AngleTextView
        textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val viewGroup = textView.parent as View
        val measuredWidth: Int = viewGroup.width
        // Half the parent's width, e.g. 1080 pixels gives 540f, becomes the dock angle used to
        // reposition the text.
        textView.dockAngle = measuredWidth / 2f
        textView.updatePosition(textView.angle, textView.dockAngle)
    }

    private fun setMediaGlobalLayout() {
        HomeModeLog.logInfo("SlideShowSingleLayout", "onGlobalLayout()")
        val slideShowSingleLayout = view as SlideShowSingleLayout
        // Dropping any pending run before posting keeps just one scheduled task, run 100 ms after
        // this layout.
        slideShowSingleLayout.removeCallbacks(slideShowSingleLayout.pendingTask)
        slideShowSingleLayout.postDelayed(slideShowSingleLayout.pendingTask, 100L)
        slideShowSingleLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    private fun setMemoGlobalLayout() {
        val memoLayout = view as MemoLayout
        // The listener is detached from the image view's observer, so it must have been registered
        // there, not on the memo layout.
        memoLayout.imageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        var imageView = memoLayout.imageView
        val width = memoLayout.imageView.width
        HomeModeLog.logDebug("MemoLayout", "onGlobalLayout, view width : $width")
        // Setup runs only while the layout is attached and activated; otherwise the listener is
        // still gone and this setup is skipped.
        if (memoLayout.isAttachedToWindow && memoLayout.isActivated) {
            memoLayout.imageReady = true
            memoLayout.updateMemoLayoutResource()
            memoLayout.animationController.startJump()
            memoLayout.addOverlayView()
            val context: Context = memoLayout.getContext()
            MemoUtils.jitterPosition(context, memoLayout, imageView)
        }
    }

    private fun setWeatherGlobalLayout() {
        val weatherLayout = view as SlideShowWeatherLayout
        val jumpManager = weatherLayout.presenter.jumpManager
        if (jumpManager != null) {
            jumpManager.firstEntry = PrefRepository.sharedPref.getBoolean("DailyBoardPrefs", "is_first_entry_to_weather", true)
            // On first entry or before the view is sized, the manager's is2ndArea is pushed out;
            // otherwise it is refreshed and big-jump padding applied.
            if (jumpManager.firstEntry || !jumpManager.isViewSized()) {
                c.setWeather2ndAreaEnabled(jumpManager.is2ndArea)
            } else {
                jumpManager.is2ndArea = c.isWeather2ndAreaEnabled()
                val paddingSet = jumpManager.getBigJumpPaddingSet()
                val view = jumpManager.targetView
                if (view != null) {
                    val paddingStart = paddingSet.start
                    val paddingTop = view.paddingTop
                    val paddingEnd = view.paddingEnd
                    val paddingBottom = paddingSet.bottom
                    // Only start and bottom come from the big-jump set; top and end keep the
                    // view's current padding.
                    view.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom)
                }
            }
        }
        weatherLayout.binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
