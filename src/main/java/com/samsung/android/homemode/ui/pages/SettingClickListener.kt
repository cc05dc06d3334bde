package com.samsung.android.homemode.ui.pages

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import analytics.AppUtils
import app.memo.data.MemoHolder
import dailyinfo.DailyInfoSelection

/**
 * eventType decides what target is. Cancel and save expect DailyInfoSettingsLayout; any other type
 * expects MemoHolder. A mismatch throws ClassCastException.
 */
class SettingClickListener(private val eventType: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (eventType) {
            TYPE_ON_CLICK_CANCEL -> {
                val layout = target as DailyInfoSettingsLayout
                val context = layout.context
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("com.samsung.android.homemode.action.TOGGLE_PAGE_MODE"))
                // Cancel drops the pending pick by restoring the stored index. Reattaching the
                // adapter rebinds every item.
                val index = DailyInfoSelection.getSelectedIndex()
                val adapter = layout.adapter
                adapter.selectedIndex = index
                val recyclerView = layout.binding.recyclerView as RecyclerView
                recyclerView.adapter = adapter
            }
            TYPE_ON_CLICK_SAVE -> {
                val layout = target as DailyInfoSettingsLayout

                DailyInfoSelection.items
                // The adapter's pending index is persisted before the page mode toggles. The log
                // then reads it back from the store.
                DailyInfoSelection.setSelectedIndex(layout.adapter.selectedIndex)
                LocalBroadcastManager.getInstance(layout.context).sendBroadcast(Intent("com.samsung.android.homemode.action.TOGGLE_PAGE_MODE"))
                AppUtils.insertRatingLog(DailyInfoSelection.getSelectedIndex(), "1053")
            }
            else -> {
                val holder = target as MemoHolder
                val checkbox = holder.context as SwitchCompat
                // Flips the switch on every click.
                checkbox.isChecked = !checkbox.isChecked
            }
        }
    }

    companion object {
        const val TYPE_ON_CLICK_CANCEL: Int = 0
        const val TYPE_ON_CLICK_SAVE: Int = 1
    }
}
