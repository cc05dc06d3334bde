package com.samsung.android.homemode.ui.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import androidx.picker.widget.SeslTimePicker
import app.resources.Layout
import app.resources.Strings
import app.resources.ViewIds

/**
 * Start and end time pickers for the custom dark-mode schedule. The bundle holds the initial
 * start_hour, start_min, end_hour and end_min; the set button reports the chosen ones through
 * ScheduleClickListener (kind 2) to the listener.
 */
class ScheduledTimePickerDialog(context: Context, args: Bundle) : BaseDialog(context, "ScheduledTimePicker") {

    val startTimePicker: SeslTimePicker
    val endTimePicker: SeslTimePicker

    override val tag: String
        get() = "ScheduledTimePickerDialog"

    init {
        val view = LayoutInflater.from(context).inflate(Layout.dialog_scheduled_time, null, false)
        val is24Hour = DateFormat.is24HourFormat(context)
        startTimePicker = view.requireViewById<SeslTimePicker>(ViewIds.start_time_picker).apply {
            setIs24HourView(is24Hour)
            hour = args.getInt("start_hour")
            minute = args.getInt("start_min")
        }
        endTimePicker = view.requireViewById<SeslTimePicker>(ViewIds.end_time_picker).apply {
            setIs24HourView(is24Hour)
            hour = args.getInt("end_hour")
            minute = args.getInt("end_min")
        }
        alertDialog = AlertDialog.Builder(context)
            .setTitle(Strings.set_time)
            .setView(view)
            .setPositiveButton(android.R.string.ok, ScheduleClickListener(this, 2))
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
