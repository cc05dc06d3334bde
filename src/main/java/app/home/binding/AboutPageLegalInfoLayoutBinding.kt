/*
 * Groups the views of the about page's legal block: the layout holding the open source,
 * permissions and terms buttons, and a bottom guideline. The caller finds each view and passes it
 * in; nothing here inflates or looks views up.
 */
package app.home.binding

import android.widget.Button
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBinding

/**
 * View binding of about_page_legal_info_layout (included as legal_info_layout).
 */
class AboutPageLegalInfoLayoutBinding(
    private val rootView: ConstraintLayout,
    @JvmField val buttonsLayout: LinearLayout,
    @JvmField val legalInfoGuideLineBottom: Guideline,
    @JvmField val openSourceButton: Button,
    @JvmField val permissionsButton: Button,
    @JvmField val termsAndConditionsButton: Button
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
