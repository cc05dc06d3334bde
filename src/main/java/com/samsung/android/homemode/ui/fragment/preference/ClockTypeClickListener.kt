/*
 * Moves the radio selection to the tapped clock-type item and unchecks the holder recorded before
 * it; tapping the item already selected does nothing.
 */
package com.samsung.android.homemode.ui.fragment.preference

import android.view.View

class ClockTypeClickListener(
    private val position: Int,
    private val adapter: ClockTypeAdapter,
    private val viewHolder: ClockTypeViewHolder,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (position != adapter.selectedPosition) {
            // This runs before both bindDescription calls, which read the stored index, so the
            // descriptions match the new choice only once this callback has stored it.
            adapter.onClockTypeSelected.invoke(position)

            adapter.selectedViewHolder?.let {
                it.radioButton.isChecked = false
                adapter.bindDescription(it.itemView, adapter.selectedPosition)
            }
            
            viewHolder.radioButton.isChecked = true
            adapter.bindDescription(viewHolder.itemView, position)

            adapter.selectedViewHolder = viewHolder
            adapter.selectedPosition = position
        }
    }
}
