/*
 * Lets the user set the width of the dock angle window with a seek bar. Each progress change while
 * enabled stores selectedProgress. Through parentHolder's DockAngleFragment, it also writes the
 * value to dockAnglePref.rangeDelta and calls updateRangeViews. While attached, the row watches
 * the save-angle setting; turning that setting off collapses the range to the bar's minimum and
 * disables the row. setEnabled moves the bar between selectedProgress and its minimum.
 */
package com.samsung.android.homemode.ui.fragment.preference

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.SeekBar
import androidx.preference.PreferenceViewHolder
import androidx.preference.SeekBarPreference
import com.samsung.android.homemode.ui.view.CancelableSeekBar
import app.settings.CallbackAdapter
import app.settings.DockAngleFragment
import app.log.HomeModeLog
import app.resources.Layout
import app.resources.ViewIds
import app.settings2.DailyBoardSettings
import app.settings2.PrefChangeListener
import app.settings2.PrefRepository

class DockAngleRangeControlPreference(context: Context, attrs: AttributeSet?) :
    SeekBarPreference(context, attrs), SeekBar.OnSeekBarChangeListener, PrefChangeListener {

    /**
     * Its target is cast to DockAngleFragment, so any other target type throws ClassCastException.
     * While it is null, progress changes stay local.
     */
    var parentHolder: CallbackAdapter? = null
    lateinit var rangeSeekBar: CancelableSeekBar
    var selectedProgress: Int = 0

    init {
        layoutResource = Layout.dock_angle_range_control_layout
        // The row itself takes no clicks; input comes only through the seek bar.
        isSelectable = false
        selectedProgress = DailyBoardSettings.getAutoStartDockAngleRange()
    }

    override fun onAttached() {
        super.onAttached()
        PrefRepository.addListener(this, "auto_start_save_dock_angle")
    }

    override fun onDetached() {
        PrefRepository.removeListener(this)
        super.onDetached()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        rangeSeekBar = holder.itemView.requireViewById(ViewIds.dock_angle_range_seekbar)
        rangeSeekBar.setEnabledAfterLayout(rangeSeekBar.isEnabled)
        rangeSeekBar.setOnSeekBarChangeListener(this)
        
        // A disabled bar shows its minimum, while selectedProgress keeps the last chosen width for
        // when the row is enabled again.
        val progressValue = if (rangeSeekBar.isEnabled) selectedProgress else rangeSeekBar.min
        rangeSeekBar.progress = progressValue
    }

    override fun onPrefChanged(prefKey: String) {
        if ("auto_start_save_dock_angle" == prefKey) {
            // Turning saving off collapses the range to the minimum and disables the bar.
            // Before the first bind the bar's minimum is 1000, the android:min of
            // dock_angle_range_control_layout.
            if (!DailyBoardSettings.isAutoStartSaveDockAngle()) {
                selectedProgress = if (::rangeSeekBar.isInitialized) rangeSeekBar.min else 1000
                // Goes through the overridden setEnabled, which also moves the bar to its minimum
                // and ends any touch in progress.
                isEnabled = false
                parentHolder?.let {
                    val fragment = it.target as DockAngleFragment
                    fragment.dockAnglePref?.apply {
                        rangeDelta = selectedProgress
                        updateRangeViews()
                    }
                }
            }
        }
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // setEnabled calls super first, so its own setProgress to the minimum arrives here with
        // isEnabled already false and leaves selectedProgress unchanged. fromUser is not checked,
        // so programmatic moves made while enabled are pushed too.
        if (!isEnabled) return
        selectedProgress = progress
        parentHolder?.let {
            val fragment = it.target as DockAngleFragment
            fragment.dockAnglePref?.apply {
                rangeDelta = progress
                updateRangeViews()
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    override fun onStopTrackingTouch(seekBar: SeekBar) {}

    override fun setEnabled(enabled: Boolean) {
        // Enabling moves the bar back to selectedProgress, and onProgressChanged then pushes that
        // change to the angle picker.
        super.setEnabled(enabled)
        if (::rangeSeekBar.isInitialized) {
            val bar = rangeSeekBar
            val progress = if (enabled) selectedProgress else bar.min
            bar.setProgress(progress, true)
            if (!enabled) {
                // Finish a touch still in progress so the bar stops tracking it
                val lastEvent = bar.lastDownEvent
                if (lastEvent != null) {
                    HomeModeLog.logDebug("CancelableSeekBar", "cancelLastTouchEvent")
                    val event = MotionEvent.obtain(lastEvent)
                    event.action = MotionEvent.ACTION_UP
                    bar.dispatchTouchEvent(event)
                    event.recycle()
                }
            }
            bar.isEnabled = enabled
        }
    }
}
