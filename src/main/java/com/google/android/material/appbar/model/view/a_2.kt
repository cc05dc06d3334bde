/*
 * Routes a view click to one of several handlers chosen by the integer code a_3, and casts the
 * stored objects d_2 and c_2 to whatever types that handler needs. Codes 3 to 8 cover a music
 * picker dialog, month and week day taps, opening the calendar, and memo eraser and pen stroke
 * choices. Every other code toggles an album in a selection screen. The handlers share state only
 * through PrefRepository preferences and the static AlbumCheckStates map. A code paired with
 * objects of the wrong types fails with a ClassCastException.
 */
package com.google.android.material.appbar.model.view

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import app.elnetia.ActionViewHolder
import app.elnetia.AlbumCheckStates
import app.elnetia.ElneTiaAdapter
import analytics.AppUtils
import calendar.widget.MonthDayView
import calendar.OnDayClickListener
import calendar.widget.WeekViewDay
import app.calendar.CalendarRepository
import app.callback.MemoCanvasViewManager
import com.samsung.android.homemode.external.datasource.photo.sems.SemsSharingHelper
import com.samsung.android.homemode.infra.common.Constant.Memo.EraserStrokeSet
import com.samsung.android.homemode.infra.common.Constant.Memo.PenStrokeSet
import com.samsung.android.homemode.infra.utils.SnackbarUtils
import com.samsung.android.homemode.ui.utils.UiUtils
import com.samsung.android.homemode.ui.utils.runWithKeyguardDismissed
import com.samsung.android.homemode.ui.activity.setting.elnetia.ElneTiaActivity
import com.samsung.android.homemode.ui.dialog.BaseDialog
import com.samsung.android.homemode.ui.dialog.MusicPickerAdapter
import com.samsung.android.homemode.ui.widget.memo.MemoEraserSettingLayout
import com.samsung.android.homemode.ui.widget.memo.MemoPenSettingLayout
import com.samsung.android.homemode.ui.widget.memo.MemoToolsLayout
import app.log.HomeModeLog
import app.media.AbstractItem
import app.model.CategoryMusicAppData
import app.settings2.PrefRepository
import com.samsung.android.homemode.R
import app.resources.Strings
import app.settings.RunnableTask

// One click listener shared by several views; a_3 selects the handler.
class a_2(val a_3: Int, val d_2: Any, val c_2: Any) : View.OnClickListener {

