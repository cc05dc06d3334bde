/*
 * An AutoStartPreference shown with the second_depth_preference layout; @JvmOverloads supplies the
 * one- to four-argument constructors, including the context-and-attributes one used when inflating
 * from XML.
 */
package com.samsung.android.homemode.ui.fragment.preference

import android.content.Context
import android.util.AttributeSet
import app.resources.Layout

class SecondDepthAutoStartPreference @JvmOverloads constructor(context: Context,
                                                               attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0) : AutoStartPreference(context, attrs, defStyleAttr, defStyleRes) {
    init {
        layoutResource = Layout.second_depth_preference
    }
}
