/*
 * Wraps PackageManager calls for this app's components and packages: toggling two fixed components
 * on or off, reading this app's version code, and checking whether the oneconnect package is
 * installed and exposes a companion-service version of at least 1. Every call goes through the
 * application context, and lookup failures are logged and turned into 0 or false instead of being
 * thrown.
 */
package app.system

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import app.log.HomeModeLog

object HomeModePackages {
    @JvmStatic
    fun setHomeModeIconEnabled(context: Context, isEnable: Boolean) {
        if (isEnable) {
            // Both branches differ only in the target state; the same flag value is passed either
            // way.
            context.applicationContext.packageManager.setComponentEnabledSetting(
                ComponentName(
                    context.applicationContext,
                    "com.samsung.android.homemode.ui.activity.main.HomeModeIconActivity"
                ), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 1
            )
        } else {
            context.applicationContext.packageManager.setComponentEnabledSetting(
                ComponentName(
                    context.applicationContext,
                    "com.samsung.android.homemode.ui.activity.main.HomeModeIconActivity"
                ), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 1
            )
        }
    }

    @JvmStatic
    fun setHomeModeDreamEnabled(context: Context, isEnable: Boolean) {
        if (isEnable) {
            context.applicationContext.packageManager.setComponentEnabledSetting(
                ComponentName(
                    context.applicationContext,
                    "com.samsung.android.homemode.ui.dream.HomeModeDreamService"
                ), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 1
            )
        } else {
            context.applicationContext.packageManager.setComponentEnabledSetting(
                ComponentName(
                    context.applicationContext,
                    "com.samsung.android.homemode.ui.dream.HomeModeDreamService"
                ), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 1
            )
        }
    }

    @JvmStatic
    fun getVersionCode(context: Context): Long {
        // Stays 0 when the package lookup fails, so callers get 0 for an unknown version.
        var versionCode: Long = 0
        try {
            val packageManager: PackageManager = context.applicationContext.packageManager
            versionCode = packageManager.getPackageInfo(
                "com.samsung.android.homemode",
                PackageManager.PackageInfoFlags.of(0)
            ).longVersionCode
        } catch (e: PackageManager.NameNotFoundException) {
            // Only NameNotFoundException is caught; the error is logged with its throwable.
            HomeModeLog.logErrorWithThrowable("PackageManagerWrapper", "getVersionCode error", e)
        }
        return versionCode
    }

    @JvmStatic
    fun isPackageInstalled(context: Context, packageName: String?): Boolean {
        return try {
            // A null packageName throws NullPointerException at the force-unwrap; that is not
            // caught, since only NameNotFoundException is.
            context.applicationContext.packageManager.getPackageInfo(
                packageName!!,
                PackageManager.PackageInfoFlags.of(1L)
            )
            true
        } catch (e: PackageManager.NameNotFoundException) {
            HomeModeLog.logError(
                "PackageManagerWrapper",
                "NameNotFoundException : $e"
            )
            false
        }
    }

    @JvmStatic
    fun isBrateLorAvailable(context: Context): Boolean {
        // && short-circuits, so the meta-data check runs only when the package is installed.
        return isPackageInstalled(
            context,
            "com.samsung.android.oneconnect"
        ) && isBrateLorApiCompatible(context)
    }

    @JvmStatic
    fun isBrateLorApiCompatible(context: Context): Boolean {
        return try {
            // A missing meta-data bundle gives 0 through the elvis operator, and Bundle.getInt
            // also returns 0 for an absent key, so both cases count as incompatible.
            val brateLorApiVersion: Int = context.applicationContext.packageManager
                .getApplicationInfo(
                    "com.samsung.android.oneconnect",
                    PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())
                ).metaData?.getInt("com.samsung.android.oneconnect.companion_service.version") ?: 0
            HomeModeLog.logInfo(
                "PackageManagerWrapper",
                "BrateLor apiVersion : $brateLorApiVersion"
            )
            // Example: a version of 1 or 2 passes, 0 fails.
            brateLorApiVersion >= 1
        } catch (e: PackageManager.NameNotFoundException) {
            HomeModeLog.logError(
                "PackageManagerWrapper",
                "Failed to load meta-data : $e"
            )
            false
        }
    }
}
