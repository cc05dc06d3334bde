/*
 * Forwards a switch change to the owner that index picks. preference is untyped and cast per
 * branch: index 0 needs a MainSwitchPreference, called without isChecked, and any other index
 * needs a BrightnessControlLayout, which gets isChecked.
 */
package com.samsung.android.homemode.ui.fragment.preference

import android.widget.CompoundButton
import com.samsung.android.homemode.ui.popup.BrightnessControlLayout

class SwitchCheckedListener(val index: Int, val preference: Any) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (index) {
            0 -> (preference as MainSwitchPreference).onClick()
            else -> BrightnessControlLayout.onAutoBrightnessChanged(preference as BrightnessControlLayout, isChecked)
        }
    }
}
