/*
 * Handles the app-rating dialog and related dialogs for a host view. dialogMap tracks open dialogs
 * by type; showRatingDialog keeps at most one showing Rating dialog, and the dialog callbacks
 * record later-button clicks or launch activities with the keyguard dismissed. Companion helpers
 * count app entries and stamp entry times in the DailyBoardPrefs preferences, and both are skipped
 * in screen-saver mode. checkVersionUpdate resets the stored rating state when the version code's
 * leading part grows. The dialog paths cast host to HostView and unwrap it, and dismissAll clears
 * both the dialogs and host.
 */
package app.presenter

import analytics.AppUtils
import app.log.HomeModeLog
import app.settings2.DailyBoardSettings
import app.settings2.PrefRepository
import app.settings.ActionRunner
import android.content.Intent
import android.content.pm.PackageManager
import com.samsung.android.homemode.infra.utils.FeatureFlags
import com.samsung.android.homemode.ui.dialog.BaseDialog
import com.samsung.android.homemode.ui.dialog.DialogFactory
import com.samsung.android.homemode.ui.dialog.DialogListener
import com.samsung.android.homemode.ui.dialog.TypedDialog
import com.samsung.android.homemode.ui.interfaces.HostView
import com.samsung.android.homemode.ui.utils.runWithKeyguardDismissed
import com.samsung.android.sdk.mobileservice.common.exception.NotAuthorizedException
import com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException
import com.samsung.android.sdk.mobileservice.common.exception.NotSupportedApiException
import shareapi.ShareApiClient
import update.MobileDataHelper

/**
 * Set as the listener on each dialog it creates, so that dialog's show, result, dismiss and cancel
 * events route back here.
 */
class RatingDialogHandler : DialogListener {
    /**
     * Typed as Any; the no-argument constructor makes it a HashMap from dialog type to dialog,
     * which dismissAll, showRatingDialog and onDialogResult cast it to.
     */
    @JvmField
    val dialogMap: Any
    /**
     * Cast to HostView to get a context for dialogs and activities; dismissAll resets it to null.
     */
    @JvmField
    var host: Any? = null

    companion object {
        /**
         * Raises the entry counter only when at least 120000 ms have passed since the time stored
         * by saveNoticeEntryTime. With no stored time the default -1 makes the gap huge, so the
         * entry counts. Example: stored 100000, now 250000 gives 150000, so the count rises by
         * one.
         */
        @JvmStatic
        fun countAppEntry() {
            if (!DailyBoardSettings.isUseAsScreenSaver()) {
                var currentTimeMillis = System.currentTimeMillis()
                var lastEntryTime = PrefRepository.sharedPref.getPrefs("DailyBoardPrefs")
                    .getLong("app_entry_time_for_notice", -1L)
                if (currentTimeMillis - lastEntryTime >= 120000) {
                    // The count is read and written back as separate steps, with the new value
                    // first, then the file name, then the key.
                    PrefRepository.sharedPref
                        .putInt(
                            PrefRepository.sharedPref.getPrefs("DailyBoardPrefs")
                                .getInt("app_entry_count_for_notice", 0) + 1,
                            "DailyBoardPrefs",
                            "app_entry_count_for_notice"
                        )
                }
            }
        }

        /**
         * Stamps the entry time that countAppEntry compares against.
         */
        @JvmStatic
        fun saveNoticeEntryTime() {
            if (!DailyBoardSettings.isUseAsScreenSaver()) {
                PrefRepository.sharedPref
                    .putLong(
                        System.currentTimeMillis(),
                        "DailyBoardPrefs",
                        "app_entry_time_for_notice"
                    )
            }
        }
    }

    /**
     * Starts with an empty dialog map and no host.
     */
    constructor() {
        this.dialogMap = HashMap<String, BaseDialog>()
    }

    /**
     * Builds two ShareApiClient instances on the session, configures both the same way, and stores
     * them in dialogMap and host; it declares the session exceptions listed above.
     */
    @Throws(NotAuthorizedException::class, NotConnectedException::class, NotSupportedApiException::class)
    constructor(session: com.samsung.android.sdk.mobileservice.SeMobileServiceSessionImpl) {
        HashSet(mutableListOf(4, 32, 32, 101, 102, 103, 104, 107, 501))
        val shareApiClient = ShareApiClient(3, session, "ShareApi")
        shareApiClient.configure(0, 2)
        this.dialogMap = shareApiClient
        val shareApiClient2 = ShareApiClient(2, session, "ShareApi")
        shareApiClient2.configure(0, 2)
        this.host = shareApiClient2
    }

    /**
     * Only a Rating dialog being shown goes on to run ActionRunner action 26 with the keyguard
     * dismissed in the host's context; other types return.
     */
    override fun onDialogShown(baseDialog: TypedDialog) {
        if ("Rating" != (baseDialog as BaseDialog).type) {
            return
        }
        HomeModeLog.logInfo(
            "HomeModeHandler",
            "startPlayStoreAppDetailActivity"
        )
        runWithKeyguardDismissed(
            (host as HostView?)!!.getEnvironmentContext(),
            ActionRunner(26, this)
        )
    }

    /**
     * Dismisses every tracked dialog, then clears the map after the loop so it is not changed
     * while its values are being iterated; host is dropped last.
     */
    fun dismissAll() {
        val map = dialogMap as HashMap<String, BaseDialog>
        val iterator: MutableIterator<BaseDialog> = map.values.iterator()
        while (iterator.hasNext()) {
            (iterator.next() as TypedDialog).dismiss()
        }
        map.clear()
        host = null
    }

