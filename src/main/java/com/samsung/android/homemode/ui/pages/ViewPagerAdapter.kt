/*
 * Feeds ViewPager2 with one frame per Page entry and puts a newly created PageLayout into that
 * frame on each bind. A PageRunnable is posted once, the first time the initial position is bound.
 */
package com.samsung.android.homemode.ui.pages

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.log.HomeModeLog
import app.resources.Layout
import com.samsung.android.homemode.ui.interfaces.Page

class ViewPagerAdapter(list: List<Page?>, val initialPosition: Int, callback: ViewPagerInitTask) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val pages = ArrayList<Page?>()

    var initialPageDone = false

    val callback: Runnable

    override fun getItemCount(): Int {
        return pages.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        HomeModeLog.logDebug(TAG, "onCreateViewHolder")
        // Inflating without a parent gives no layout params, so MATCH_PARENT is set here;
        // ViewPager2 requires pages that fill it.
        val view = LayoutInflater.from(parent.context).inflate(Layout.view_pager_item, null, false)
            ?: throw NullPointerException("rootView")
        val rootView = view as FrameLayout
        rootView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        return PageViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        HomeModeLog.logDebug(TAG, "onBindViewHolder")
        val viewGroup: ViewGroup = (holder as PageViewHolder).itemView as ViewGroup
        // A recycled frame still holds its previous page, so it is emptied before a new page is
        // created. A null entry in pages throws here.
        viewGroup.removeAllViews()
        viewGroup.addView(PageLayoutFactory.createPage(viewGroup.context, pages[position]!!))
        // initialPageDone makes this fire only once, even if the initial position is bound again
        // later. Posting runs it later on the main thread rather than during binding.
        if (!initialPageDone && position == initialPosition) {
            initialPageDone = true
            viewGroup.post(PageRunnable(1, this))
        }
    }

    /**
     * Runs after the property initializers above, so pages already exists. The callback is stored
     * as a Runnable, which ViewPagerInitTask must therefore be.
     */
    init {
        this.callback = callback
        pages.clear()
        pages.addAll(list)
        notifyDataSetChanged()
    }

    companion object {
        private const val TAG = "ViewPagerAdapter"
    }
}
