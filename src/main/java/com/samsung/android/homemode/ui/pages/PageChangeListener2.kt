/*
 * Reacts to ViewPager2 callbacks for the page container. When the user starts dragging from rest,
 * the page indicator is shown and the owner's zoomRunnable is postponed by 5 seconds. When
 * scrolling settles, the page at the new position is shown and the page left behind is
 * deactivated. While scrolling, the page at the current position and the one after it are prepared
 * once per position, then scaled between 0.9 and 1.0 according to the scroll offset.
 * currentPosition stays -1 until the first onPageSelected.
 */
package com.samsung.android.homemode.ui.pages

import android.view.View
import app.log.HomeModeLog
import me.relex.circleindicator.CircleIndicator3
import androidx.viewpager2.widget.ViewPager2

class PageChangeListener2(private val owner: ViewPagerContainer) : ViewPager2.OnPageChangeCallback() {
    /**
     * These hold the pages prepared for lastPosition and lastPosition + 1 so they can be scaled on
     * each scroll frame.
     */
    private var previousPage: PageLayout? = null
    private var nextPage: PageLayout? = null

    private var lastPosition = 0

    private val minScale: Float = 0.9f
    private val maxScale: Float = 1.0f
    private val scaleRange = this.maxScale - this.minScale

    /**
     * -1 means no page has been committed yet.
     */
    private var currentPosition = -1


    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        HomeModeLog.logDebug(TAG, "onPageScrollStateChanged : $state")

        val previousTouchState = this.owner.touchState
        val runnable = this.owner.zoomRunnable

        // Compares with the stored previous state, which is why touchState is updated only after
        // this block.
        if (previousTouchState == ViewPager2.SCROLL_STATE_IDLE && state == ViewPager2.SCROLL_STATE_DRAGGING) {
            if ((this.owner.binding.source as CircleIndicator3).visibility != View.VISIBLE) {
                (this.owner.binding.source as CircleIndicator3).visibility = View.VISIBLE
            }
            val handler = this.owner.handler
            if (handler != null) {
                handler.removeCallbacks(runnable)
                // Removing first keeps only one pending zoomRunnable, so each drag restarts the
                // 5-second wait.
                handler.postDelayed(runnable, 5000L)
            }
        }

        this.owner.touchState = state

        when (state) {
            ViewPager2.SCROLL_STATE_IDLE -> {
                val handler2 = this.owner.handler
                if (handler2 != null) {
                    handler2.removeCallbacks(runnable)
                    handler2.postDelayed(runnable, 5000L)
                }
                val position = (this.owner.binding.target as ViewPager2).currentItem
                val previous = this.currentPosition

                // A settle on the same page changes nothing, so the page is not shown again.
                if (previous == position) {
                    return
                }

                val pageManager = this.owner.pageLayoutManager
                HomeModeLog.logInfo("PageLayoutManager", "changePage : $position, $previous")
                val nextPage = pageManager.getPageAt(position)
                if (nextPage != null) {
                    HomeModeLog.logDebug("PageLayoutManager", "activatePage : $position")
                    pageManager.showPage(nextPage, null)
                }
                val previousPage = pageManager.getPageAt(previous)
                if (previousPage != null) {
                    HomeModeLog.logInfo("PageLayoutManager", "deactivatePage : $previous")
                    // Deactivation comes after the new page is shown.
                    previousPage.isActivated = false
                }
                this.currentPosition = position
            }

            ViewPager2.SCROLL_STATE_DRAGGING -> {
                // Forces the next onPageScrolled to prepare pages again even if the position has
                // not changed.
                this.lastPosition = -1
            }
        }
    }

    override fun onPageScrolled(position: Int, offset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, offset, positionOffsetPixels)
        // Scroll frames that arrive before the owner is ready are ignored.
        if (!this.owner.initialized) {
            return
        }

        // preparePage runs only when the scroll crosses into a new position, not on every frame.
        if (position != this.lastPosition) {
            this.lastPosition = position

            val pageManager = this.owner.pageLayoutManager
            val previousPage = pageManager.getPageAt(position)
            if (previousPage != null) {
                pageManager.preparePage(previousPage)
            }
            this.previousPage = previousPage
            val nextPage = pageManager.getPageAt(this.lastPosition + 1)
            if (nextPage != null) {
                pageManager.preparePage(nextPage)
            }
            this.nextPage = nextPage
        }

        val prePage = this.previousPage
        val prePosition = this.lastPosition
        // Once the block above has run, lastPosition equals position, so the current page shrinks
        // as the offset grows: offset 0.5 gives 1.0 - 0.5 × 0.1 = 0.95.
        val preScale = if (offset == 0.0f) {
            this.maxScale
        } else if (prePosition == position) {
            this.maxScale - (offset * this.scaleRange)
        } else {
            this.minScale + (offset * this.scaleRange)
        }

        if (prePage != null) {
            prePage.scaleX = preScale
            prePage.scaleY = preScale
        }

        val nextPage = this.nextPage
        val nextPosition = this.lastPosition + 1
        var nextScale = this.maxScale

        // At offset 0 the scroll sits exactly on a page, so both pages return to full size.
        if (offset == 0.0f) {
            nextScale = maxScale
        } else {
            // nextPosition is position + 1 here, so the next page grows from 0.9: offset 0.5 gives
            // 0.95, and offset 1 gives 1.0.
            if (nextPosition == position) {
                nextScale -= offset * this.scaleRange
            } else {
                nextScale = this.minScale + (offset * this.scaleRange)
            }
        }

        if (nextPage != null) {
            nextPage.scaleX = nextScale
            nextPage.scaleY = nextScale
        }

    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        HomeModeLog.logDebug(TAG, "onPageSelected $position")

        // Only the first selection is recorded here; later changes are committed when scrolling
        // goes idle.
        if (this.currentPosition == -1) {
            this.currentPosition = position
        }
    }

    companion object {
        private const val TAG = "ViewPagerContainer"
    }
}
