/*
 * Carries the welcome screen's views: the spaces and guidelines that shape it, the scroll view,
 * the description container, the benefit and disclaimer texts and the agree button. Nothing here
 * inflates or looks views up.
 */
package app.home.binding

import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Space
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBinding
import com.samsung.android.homemode.ui.view.TextSizeLimitedTextView

/**
 * View binding of settings_oobe_welcome_layout. OOBESettingsActivity looks the views up and builds
 * it; containerLayout is welcome_app_description_layout.
 */
class BrateLorWeatherBinding(
    private val rootView: ConstraintLayout,
    val benefit2: TextSizeLimitedTextView,
    val benefit3: TextSizeLimitedTextView,
    @JvmField val descriptionSpace: Space,
    @JvmField val disclaimerSpace: Space,
    @JvmField val guidelineLeft: Guideline,
    @JvmField val guidelineRight: Guideline,
    @JvmField val scrollView: ScrollView,
    @JvmField val topSpace: Space,
    @JvmField val agreeButton: AppCompatButton,
    @JvmField val containerLayout: LinearLayout,
    @JvmField val disclaimerText: TextSizeLimitedTextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
