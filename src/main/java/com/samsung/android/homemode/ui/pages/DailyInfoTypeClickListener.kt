/*
 * Marks one row of the daily info settings list as chosen: a click deselects the adapter's
 * previous holder, then records this holder and index on the adapter and selects the target view.
 */
package com.samsung.android.homemode.ui.pages

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DailyInfoTypeClickListener(
    owner: DailyInfoSettingAdapter,
    val holder: DailyInfoViewHolder,
    val target: View,
    val index: Int
) :
    View.OnClickListener {
    val owner: DailyInfoSettingAdapter

    init {
        this.owner = owner
    }

    override fun onClick(v: View) {
        val adapter: DailyInfoSettingAdapter = this.owner
        val holder: DailyInfoViewHolder = this.holder
        val target: View = this.target
        val lastHolder: RecyclerView.ViewHolder? = adapter.selectedHolder
        // Null before the first selection, so there is nothing to deselect.
        if (lastHolder != null) {
            lastHolder.itemView.setSelected(false)
        }
        adapter.selectedHolder = holder
        target.setSelected(true)
        adapter.selectedIndex = this.index
    }
}
