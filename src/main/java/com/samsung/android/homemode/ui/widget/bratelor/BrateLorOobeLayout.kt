/*
 * Shows a first-use message with a button and exposes both views and the app name string to
 * callers. Only the message text color follows the brateLorViewTheme style; the button keeps its
 * inflated look.
 */
package com.samsung.android.homemode.ui.widget.bratelor

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources.AttrIds
import app.resources.Layout
import app.resources.Strings
import app.resources.StyleableIds
import app.resources.ViewIds
import com.samsung.android.homemode.ui.interfaces.PageEnvironment

class BrateLorOobeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs, 0), PageEnvironment {
    val oobeButton: Button
    val oobeText: TextView
    /**
     * Loaded once at construction from string resources. A configuration change reaches it only if
     * the view is built again.
     */
    val appName: String

    init {
        inflate(context, Layout.layout_smartthing_oobe, this)
        oobeButton = requireViewById(ViewIds.smart_things_oobe_button)
        oobeText = requireViewById(ViewIds.smart_things_oobe_text)
        appName = context.getString(Strings.smart_things_app_name)
    }

    companion object {
        const val DEFAULT_STATE = 0
    }

    override fun applyTheme(theme: Resources.Theme) {
        val value = TypedValue()
        if (theme.resolveAttribute(AttrIds.brateLorViewTheme, value, true)) {
            // Recycled by hand right after the one color is read, where the other BrateLor views
            // use use.
            val array = context.obtainStyledAttributes(
                value.resourceId, StyleableIds.BrateLorView
            )
            // getColor returns -1 when the style leaves the attribute unset.
            val color = array.getColor(StyleableIds.BrateLorView_commonBrateLorTextColor, -1)
            oobeText.setTextColor(color)
            array.recycle()
        }
    }

    override fun getEnvironmentContext(): Context {
        return context
    }
}