    /**
     * Runs only when FeatureFlags reports the condition for the host context. It stores the
     * current version code on first use, and resets the rating state when the code divided by
     * 10000000 grows. Example: stored 120500000 gives 12 and current 130000000 gives 13, so the
     * state is reset; a current 120900000 also gives 12, so nothing is reset.
     */
    fun checkVersionUpdate() {
        val hostView = host as HostView?
        if (FeatureFlags.isGmsCoreUpdateMissing(hostView!!.getEnvironmentContext())) {
            val environmentContext = hostView!!.getEnvironmentContext()
            val savedVersionCode = PrefRepository.sharedPref
                .getPrefs("DailyBoardPrefs")
                .getLong("current_minor_version_code", 0L)
            // A failed lookup gives 0, whose quotient is 0, so it never triggers a reset.
            val versionCode: Long = try {
                environmentContext.applicationContext.packageManager
                    .getPackageInfo("com.samsung.android.homemode", PackageManager.PackageInfoFlags.of(0L))
                    .longVersionCode
            } catch (e: PackageManager.NameNotFoundException) {
                HomeModeLog.logErrorWithThrowable("PackageManagerWrapper", "getVersionCode error", e)
                0L
            }
            // A stored value of 0 or less means no version was saved yet, so only the current code
            // is saved.
            if (savedVersionCode <= 0) {
                PrefRepository.sharedPref
                    .putLong(
                        versionCode,
                        "DailyBoardPrefs",
                        "current_minor_version_code"
                    )
            } else if (savedVersionCode / 10000000 < versionCode / 10000000) {
                // A newer minor version resets the rating popup state.
                PrefRepository.sharedPref
                    .putLong(
                        versionCode,
                        "DailyBoardPrefs",
                        "current_minor_version_code"
                    )
                PrefRepository.sharedPref
                    .putBoolean(
                        "DailyBoardPrefs",
                        "is_app_rating_done",
                        false
                    )
                com.bumptech.glide.c.setNeverShowAppRatingPopup(false)
                PrefRepository.sharedPref
                    .putInt(
                        0,
                        "DailyBoardPrefs",
                        "later_button_clicked_count_check"
                    )
                PrefRepository.sharedPref
                    .putInt(
                        1,
                        "DailyBoardPrefs",
                        "app_entering_count_for_rating_popup"
                    )
                PrefRepository.sharedPref
                    .putLong(
                        -1L,
                        "DailyBoardPrefs",
                        "later_click_time"
                    )
            }
            // The entry time is stamped whether or not the version branches changed anything, but
            // only when the flag check above passed.
            PrefRepository.sharedPref
                .putLong(
                    System.currentTimeMillis(),
                    "DailyBoardPrefs",
                    "app_entry_time"
                )
        }
    }

    /**
     * Removes the finished dialog from the map by type so showRatingDialog can create a fresh one,
     * and records a later click only for a Rating result with laterClicked set.
     */
    override fun onDialogResult(baseDialog: BaseDialog, laterClicked: Boolean) {
        (dialogMap as HashMap<String, BaseDialog>).remove(baseDialog.type)
        if ("Rating" == baseDialog.type && laterClicked) {
            AppUtils.recordLaterButtonClick()
        }
    }

    /**
     * Returns when there is no host or it is finishing. Otherwise it creates a Rating dialog only
     * if none is tracked or the tracked one is no longer showing, and the new one replaces the old
     * entry under "Rating".
     */
    fun showRatingDialog() {
        var baseDialog: BaseDialog
        val hostView = host as HostView?
        if (hostView == null || hostView.isFinishing()) {
            return
        }
        HomeModeLog.logInfo("HomeModeHandler", "showRatingDialog")
        val map = dialogMap as HashMap<String, BaseDialog>
        val baseDialog2 = map["Rating"]
        if (baseDialog2 == null || !(baseDialog2 as TypedDialog).isShowing()) {
            baseDialog = DialogFactory.createDialog(
                (host as HostView?)!!.getEnvironmentContext(),
                "Rating"
            )
            baseDialog.listener = this
            baseDialog.show()
            map["Rating"] = baseDialog
            return
        }
        HomeModeLog.logDebug("HomeModeHandler", "Dialog already exist")
    }

    /**
     * Only a Rating dismissal goes on to the call below; other dialog types return without effect.
     */
    override fun onDialogDismissed(baseDialog: BaseDialog) {
        if ("Rating" != baseDialog.type) {
            return
        }
        com.bumptech.glide.c.setNeverShowAppRatingPopup(true)
    }

    /**
     * Handles a cancel by type: the mobile-data dialog asks for the permission, Rating records a
     * later click as onDialogResult does, and WhatsNewNotice opens settings at the
     * use_as_screen_saver entry. Other types do nothing.
     */
    override fun onDialogCancelled(baseDialog: BaseDialog) {
        val type = baseDialog.type
        when (type) {
            "MobileDataPermission" -> {
                MobileDataHelper.getInstance().requestPermission((host as HostView?)!!.getEnvironmentContext())
            }

            "Rating" -> {
                AppUtils.recordLaterButtonClick()
            }

            "WhatsNewNotice" -> {
                val intent = Intent(
                    "com.samsung.android.homemode.settings"
                )
                intent.putExtra(
                    "com.samsung.android.homemode.extra.FROM_WHERE",
                    "com.samsung.android.homemode.extra.FROM_OPTION_MENU"
                )
                intent.putExtra(":settings:fragment_args_key", "use_as_screen_saver")
                intent.setPackage("com.samsung.android.homemode")
                intent.setFlags(268435456)
                // The lambda reads host again with safe calls, so if host is null by the time it
                // runs, no activity is started.
                runWithKeyguardDismissed(
                    (host as HostView?)!!.getEnvironmentContext()
                ) {
                    (host as HostView?)?.getEnvironmentContext()?.startActivity(intent)
                }
            }
        }
    }
}
