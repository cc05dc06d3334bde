/*
 * Shows the settings_loading layout as a preference row with no other behaviour, passing 0 for
 * both style arguments.
 */
package com.samsung.android.homemode.ui.fragment.preference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import app.resources.Layout

class LoadingPreference(context: Context, attrs: AttributeSet? = null) : Preference(context, attrs, 0, 0) {
    init {
        layoutResource = Layout.settings_loading
    }
}
