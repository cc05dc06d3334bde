package com.samsung.android.homemode.ui.pages

import android.view.View
import app.home.binding.SwitchRow
import app.settings2.DailyBoardSettings

/**
 * Listener that handles click events on switch components.
 * Updates the corresponding setting based on which switch was clicked.
 *
 * @property binding The switch row binding.
 * @property mode Determines which setting to update (0: content clock setting,
 * 1: toggle the switch, then content clock setting, 2: content weather setting,
 * any other value: toggle the switch, then content weather setting).
 */

class SwitchClickListener (val binding: SwitchRow, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Modes 0 and 2 save the switch state as it already is; 1 and every other value invert it
        // first.
        when (mode) {
            0 -> {
                DailyBoardSettings.setContentClock(binding.switchButton.isChecked)
            }
            1 -> {
                binding.switchButton.isChecked = !binding.switchButton.isChecked
                // Written after the flip, so the stored setting matches the new switch state.
                DailyBoardSettings.setContentClock(binding.switchButton.isChecked)
            }
            2 -> {
                DailyBoardSettings.setContentWeather(binding.switchButton.isChecked)
            }
            else -> {
                binding.switchButton.isChecked = !binding.switchButton.isChecked
                DailyBoardSettings.setContentWeather(binding.switchButton.isChecked)
            }
        }
    }
}
