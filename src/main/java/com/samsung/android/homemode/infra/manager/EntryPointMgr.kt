/*
 * Decides whether the home mode entry point may appear, and shows or hides it. The entry point is
 * a notification through entryPointNotifier and, on devices without hardware navigation, a
 * navigation bar shortcut plus a configuration-change receiver. HmActivityMgr calls showEntryPoint
 * when the app's tracked activities stop and hideEntryPoint when home mode becomes visible.
 * entryPointShown, read and written under lock, makes further shows return early until
 * hideEntryPoint clears it. receiverHolder keeps the single registered receiver so that hide can
 * unregister it.
 */
package com.samsung.android.homemode.infra.manager

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import app.log.HomeModeLog
import app.settings2.DailyBoardSettings
import com.samsung.android.homemode.infra.utils.DeviceUtils
import com.samsung.android.homemode.infra.utils.FeatureFlags

object EntryPointMgr {

    private const val TAG = "EntryPointMgr"

    /**
     * Guards only entryPointShown. The other flags here are read and written without it.
     */
    @JvmField
    val lock = Object()
    @JvmField
    var entryPointShown = false
    @JvmField
    val entryPointNotifier = HomeModeController()

    @JvmField
    var screenOffMemoRunning = false

    private const val AI_KIDS_HOME_PACKAGE: String = "com.sec.android.app.kidshome"

    @JvmField
    val receiverHolder = HomeModeNavigationBar()

    @JvmStatic
    fun isPossibleToShowEntryPoint(context: Context): Boolean {
        // The checks run in this order, and the first one that fails logs its reason and returns
        // false. True needs every check to pass.
        if (synchronized(lock) { entryPointShown }) {
            HomeModeLog.logInfo(TAG, "isPossibleToShowEntryPoint - Already ShowEntryPoint")
            return false
        }

        if (!DeviceUtils.isSetupComplete(context)) {
            HomeModeLog.logInfo(TAG, "isPossibleToShowEntryPoint - SetupWizard is NOT Completed")
            return false
        }

        if (!DailyBoardSettings.isHomeModeEnabled()) {
            HomeModeLog.logInfo(TAG, "isPossibleToShowEntryPoint - mainSwitchOff")
            return false
        }

        if (DailyBoardSettings.isUseAsScreenSaver()) {
            HomeModeLog.logInfo(TAG, "isPossibleToShowEntryPoint - isUseAsScreenSaver")
            return false
        }

        if (!DeviceUtils.isPluggedIn(context)) {
            HomeModeLog.logInfo(TAG, "isPossibleToShowEntryPoint - is Not Charging")
            return false
        }

        // This also blocks a show while the main or OOBE settings activity is the root of the
        // app's first task.
        if (HmActivityMgr.isHomeModeVisible(context)) {
            HomeModeLog.logInfo(TAG, "isPossibleToShowEntryPoint - isMainActivityAlive")
            return false
        }

        if (DeviceUtils.isPogoAndTaAbsent()) {
            HomeModeLog.logInfo(TAG, "isPossibleToShowEntryPoint - isNonSupportedDevice")
            return false
        }

        // Not shown while the kids home launcher is the default home app
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        val resolveInfo = context.applicationContext.packageManager.resolveActivity(
            intent,
            PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong())
        )
        // Takes the activity's package, or the service's when there is no activity. A null
        // resolution becomes an empty name, which never matches, so that case passes this check.
        val activityPkg = resolveInfo?.let { it.activityInfo?.packageName ?: it.serviceInfo.packageName }
        val kidsLauncher = activityPkg ?: ""
        if (AI_KIDS_HOME_PACKAGE == kidsLauncher) {
            HomeModeLog.logInfo(TAG, "isPossibleToShowEntryPoint - isKidsModeRunning")
            return false
        }

        // Set from outside this object and read here without lock.
        if (screenOffMemoRunning) {
            HomeModeLog.logInfo(
                TAG,
                "isPossibleToShowEntryPoint - isScreenOffMemoRunning"
            )
            return false
        }

        return true
    }

    @JvmStatic
    fun showEntryPoint(context: Context) {
        HomeModeLog.logInfo(TAG, "showEntryPoint")
        if (isPossibleToShowEntryPoint(context)) {
            // The flag is set only after every check has passed, so a refused show leaves it false
            // and a later call tries again.
            synchronized(lock) { entryPointShown = true }
            entryPointNotifier.showNotification(context)
            if (!FeatureFlags.isHwNavigation(context)) {
                HomeModeNavigationBar.addNavigationBarShortcut(context)
                // Registers only when no receiver is held, so repeated shows keep one
                // registration. hideEntryPoint clears the field so the next show registers again.
                if (receiverHolder.receiver == null) {
                    HomeModeFinishReceiver(0, receiverHolder).also {
                        receiverHolder.receiver = it
                        context.applicationContext.registerReceiver(
                            it,
                            IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED),
                            Context.RECEIVER_EXPORTED
                        )
                    }
                }
            }
        }
    }

    @JvmStatic
    fun hideEntryPoint(context: Context) {
        HomeModeLog.logInfo(TAG, "hideEntryPoint")
        // Cleared unconditionally, even if nothing was shown, so the next showEntryPoint re-runs
        // all checks.
        synchronized(lock) { entryPointShown = false }
        entryPointNotifier.hideNotification(context)
        // Uses the same isHwNavigation test as showEntryPoint, so the shortcut and receiver are
        // undone only on devices where show set them up.
        if (!FeatureFlags.isHwNavigation(context)) {
            HomeModeNavigationBar.setNavigationBarShortcut(context, null)
            receiverHolder.receiver?.also {
                context.applicationContext.unregisterReceiver(it)
                receiverHolder.receiver = null
            }
        }
    }
}
