package app.settings

import android.view.View
import com.google.android.material.datepicker.MaterialDatePicker

/**
 * Type 1 that R8 merged into [ClickDispatcher]: a copy of material's MaterialDatePicker click
 * lambda. No app code builds this type, and the served material keeps its own; kept here out of
 * the build.
 */
class ClickDispatcherLibraryRoles(val type: Int, val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            1 -> MaterialDatePicker.d(target as MaterialDatePicker<*>, v)
        }
    }
}
