/*
 * Moves the container's ViewPager2 to the page at this tab's index when the tab is clicked.
 */
package com.samsung.android.homemode.ui.pages

import android.view.View
import androidx.viewpager2.widget.ViewPager2

class ViewPagerTabClickListener(val owner: ViewPagerContainer, val index: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val vpc: ViewPagerContainer = this.owner
        (vpc.binding.target as ViewPager2).setCurrentItem(this.index)
    }
}
