package com.samsung.android.homemode.ui.fragment.preference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.PreferenceViewHolder
import androidx.preference.SeslSwitchPreferenceScreen
import com.samsung.android.homemode.ui.utils.UiUtils

/**
 * 允许在代码中指定描述的SwitchPreference
 */
open class CustomDescSwitchPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                          defStyleAttr: Int = 0, defStyleRes: Int = 0
) : SeslSwitchPreferenceScreen(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * When non-null, this replaces the item view's accessibility description on every bind. When
     * null, the base binding's description stays.
     */
    var contentDescription: CharSequence? = null

    final override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        contentDescription?.let {
            holder.itemView.contentDescription = it
        }
    }

    /**
     * The summary colour follows the checked state: the UiUtils colour when on. (Restoring the
     * default summary selector when off needs the vendor's Preference.seslSetSummaryColor, which
     * androidx lacks.) isChecked is read after super, so the colour matches the stored state.
     */
    final override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        if (isChecked) {
            UiUtils.setSummaryColor(context, this)
        }
    }
}
