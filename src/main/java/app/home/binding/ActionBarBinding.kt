/*
 * Carries the top action bar's views as typed fields: the clock, battery and music info layouts,
 * the layout holding the buttons, and one TopActionBarIcon per action. The caller finds every view
 * and passes it in; the class only hands them back.
 */
package app.home.binding

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import com.samsung.android.homemode.ui.view.BatteryLayout
import com.samsung.android.homemode.ui.view.DigitalClockLayout
import com.samsung.android.homemode.ui.view.MusicInfoLayout
import com.samsung.android.homemode.ui.widget.actionbar.TopActionBarIcon

/**
 * View binding of top_action_bar_layout. TopActionBarLayout looks the views up and builds it.
 */
class ActionBarBinding(
    private val rootView: View,
    val buttonLayout: LinearLayout,
    val rootLayout: RelativeLayout,
    val batteryLayout: BatteryLayout,
    val brightnessIcon: TopActionBarIcon,
    val dailyInfoTypeIcon: TopActionBarIcon,
    val digitalClockLayout: DigitalClockLayout,
    val finishIcon: TopActionBarIcon,
    val memoEditIcon: TopActionBarIcon,
    val moreIcon: TopActionBarIcon,
    val musicCloseIcon: TopActionBarIcon,
    val musicIcon: TopActionBarIcon,
    val musicInfoLayout: MusicInfoLayout,
    val slideShowStyleIcon: TopActionBarIcon,
    val brateLorLinkIcon: TopActionBarIcon,
    val volumeIcon: TopActionBarIcon
) : ViewBinding {
    /**
     * Returns the first constructor argument, not rootLayout; the two are passed in separately.
     */
    override fun getRoot(): View = rootView
}