	override fun onClick(view: View) {
		when (a_3) {
			// Code 3 hands the chosen package to a task that runs once the keyguard is dismissed,
			// and closes the dialog right away without waiting for that task.
			3 -> {
				val adapter = d_2 as MusicPickerAdapter
				val data = c_2 as CategoryMusicAppData
				val pkg = data.packageName
				val dialog: BaseDialog = adapter.dialog
				// The task gets the dialog's context and the chosen package before the dialog is
				// closed.
				runWithKeyguardDismissed(dialog.context, RunnableTask(10, dialog, pkg))
				dialog.dismiss()
			}
			// Codes 4 and 6 pass on only whether the tapped month or week day has events; the day
			// view itself is not passed on.
			4 -> {
				(d_2 as OnDayClickListener).onDayClick((c_2 as MonthDayView).hasEvents)
			}
			5 -> {
				val context = c_2 as Context
				// Passes two flags: whether the calendar can be read, and whether today has any
				// events. The analytics event is logged after the calendar is opened.
				UiUtils.openCalendar(context, CalendarRepository.canReadCalendar(context), !CalendarRepository.getCalendarInfoOfToday(context).isEmpty())
				AppUtils.insertSALog("102", "1013")
			}
			6 -> {
				(d_2 as OnDayClickListener).onDayClick((c_2 as WeekViewDay).hasEvents)
			}
			// Codes 7 and 8 take the same steps for the eraser and the pen. Each refreshes the
			// stroke list, saves the chosen set by name, and then either pushes the new width to
			// the canvas if the tool is already active or makes the tool active.
			7 -> {
				val layout = d_2 as MemoEraserSettingLayout
				val strokeSet = c_2 as EraserStrokeSet
				layout.updateStrokeDescriptions(strokeSet.ordinal)
				view.sendAccessibilityEvent(4)
				PrefRepository.sharedPref.putString("DailyBoardPrefs", "memo_selected_eraser_stroke_set", strokeSet.name)
				if (layout.toolSelected) {
					// The width is the chosen stroke set's dimension resource, resolved to pixels.
					val width = layout.resources.getDimension(strokeSet.thicknessRes)
					val listener = layout.settingChangeListener
					if (listener != null) {
						val toolsLayout = listener as MemoToolsLayout
						HomeModeLog.logDebug("MemoToolsLayout", "onEraserStrokeChanged, eraserStrokeWidth : " + width)
						val paintController = toolsLayout.paletteInfoListener
						if (paintController != null) {
							(paintController as MemoCanvasViewManager).setEraserWidth(width)
						}
					}
				} else {
					// If the eraser is not the active tool yet, it is selected here, and no width
					// is set.
					val listener = layout.settingChangeListener
					if (listener != null) {
						(listener as MemoToolsLayout).selectEraser()
					}
				}
				// The logged detail is one-based: ordinal 0 is sent as "1" and ordinal 2 as "3".
				AppUtils.insertSALogWithDetail("105", "1028", "" + (strokeSet.ordinal + 1))
			}
			8 -> {
				val layout = d_2 as MemoPenSettingLayout
				val strokeSet = c_2 as PenStrokeSet
				layout.updateStrokeSelection(strokeSet.ordinal)
				view.sendAccessibilityEvent(4)
				PrefRepository.sharedPref.putString("DailyBoardPrefs", "memo_selected_pen_stroke_set", strokeSet.name)
				if (layout.isSelected) {
					val listener = layout.penSettingChangeListener
					if (listener != null) {
						val width = layout.resources.getDimension(strokeSet.thicknessRes)
						val toolsLayout = listener as MemoToolsLayout
						HomeModeLog.logDebug("MemoToolsLayout", "onPenStrokeChanged, onPenStrokeChanged : " + width)
						val paintController = toolsLayout.paletteInfoListener
						if (paintController != null) {
							(paintController as MemoCanvasViewManager).setPenWidth(width)
						}
					}
				} else {
					val listener = layout.penSettingChangeListener
					if (listener != null) {
						(listener as MemoToolsLayout).selectPen()
					}
				}
				AppUtils.insertSALogWithDetail("105", "1026", "" + (strokeSet.ordinal + 1))
			}
			else -> {
				val adapter = d_2 as ElneTiaAdapter
				val holder = c_2 as ActionViewHolder
				// Any other code, including 0 to 2, toggles an album. Without a selection listener
				// the click is ignored, and the action bar is not updated either.
				val listener = adapter.selectionListener ?: return
				val item = adapter.currentList[holder.layoutPosition] as AbstractItem
				val position = holder.layoutPosition
				val activity = listener as ElneTiaActivity
				val id = item.itemId
				// An album counts as selected if its key is present. The toggle below reads the
				// stored value, which this code only ever sets to true.
				val isSelected = AlbumCheckStates.selectedAlbumIds.containsKey(id)
				HomeModeLog.logInfo("ElneTiaActivity", "onAlbumClicked - isSelected : $isSelected, position : $position")
				// At most 10 albums can be selected. With 10 already chosen, tapping an unselected
				// album only shows the limit message, while tapping a selected one still removes
				// it and leaves 9.
				if (!isSelected && AlbumCheckStates.selectedAlbumIds.size == 10) {
					val decorView = activity.window.decorView
					val message = activity.resources.getQuantityString(R.plurals.limit_count_of_selected_albums, 10, 10)
					SnackbarUtils.showShort(decorView, message)
				} else {
					if (AlbumCheckStates.selectedAlbumIds[id] == true) {
						HomeModeLog.logInfo("AlbumCheckBoxStateList", "setCheckboxState - remove : $id")
						AlbumCheckStates.selectedAlbumIds.remove(id)
					} else {
						HomeModeLog.logInfo("AlbumCheckBoxStateList", "setCheckboxState - add : $id")
						AlbumCheckStates.selectedAlbumIds[id] = true
					}
					// Only this row is refreshed, with true passed as the change payload.
					activity.elneTiaAdapter.notifyItemChanged(position, true)
					// Warn once about mobile data charges for this album type when not on Wi-Fi
					if (item.file.kind == 2 &&
						!PrefRepository.sharedPref.getBoolean("DailyBoardSettingPrefs", "is_displayed_network_charge_toast", false)
					) {
						// With no manager or no active network the capabilities are null, and that
						// counts as not being on Wi-Fi.
						val manager = activity.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
						val networkCapabilities = manager?.getNetworkCapabilities(manager.activeNetwork)
						val wifiConnected = if (networkCapabilities != null) {
							networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
								networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
						} else {
							HomeModeLog.logDebug("Utils", "isWifiConnected() is return false")
							false
						}
						if (!wifiConnected && SemsSharingHelper.instance.isSharingServiceSupported()) {
							// The flag is set only when the message is actually shown. On Wi-Fi,
							// or without sharing support, the check runs again on later taps.
							PrefRepository.sharedPref.putBoolean("DailyBoardSettingPrefs", "is_displayed_network_charge_toast", true)
							val decorView = activity.window.decorView
							val message = activity.getString(Strings.mobile_network_charge_warning)
							SnackbarUtils.showShort(decorView, message)
						}
					}
				}
				// Runs after every toggle and also after the limit message, so the title and menu
				// are rebuilt on each album click that gets this far.
				HomeModeLog.logInfo("ElneTiaActivity", "onActionBarChanged")
				activity.supportActionBar?.setTitle(activity.getTitleText())
				activity.invalidateOptionsMenu()
			}
		}
	}
}
