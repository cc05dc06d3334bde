package app.home.binding

import android.widget.ScrollView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

/**
 * View binding of activity_about_home_mode. AboutHomeModeActivity looks the views up and builds it.
 * The scroll views are optional (a layout variant may lack them).
 */
class ActivityAboutHomeModeBinding(
    private val rootView: CoordinatorLayout,
    @JvmField val aboutPageLayoutScroll: ScrollView?,
    @JvmField val appBar: AppBarLayout,
    @JvmField val appInfoLayout: AboutPageAppInfoLayoutBinding,
    @JvmField val appInfoLayoutScroll: ScrollView?,
    @JvmField val collapsingToolbar: CollapsingToolbarLayout,
    @JvmField val mainLayout: CoordinatorLayout,
    @JvmField val legalInfoLayout: AboutPageLegalInfoLayoutBinding,
    @JvmField val legalInfoLayoutScroll: ScrollView?,
    @JvmField val toolbar: Toolbar
) : ViewBinding {
    override fun getRoot(): CoordinatorLayout = rootView
}
