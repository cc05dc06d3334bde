/*
 * A SwitchPreferenceCompat that differs from its base only by using the second_depth_preference
 * layout for its row.
 */
package com.samsung.android.homemode.ui.fragment.preference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.SwitchPreferenceCompat
import app.resources.Layout

class SecondDepthSwitchPreference(context: Context, attrs: AttributeSet?) :
    SwitchPreferenceCompat(context, attrs) {
    init {
        layoutResource = Layout.second_depth_preference
    }
}
