/*
 * Spaces the clock-type grid so horizontalMargin is split evenly across each row's columns, and
 * every row after the first gets verticalMargin above it.
 */
package com.samsung.android.homemode.ui.fragment.preference

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ClockTypeItemDecoration(private val preference: ClockTypePreference) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        val position = parent.getChildAdapterPosition(view)
        val spanCount = preference.spanCount
        val column = position % spanCount
        val horizontalMargin = preference.horizontalMargin

        // With spanCount 3 and margin 30, the columns get left/right 0/20, 10/10 and 20/0, so
        // every gap between neighbours is 30.
        outRect.left = (column * horizontalMargin) / spanCount
        outRect.right = horizontalMargin - ((column + 1) * horizontalMargin) / spanCount

        if (position >= spanCount) {
            outRect.top = preference.verticalMargin
        }
    }
}
