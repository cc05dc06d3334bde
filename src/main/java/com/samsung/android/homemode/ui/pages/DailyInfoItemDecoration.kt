/*
 * Sets grid spacing for the daily info items: the horizontal gap is split between neighbouring
 * items so that every gap is the same size and the outer edges get none, and every row except the
 * first gets a top gap.
 */
package com.samsung.android.homemode.ui.pages

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.resources.DimensionIds

class DailyInfoItemDecoration(layout: DailyInfoSettingsLayout, context: Context) : RecyclerView.ItemDecoration() {
    private val verticalSpacing: Int = context.getResources()!!
        .getDimensionPixelSize(DimensionIds.daily_info_settings_item_vertical_space)
    private val horizontalSpacing: Int = context.getResources()!!
        .getDimensionPixelSize(DimensionIds.daily_info_settings_item_horizontal_space)
    /**
     * Portrait uses 2 columns and any other orientation uses 3; the value is read once, so a later
     * rotation needs a new decoration.
     */
    private val columnCount = if (layout.resources!!.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) 2 else 3

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val itemPosition = parent.getChildAdapterPosition(view)
        val columnIndex = itemPosition % this.columnCount

        // With 2 columns and a spacing of 20, column 0 gets left 0 and right 10 and column 1 gets
        // left 10 and right 0, so the gap between them is 20 and the outer edges are flush.
        outRect.left = this.horizontalSpacing * columnIndex / this.columnCount
        outRect.right = this.horizontalSpacing - this.horizontalSpacing * (columnIndex + 1) / this.columnCount
        // Positions below columnCount are the first row, which gets no top gap.
        if (itemPosition >= this.columnCount) {
            outRect.top = this.verticalSpacing
        }
    }
}
