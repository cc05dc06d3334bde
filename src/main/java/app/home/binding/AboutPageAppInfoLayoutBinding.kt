/*
 * Groups the already found views of the about page's app information block (name, version and
 * availability texts, a progress bar, an update button) as typed fields; nothing here inflates or
 * looks views up.
 */
package app.home.binding

import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * View binding of about_page_app_info_layout (included as app_info_layout).
 */
class AboutPageAppInfoLayoutBinding(
    private val rootView: LinearLayout,
    @JvmField val appName: TextView,
    @JvmField val availableDescription: TextView,
    @JvmField val progress: ProgressBar,
    @JvmField val updateButton: Button,
    @JvmField val versionDescription: TextView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
