/*
 * Handles the daily info settings buttons and the memo switch row. Cancel discards the pending
 * choice, and save stores it; both broadcast the page-mode toggle. Any other event type flips
 * liveModeSwitch.
 */
package com.samsung.android.homemode.ui.pages

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import analytics.AppUtils
import app.home.binding.SettingMemoBinding
import app.clock.ClockTypeSettings

/**
 * eventType decides what target is. Cancel and save expect DailyInfoSettingsLayout; any other type
 * expects a SettingMemoBinding. A mismatch throws ClassCastException.
 */
class SettingClickListener(private val eventType: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (eventType) {
            TYPE_ON_CLICK_CANCEL -> {
                val layout = target as DailyInfoSettingsLayout
                val context = layout.context
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("com.samsung.android.homemode.action.TOGGLE_PAGE_MODE"))
                val index = ClockTypeSettings.getSelectedIndex()
                // Cancel resets the pending index to the stored one so that a discarded choice
                // does not carry over.
                val adapter = layout.settingAdapter!!
                adapter.selectedIndex = index
                val recyclerView = layout.binding.tertiary as RecyclerView
                // Setting the adapter again makes the RecyclerView rebind every item with the
                // restored state.
                recyclerView.adapter = adapter
            }
            TYPE_ON_CLICK_SAVE -> {
                val layout = target as DailyInfoSettingsLayout

                // The pending index is stored before the broadcast, so the page that is shown next
                // sees the new clock type.
                ClockTypeSettings.setClockType(layout.settingAdapter!!.selectedIndex)
                LocalBroadcastManager.getInstance(layout.context).sendBroadcast(Intent("com.samsung.android.homemode.action.TOGGLE_PAGE_MODE"))
                // The logged index is read back from storage after the save.
                AppUtils.insertRatingLog(ClockTypeSettings.getSelectedIndex(), "1053")
            }
            else -> {
                val holder = target as SettingMemoBinding
                val checkbox = holder.liveModeSwitch
                // Tapping the row flips the switch, so the row works like the switch itself.
                checkbox.isChecked = !checkbox.isChecked
            }
        }
    }

    companion object {
        const val TYPE_ON_CLICK_CANCEL: Int = 0
        const val TYPE_ON_CLICK_SAVE: Int = 1
    }
}
