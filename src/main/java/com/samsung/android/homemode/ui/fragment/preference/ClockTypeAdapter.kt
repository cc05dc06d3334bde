/*
 * Adapter for a grid of clock-type choices from ClockTypeSettings.clockTypes, each shown as an
 * icon with a radio button. The checked item comes from ClockTypeSettings.getSelectedIndex() at
 * bind time. The adapter records that item's position and holder so ClockTypeClickListener can
 * uncheck it directly on the next tap without a rebind. Storing the choice is left to the
 * onClockTypeSelected callback, which the listener calls.
 */
package com.samsung.android.homemode.ui.fragment.preference

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.clock.ClockTypeSettings
import app.resources.Layout
import app.resources.Strings

class ClockTypeAdapter(
    private val context: Context,
    val onClockTypeSelected: (Int) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val clockTypes = ClockTypeSettings.clockTypes
    private val selectedDescription: String = context.resources.getString(Strings.desc_selected)
    private val unselectedDescription: String = context.resources.getString(Strings.desc_not_selected)

    /**
     * Stays NO_POSITION until a bound item matches the stored index; after that the click listener
     * moves both fields together.
     */
    var selectedPosition: Int = RecyclerView.NO_POSITION
    var selectedViewHolder: ClockTypeViewHolder? = null

    /**
     * Square icon size in pixels; 0 or less keeps the size the layout gives the image.
     */
    var iconSize: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(Layout.clock_type_setting_item, parent, false)
        return ClockTypeViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ClockTypeViewHolder
        // A position outside clockTypes leaves the recycled holder's old content untouched.
        if (position >= clockTypes.size || position < 0) return

        val imageView = viewHolder.imageView
        if (iconSize > 0) {
            val layoutParams = imageView.layoutParams
            layoutParams.height = iconSize
            layoutParams.width = iconSize
            imageView.layoutParams = layoutParams
        }
        imageView.setImageResource(clockTypes[position].iconRes)

        val checkedPosition = ClockTypeSettings.getSelectedIndex()
        viewHolder.radioButton.also {
            if (position == checkedPosition) {
                it.isChecked = true
                selectedPosition = position
                selectedViewHolder = viewHolder
            } else {
                it.isChecked = false
            }
        }

        bindDescription(viewHolder.itemView, position)

        viewHolder.itemView.setOnClickListener(ClockTypeClickListener(position, this, viewHolder))
    }

    override fun getItemCount(): Int = clockTypes.size

    /**
     * The accessibility text is the item description, a space, and the selected or not-selected
     * phrase, judged by the stored index rather than by selectedPosition.
     */
    fun bindDescription(itemView: View, position: Int) {
        val text = context.getString(clockTypes[position].descriptionId)
        if (position == ClockTypeSettings.getSelectedIndex()) {
            itemView.contentDescription = StringBuilder().append(text).append(" ").append(selectedDescription).toString()
        } else {
            itemView.contentDescription = StringBuilder().append(text).append(" ").append(unselectedDescription).toString()
        }
    }
}
