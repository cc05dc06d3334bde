/*
 * Adds a top offset to each list item except the first, using a dimension resource that is read
 * once when the decoration is made.
 */
package app.schedule.widget

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.resources.DimensionIds

class Type2ItemSpacing(context: Context) : RecyclerView.ItemDecoration() {

    private val horizontalSpacing = context.resources.getDimensionPixelSize(
        DimensionIds.calendar_type2_schedule_margin_between_event
    )

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        // Position 0 and NO_POSITION (-1) both fall below 1, so neither gets the offset.
        if (parent.getChildAdapterPosition(view) < 1) {
            return
        }
        outRect.top = horizontalSpacing
    }
}
