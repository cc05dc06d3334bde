/*
 * Routes Home Mode action strings to the host view and to a RatingDialogHandler, and reacts to
 * app-update check results. handleIntent matches the action, works through homeModeHandler.host
 * (force-unwrapped as a HostView) or the optional listener, and reports whether it recognised the
 * action. homeModeHandler is lateinit, so it must be assigned before any action other than
 * THEME_CHANGED, and before an update result of 6, or an UninitializedPropertyAccessException is
 * thrown. The finish path also touches two shared singletons: the activity list in HmActivityMgr
 * and the toast slot in SenderUtils.
 */
package app.presenter

import android.content.ActivityNotFoundException
import android.content.Intent
import android.widget.Toast
import app.log.HomeModeLog
import app.resources.Strings
import analytics.AppUtils
import com.samsung.android.homemode.infra.manager.HmActivityMgr
import com.samsung.android.homemode.infra.manager.HmAlarmMgr
import com.samsung.android.homemode.infra.manager.PermissionGroupMgr
import com.samsung.android.homemode.infra.manager.SunTimeLocationManager
import com.samsung.android.homemode.ui.activity.main.HomeModeActivity
import com.samsung.android.homemode.ui.dialog.BaseDialog
import com.samsung.android.homemode.ui.dialog.DialogFactory
import com.samsung.android.homemode.ui.interfaces.HostView
import com.samsung.android.homemode.ui.utils.getActivity
import com.samsung.context.sdk.samsunganalytics.internal.sender.SenderUtils

open abstract class BaseHomeModePresenter(
    val alarmMgr: HmAlarmMgr,
    val sunTimeLocationManager: SunTimeLocationManager
) {
    /**
     * Supplies both the host view and the dialog map used below; every path that reads host
     * force-unwraps it, so a null host throws NullPointerException.
     */
    lateinit var homeModeHandler: RatingDialogHandler
    /**
     * Optional; when null, theme changes and page-index requests are silently dropped.
     */
    var listener: HostView? = null
    val activityMgr: HmActivityMgr = HmActivityMgr

    fun handleIntent(action: String, extras: HashMap<String, String?>): Boolean {
        // Returns true for each of the four known actions even when nothing visible happens, and
        // false for any other action so the caller can handle it.
        when (action) {
            "com.samsung.android.homemode.action.THEME_CHANGED" -> {
                // onThemeChanged gets null when the extra is absent.
                listener?.onThemeChanged(extras.get("com.samsung.android.homemode.extra.OWN_THEME"))
                return true
            }

            "com.samsung.android.homemode.action.RATING_DIALOG_SHOW" -> {
                if (AppUtils.shouldShowAppRatingPopup()) {
                    this.homeModeHandler.showRatingDialog()
                }
                return true
            }

            "com.samsung.android.homemode.action.START_ALBUM_PICKER" -> {
                val handler = this.homeModeHandler
                HomeModeLog.logInfo("HomeModeHandler", "runElneTia")
                // Without the permission group, only a permission request is made, and only if an
                // activity can be resolved from the context; the settings screen is not opened on
                // this call.
                if (!PermissionGroupMgr.isGranted((handler.host as HostView?)!!.getEnvironmentContext(), 107)) {
                    val activity = getActivity((handler.host as HostView?)!!.getEnvironmentContext())
                    if (activity != null) {
                        PermissionGroupMgr.requestPermissions(
                            activity,
                            107,
                            getActivity((handler.host as HostView?)!!.getEnvironmentContext()) as HomeModeActivity
                        )
                    }
                } else {
                    AppUtils.insertSALog("301", "3015")
                    // The intent targets an explicit package, so a missing activity surfaces as
                    // ActivityNotFoundException, which is logged instead of propagating.
                    try {
                        val intent = Intent("com.samsung.android.homemode.settings.elnetia")
                        intent.setPackage("com.samsung.android.homemode")
                        intent.flags = 603979776
                        (handler.host as HostView?)!!.getEnvironmentContext().startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        HomeModeLog.logError("HomeModeHandler", "Activity Not Found")
                    }
                }
                return true
            }

            "com.samsung.android.homemode.action.HOMEMODE_FINISH" -> {
                val handler = this.homeModeHandler
                HomeModeLog.logInfo("HomeModeHandler", "handleHomeModeFinishIntent")
                val quitWhere = extras.get("com.samsung.android.homemode.extra.QUIT_WHERE")
                // The toast appears only for the charger and dock quit reasons; a null or other
                // QUIT_WHERE skips it, while the clear and finish below run in every case.
                if ("com.samsung.android.homemode.extra.QUIT_CHARGER" == quitWhere
                    || "com.samsung.android.homemode.extra.QUIT_DOCK" == quitWhere
                ) {
                    val context = (handler.host as HostView?)!!.getEnvironmentContext()
                    // Cancel the toast still on screen before showing the new one
                    SenderUtils.toast?.cancel()
                    SenderUtils.toast = null
                    // Uses the application context; the host view is finished right after this.
                    val toast = Toast.makeText(
                        context.applicationContext,
                        Strings.charger_remove_toast_text,
                        Toast.LENGTH_SHORT
                    )
                    // Kept in the shared slot so the next call can cancel it first.
                    SenderUtils.toast = toast
                    toast?.show()
                }
                activityMgr.activities.clear()
                (handler.host as HostView?)!!.finishView()
                return true
            }

            else -> {
                return false
            }
        }

    }

    fun onAppUpdateResult(result: Int) {
        HomeModeLog.logInfo("BaseHomeModePresenter", "checkAppUpdate: result = $result")
        if (result == 2 && com.bumptech.glide.c.isBadgeShown()) {
            listener?.setPageIndex(0)
        } else if (result == 6) {
            val handler = this.homeModeHandler
            val host = handler.host as HostView?
            if (host != null && !host.isFinishing) {
                HomeModeLog.logInfo("HomeModeHandler", "showDataPermissionDialog")
                // Keyed by dialog name; an existing dialog that is still showing is left alone, so
                // repeated results of 6 never stack a second copy.
                val dialogs = handler.dialogMap as HashMap<String, BaseDialog>
                val dialog = dialogs["MobileDataPermission"]
                if (dialog == null || !dialog.isShowing()) {
                    val dialog2 = DialogFactory.createDialog(host.getEnvironmentContext(), "MobileDataPermission")
                    dialog2.listener = handler
                    dialog2.show()
                    dialogs["MobileDataPermission"] = dialog2
                } else {
                    HomeModeLog.logDebug("HomeModeHandler", "Dialog already exist")
                }
            }
        }
    }
}
