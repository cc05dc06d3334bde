/*
 * Lets code set an accessibility description that replaces the row's own on each bind; a null
 * description leaves whatever the view already has.
 */
package com.samsung.android.homemode.ui.fragment.preference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

/**
 * 允许在代码中指定描述的Preference
 */
open class CustomDescPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0, defStyleRes: Int = 0
) : Preference(context, attrs, defStyleAttr, defStyleRes) {
    var contentDescription: CharSequence? = null

    /**
     * Public, so code outside the class can force a rebind, which is how a new contentDescription
     * reaches the view.
     */
    public override fun notifyChanged() {
        super.notifyChanged()
    }

    final override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        contentDescription?.let {
            holder.itemView.contentDescription = it
        }
    }
}
