/*
 * Binds each clock type to a grid cell showing its icon, selected state and spoken description.
 * Each cell also gets a click listener. selectedIndex holds the pending choice: it is read from
 * ClockTypeSettings when the adapter is built, and SettingClickListener either writes it back on
 * save or resets it on cancel.
 */
package com.samsung.android.homemode.ui.pages

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources.Layout
import app.resources.Strings
import app.clock.ClockTypeSettings

/**
 * Grid adapter for the daily info choices. The highlight and the spoken state follow the stored
 * ClockTypeSettings index, not the pending selectedIndex.
 */
class DailyInfoSettingAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set to the holder bound at the stored index; binding that holder to another position later
     * leaves this field unchanged.
     */
    var selectedHolder: DailyInfoViewHolder? = null

    val selectedDescription = context.resources.getString(Strings.desc_selected)
    val unselectedDescription = context.resources.getString(Strings.desc_not_selected)

    val items: ArrayList<ClockTypeSettings.ClockType> = ClockTypeSettings.clockTypes

    /**
     * Only the initial value comes from storage; binding never reads this field.
     */
    var selectedIndex: Int = ClockTypeSettings.getSelectedIndex()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holderEx = holder as DailyInfoViewHolder
        val itemList = items

        // Out-of-range positions leave the holder as it was.
        if (position >= itemList.size || position < 0) {
            return
        }

        val imageId = itemList[position].iconRes
        holderEx.imageView.setImageResource(imageId)

        val view = holderEx.itemView

        // Only the stored selection is marked; views for other positions are cleared here.
        if (position == ClockTypeSettings.getSelectedIndex()) {
            selectedHolder = holderEx
            view.isSelected = true
        } else {
            view.isSelected = false
        }

        // A new listener is built on every bind, so it always carries the position the view
        // currently shows.
        view.setOnClickListener(DailyInfoTypeClickListener(this, holderEx, view, position))
        val descriptionId = itemList[position].descriptionId
        val description = context.getString(descriptionId)
        // The spoken text is the item's description followed by the selected or not-selected word,
        // for example "Calendar Selected".
        if (position == ClockTypeSettings.getSelectedIndex()) {
            view.contentDescription = "$description $selectedDescription"
        } else {
            view.contentDescription = "$description $unselectedDescription"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        val view = LayoutInflater.from(parent.context).inflate(Layout.daily_info_setting_item, parent, false)
        return DailyInfoViewHolder(view)
    }
}
