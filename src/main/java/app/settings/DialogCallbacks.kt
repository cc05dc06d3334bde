/*
 * Routes the three dialog callbacks to one of three owners chosen by kind: 0 selects a
 * BaseSettingsFragment, 4 an OOBESettingsActivity, and any other value an ElneTiaActivity. A
 * result clears the owner's stored dialog reference. A dismissal reports a denied permission
 * result or finishes the activity. A cancel opens the app's system settings page through the
 * owner's launcher, with code attached as the requestCode extra.
 */
package app.settings

import android.content.ActivityNotFoundException

import com.samsung.android.homemode.ui.activity.oobe.OOBESettingsActivity
import com.samsung.android.homemode.ui.activity.setting.elnetia.ElneTiaActivity
import com.samsung.android.homemode.ui.dialog.BaseDialog
import com.samsung.android.homemode.ui.dialog.DialogListener
import com.samsung.android.homemode.ui.utils.createAppSettingsIntent

import app.log.HomeModeLog

import java.util.HashMap

/** Dialog callbacks selected by [kind]. */
class DialogCallbacks(
    val code: Int,
    val kind: Int,
    val payload: Any
) : DialogListener {

    constructor(code: Int, payload: String) : this(code, 1, payload)

    /**
     * confirmed is ignored; every outcome only drops the owner's reference to its dialog.
     */
    override fun onDialogResult(dialog: BaseDialog, confirmed: Boolean) {
        when (kind) {
            0 -> (payload as BaseSettingsFragment).dialog = null
            4 -> (payload as OOBESettingsActivity).permissionDialog = null
            else -> (payload as ElneTiaActivity).currentDialog = null
        }
    }

    private fun ignoreDialog(dialog: BaseDialog) = Unit

    override fun onDialogDismissed(dialog: BaseDialog) {
        when (kind) {
            0 -> {
                val payload = payload as BaseSettingsFragment
                val map = HashMap<String?, Boolean?>()
                // The fragment is told permissions were not granted through a one-entry map whose
                // value is false.
                map.put("", false)
                payload.onPermissionsResult(map)
            }
            // Kind 4 takes no action on dismissal.
            4 -> Unit
            else -> (payload as ElneTiaActivity).finish()
        }
    }

    override fun onDialogCancelled(dialog: BaseDialog) {
        when (kind) {
            0 -> {
                val payload = payload as BaseSettingsFragment
                try {
                    // The three cancel branches differ only in the context passed, the launcher
                    // used and the log tag. Each one catches only ActivityNotFoundException.
                    val intent = createAppSettingsIntent(payload.mContext)
                    intent.putExtra("requestCode", code)
                    payload.activityLauncher.launch(intent)
                } catch (e: ActivityNotFoundException) {
                    HomeModeLog.logError("BaseSettingsPreferenceFragment", "runActivityResultLauncher : $e")
                }
            }
            4 -> {
                val activity = payload as OOBESettingsActivity
                try {
                    val intent = createAppSettingsIntent(activity.applicationContext)
                    intent.putExtra("requestCode", code)
                    activity.startActivityLauncher.launch(intent)
                } catch (e: ActivityNotFoundException) {
                    HomeModeLog.logError("OOBESettingsActivity", "runActivityResultLauncher : $e")
                }
            }
            else -> {
                val activity = payload as ElneTiaActivity
                try {
                    val intent = createAppSettingsIntent(activity)
                    intent.putExtra("requestCode", code)
                    activity.appDetailLauncher.launch(intent)
                } catch (e: ActivityNotFoundException) {
                    HomeModeLog.logError("ElneTiaActivity", "runActivityResultLauncher : $e")
                }
            }
        }
    }
}
