/*
 * Shows a single clear-data preference whose click opens a "ClearData" dialog, unless one is
 * already showing. DialogCallback kind 0 listens to that dialog: a result clears dialog2, and a
 * cancel re-posts hideRunnable on handler2 after 500 ms.
 */
package app.settings

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.preference.Preference
import com.samsung.android.homemode.ui.dialog.BaseDialog
import com.samsung.android.homemode.ui.dialog.DialogObserver
import com.samsung.android.homemode.ui.dialog.DialogFactory
import app.resources.XmlIds

class ClearDataFragment : BaseSettingsFragment(), Preference.OnPreferenceClickListener {

    var clearDataPref: Preference? = null

    var dialog2: DialogObserver? = null
    val handler2 = Handler(Looper.getMainLooper())

    /**
     * Posted and removed by DialogCallback kind 0 on dialog cancel.
     */
    val hideRunnable = ActionRunner(1, this)
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(XmlIds.settings_clear_data_preference, rootKey)
        clearDataPref = findPreference("clear_data")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // clearDataPref is looked up in onCreatePreferences, which runs first. If the key is
        // missing it stays null and no listener is attached.
        clearDataPref?.onPreferenceClickListener = this
        return super.onCreateView(inflater, container, savedInstanceState)!!
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        // A null dialog2 gives null here, which is not true, so a new dialog opens. This blocks
        // stacking a second dialog while one is showing.
        if ((dialog2 as BaseDialog?)?.isShowing() != true) {
            val d1 = DialogFactory.createDialog(requireContext(), "ClearData")
            d1.apply {
                listener = DialogCallback(0, this@ClearDataFragment)
                show()
            }
            dialog2 = d1
        }
        return true
    }
}
