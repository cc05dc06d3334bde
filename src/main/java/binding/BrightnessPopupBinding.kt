package binding

import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding

/**
 * View binding of brightness_popup, whose only view is its root (holding the
 * BrightnessControlLayout).
 */
class BrightnessPopupBinding(private val rootView: LinearLayout) : ViewBinding {
    override fun getRoot(): View = rootView
}
