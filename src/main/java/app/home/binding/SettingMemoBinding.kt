/*
 * Carries the memo settings page's views: the live mode row with its switch and label, the edit
 * button, and the save menu with its image and text. The caller finds every view and passes it in.
 */
package app.home.binding

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.viewbinding.ViewBinding

/**
 * View binding of setting_memo. MemoPage looks the views up and builds it.
 */
class SettingMemoBinding(
    private val rootView: FrameLayout,
    val liveModeRoot: RelativeLayout,
    val liveModeSwitch: SwitchCompat,
    val liveModeTextView: TextView,
    val editButton: Button,
    val saveImageView: ImageView,
    val saveMenuView: LinearLayout,
    val saveImageText: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView
}
