/*
 * Shows clock, weather and calendar content one at a time. Each shown content goes into one of two
 * containers, "back" and "front", which take turns. When a content's load animation ends, the
 * listener calls onContentAnimationEnd, which moves to the next supported content in the other
 * container. Activating the page shows an error snackbar for each unsupported content and starts
 * from the first supported one. Deactivating, detaching or changing layer first runs hideInfo,
 * which hides every content and resets both indices. currentInfoIndex is -1 when no content is
 * supported, and nothing is then shown.
 */
package com.samsung.android.homemode.ui.pages

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.log.HomeModeLog
import app.resources.AttrIds
import app.resources.ColorIds
import app.resources.Layout
import app.resources.StyleableIds
import app.resources.ViewIds
import calendar.widget.SequentialType1CalendarLayout
import com.samsung.android.homemode.infra.utils.SnackbarUtils
import com.samsung.android.homemode.ui.interfaces.PageEnvironment
import com.samsung.android.homemode.ui.interfaces.TouchInterceptor
import com.samsung.android.homemode.ui.widget.clock.SequentialType1ClockLayout
import ui.widget.BaseHomeView
import weather2.WeatherLayout

class SequentiallyPageType1Layout(context: Context) : FrameLayout(context),
    PageEnvironment, TouchInterceptor {

    /**
     * The order is fixed in init: clock, weather, calendar; the indices below refer to this order.
     */
    private val contents = ArrayList<BaseHomeView>()

    private var currentInfoIndex: Int = 0
    /**
     * This value alternates between 0 and 1 and picks the container through nextParent.
     */
    private var currentParentIndex: Int = 0

    /**
     * Scans forward with wrap-around and checks the current index last. For example, with 3
     * contents and current 2 it checks 0, 1, then 2; it returns -1 if none is supported.
     */
    private val nextInfoIndex: Int
        get() {
            var index = currentInfoIndex

            val contentSize  = contents.size
            for (i in 0 until contentSize) {
                index = (index + 1) % contents.size
                val infoLayout = contents[index]
                val supported = infoLayout.isSupported()

                if (supported) {
                    return index
                }
            }

            return -1
        }

    /**
     * Scans backward with wrap-around: with current 0 and 3 contents it checks 2, 1, then 0.
     */
    private val prevInfoIndex: Int
        get() {
            val contentSize  = contents.size

            for (i in 1..contentSize) {
                var index = currentInfoIndex - i
                if (index < 0) {
                    index += contentSize
                }

                val infoLayout = contents[index]
                val supported = infoLayout.isSupported()

                if (supported) {
                    return index
                }
            }

            return -1
        }

    private val nextParent: ViewGroup
        get() {
            // An even index gives the back container and an odd one gives the front; this is the
            // container showInfo fills next.
            return if (currentParentIndex % 2 == 0) {
                requireViewById<ViewGroup>(ViewIds.back)
            } else {
                requireViewById<ViewGroup>(ViewIds.front)
            }
        }

    private val nextParentIndex: Int
        get() {
            // Any value other than 0 maps to 0, so the index flips between 0 and 1.
            return if (currentParentIndex == 0) 1 else 0
        }

    init {
        // inflate layout
        inflate(context, Layout.layout_sequential_type1, this)

        contents.clear()
        contents.add(SequentialType1ClockLayout(context))
        contents.add(WeatherLayout(context))
        contents.add(SequentialType1CalendarLayout(context))

        // Starts at the first supported content, or -1 if there is none.
        initContentsIndex()
    }

    // Calls back onContentAnimationEnd when the shown content has finished
    private val contentAnimationListener = PageCallbackListener(this, 1)

    override fun getEnvironmentContext(): Context {
        return context
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        HomeModeLog.logInfo(TAG, "onAttachedToWindow")

        setBackgroundColor(context.theme)
    }

    override fun onDetachedFromWindow() {
        HomeModeLog.logInfo(TAG, "onDetachedFromWindow")

        // Contents are hidden before reset so they stop being active first.
        hideInfo()

        for (infoLayout in contents) {
            infoLayout.reset()
        }

        super.onDetachedFromWindow()
    }

    override fun applyTheme(theme: Resources.Theme) {
        for (child in contents) {
            child.applyTheme(theme)
        }

        setBackgroundColor(theme)
    }

    private fun setBackgroundColor(theme: Resources.Theme) {
        val value = TypedValue()
        // If the theme attribute does not resolve, the background is left unchanged; otherwise the
        // style's color is used, falling back to the light mode background, and use releases the
        // array after reading.
        if (theme.resolveAttribute(AttrIds.sequentiallyType1Theme, value, true)) {
            val typedArray = context.obtainStyledAttributes(value.resourceId, StyleableIds.SequentiallyPageType1Layout)
            typedArray.use {
                val defaultColor = context.getColor(ColorIds.light_mode_background)
                setBackgroundColor(it.getColor(StyleableIds.SequentiallyPageType1Layout_sequentiallyPageBackgroundColor, defaultColor))
            }
        }
    }

    override fun onLayerChanged(layer: Int) {
        for (child in contents) {
            child.onLayerChanged(layer)
        }

        // An active page restarts the sequence with content 0; the gone argument is only logged by
        // showInfo.
        if (isActivated) {
            val prev = currentInfoIndex
            hideInfo()
            showInfo(0, prev)
        }
    }

    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)

        HomeModeLog.logDebug(TAG, "setActivated isActivated : $activated")

        if (activated) {
            // show the error message of each content that is not supported
            for (infoLayout in contents) {
                if (infoLayout.isSupported()) {
                    continue
                }

                // -1 means the content has no error message to show.
                infoLayout.getErrorStringID().let {
                    if (it != -1) {
                        SnackbarUtils.showShort(this@SequentiallyPageType1Layout, context.getString(it))
                    }
                }
            }

            hideInfo()
            // hideInfo has just reset currentInfoIndex to the first supported content, so the
            // sequence starts from there.
            showInfo(currentInfoIndex, prevInfoIndex)
        } else {
            hideInfo()
        }
    }
    // TouchInterceptor


    override fun onFling(velocityX: Float, velocityY: Float): Boolean {
        // Fling handling goes to the content that is currently shown.
        val infoLayout = contents[currentInfoIndex]
        return infoLayout.onFling(velocityX, velocityY)
    }

    private fun setCurrentParentIndex(index: Int) {
        HomeModeLog.logDebug(TAG, "setCurrentParentIndex index : $index")

        currentParentIndex = index
    }

    private fun hideInfo() {
        HomeModeLog.logInfo(TAG, "hideInfo")

        for (child in contents) {
            // Each content is either started with start2 or stopped, depending on
            // isAnimationEnabled, before it is refreshed and hidden.
            if (com.bumptech.glide.c.isAnimationEnabled()) {
                child.start2()
            } else {
                child.stop()
            }
            child.refresh()
            child.visibility = View.GONE
            child.isActivated = false
        }

        // Resets the content index and sends the next show to the back container.
        initContentsIndex()
    }

    private fun initContentsIndex() {
        val contentIndex = contents.indexOfFirst {
            it.isSupported()
        }

        HomeModeLog.logDebug(TAG, "initContentsIndex contents index : $contentIndex, contentList.size : ${contents.size}")

        currentInfoIndex = contentIndex
        setCurrentParentIndex(0)
    }

    private fun showInfo(show: Int, gone: Int) {
        HomeModeLog.logInfo(TAG, "showInfo show : $show gone : $gone")

        // -1 means no supported content, so both containers keep what they hold.
        if (show == -1) {
            return
        }

        val infoLayout = contents[show]
        // A view can have only one parent, so the content is taken out of its earlier container
        // before it is added here.
        infoLayout.parent?.let {
            (it as ViewGroup).removeView(infoLayout)
        }

        val parent = nextParent
        // Bringing the container forward draws the new content over the other container, which
        // still shows the previous one.
        parent.bringToFront()
        parent.removeAllViews()
        parent.addView(infoLayout)

        infoLayout.visibility = View.VISIBLE
        infoLayout.isActivated = true
        // The listener calls onContentAnimationEnd once this content has finished, which continues
        // the cycle.
        infoLayout.load(contentAnimationListener)
    }

    fun onContentAnimationEnd() {
        HomeModeLog.logInfo(TAG, "onContentAnimationEnd")

        // The index and container advance before showInfo. For example, from content 0 in
        // container 0 (back), content 1 goes into container 1 (front).
        currentInfoIndex = nextInfoIndex
        setCurrentParentIndex(nextParentIndex)
        showInfo(currentInfoIndex, prevInfoIndex)
    }

    companion object {
        private const val TAG = "SequentiallyPageType1Layout"
    }
}
