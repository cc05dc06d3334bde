package app.settings

import app.resources.Strings
import com.samsung.android.homemode.ui.dialog.BaseDialog
import com.samsung.android.homemode.ui.dialog.DialogFactory
import update.UpdateCheckListener

/**
 * Shows the result of the update check started by the settings screen. A check that needs mobile
 * data (result 6) asks for it in the MobileDataPermission dialog, one dialog at a time (DialogCallback
 * kind 1 answers it); otherwise the About entry gets its badge while a newer version is available
 * (result 2), and loses it for any other result.
 */
class SettingsChangeListener(val owner: HomeModeSettingsFragment) : UpdateCheckListener {
    override fun onUpdateCheckCompleted(availableVersion: Int) {
        if (availableVersion == 6) {
            val dialog = owner.activeDialog
            if (dialog == null || !(dialog as BaseDialog).isShowing()) {
                val newDialog = DialogFactory.createDialog(owner.requireContext(), "MobileDataPermission")
                newDialog.listener = DialogCallback(1, this)
                newDialog.show()
                owner.activeDialog = newDialog
            }
            return
        }
        val badgeText = if (availableVersion == 2) owner.getString(Strings.badge_text) else ""
        owner.aboutPref?.setBadgeText(badgeText)
    }
}
