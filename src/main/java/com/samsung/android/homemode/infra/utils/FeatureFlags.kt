/*
 * Answers device feature questions and caches most answers in featureCache, keyed by a fixed
 * feature name, so each lookup runs once per process. The cached accessors are synchronized on
 * this object, so they share one monitor. POGO and TA presence comes from the comma-separated
 * config parsed by findFeatureEntry. The checks on the com.android.vending and
 * com.samsung.android.voc packages are not cached and query the package manager on every call.
 */
package com.samsung.android.homemode.infra.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.util.Pair
import app.log.HomeModeLog
import app.system.FloatingFeatures
import java.io.File

object FeatureFlags {
    /**
     * Splits the config on commas, drops trailing empty pieces and splits each piece on ::. It
     * returns the first entry whose name matches, ignoring case. An entry with one part gives
     * (name, null), two parts give (name, value), and more parts give null. For example, the
     * config A::x,B with B yields (B, null), and an unmatched or null featureName yields null.
     */
    fun findFeatureEntry(featureName: String?): androidx.core.util.Pair<String?, String?>? {
        val entries = FloatingFeatures.getDailyBoardConfig().split(",".toRegex())
            .dropLastWhile { it.isEmpty() }
            .map { it.split("::") }

        return entries.firstOrNull { it[0].equals(featureName, ignoreCase = true) }?.let { entry ->
            when (entry.size) {
                1 -> Pair<String?, String?>(entry[0], null)
                2 -> Pair<String?, String?>(entry[0], entry[1])
                else -> null
            }
        }
    }

    /**
     * Used only to list the activities that handle market links.
     */
    private val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="))

    /**
     * Used only to check that some activity resolves the contactUs view link.
     */
    private val contactUsIntent = Intent(Intent.ACTION_VIEW, Uri.parse("voc://view/contactUs"))

    val featureCache = mutableMapOf<String, Boolean>()

    @Synchronized
    fun isHwNavigation(context: Context): Boolean {
        val feature = "HW_NAVIGATION"
        var hwNavigation = featureCache[feature]
        if (hwNavigation == null) {
            // Reads the framework's config_showNavigationBar boolean from the android package.
            val identifier = context.resources.getIdentifier(
                "config_showNavigationBar",
                "bool",
                "android",
            )
            // Hardware navigation is the inverse, so a device that shows the on-screen navigation
            // bar reports false.
            hwNavigation = !context.resources.getBoolean(identifier)
            HomeModeLog.logInfo("Feature", "Feature $feature is $hwNavigation")
            featureCache[feature] = hwNavigation
        }
        // Never null here: the value either came from the cache or was just computed.
        return hwNavigation!!
    }

    @get:Synchronized
    @JvmStatic
    val isHapticFeedback: Boolean
        get() {
            val feature = "HAPTIC_FEEDBACK"
            var hapticFeedback = featureCache[feature]
            if (hapticFeedback == null) {
                hapticFeedback = FloatingFeatures.isHapticFeedbackSupported()
                HomeModeLog.logInfo("Feature", "Feature $feature is $hapticFeedback")
                featureCache[feature] = hapticFeedback!!
            }
            return hapticFeedback
        }

    @JvmStatic
    val isSamsungSdkAtLeast: Boolean
    /**
     * Checks if the Samsung platform version is 3501 or higher.
     *
     * @return true if SEM_INT is 3501 or higher; public android.os.Build has no SEM_INT (the
     * vendor's platform version), so off the vendor's platform this reads false
     */
        get() = false

    @get:Synchronized
    @JvmStatic
    val isPogo: Boolean
        get() {
            val feature = "POGO"
            var pogo = featureCache[feature]
            if (pogo == null) {
                // True when the config has a POGO entry, with or without a value.
                pogo = findFeatureEntry("POGO") != null
                HomeModeLog.logInfo("Feature", "Feature $feature is $pogo")
                featureCache[feature] = pogo
            }
            return pogo
        }

    @Synchronized
    fun isSensorSupported(context: Context): Boolean {
        val feature = "SENSOR"
        var sensorCheck = featureCache[feature]
        if (sensorCheck == null) {
            val pm = context.applicationContext.packageManager
            val isAccelerometerAvailable = pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)
            // Needs both an accelerometer and a compass; if either is missing, the result is
            // false.
            sensorCheck = isAccelerometerAvailable && pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)
            HomeModeLog.logInfo("PackageManagerWrapper", "isSensorSupported  : $sensorCheck")

            HomeModeLog.logInfo("Feature", "Feature $feature is $sensorCheck")
            featureCache[feature] = sensorCheck
        }
        return sensorCheck
    }

    /**
     * True only when com.android.vending is installed and none of the activities that handle
     * market links is GmsCoreUpdateActivity.
     */
    fun isGmsCoreUpdateMissing(context: Context): Boolean {
        val pm = context.packageManager
        try {
            // An uninstalled package throws, and the catch turns that into false.
            pm.getPackageInfo("com.android.vending", PackageManager.GET_ACTIVITIES) ?: return false
            val activities = pm.queryIntentActivities(marketIntent, PackageManager.MATCH_DEFAULT_ONLY)
            val app =
                activities.find { it.activityInfo.name == "com.google.android.finsky.headless.activities.GmsCoreUpdateActivity" }
            if (app == null) {
                return true
            }
            return false
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Checks if Samsung Members is installed and supported at this version.
     *
     * @return true if Samsung Members is supported (version check)
     */
    @Suppress("DEPRECATION")
    fun isSamsungMembersSupported(context: Context): Boolean {
        val pm = context.packageManager
        try {
            val info = pm.getPackageInfo("com.samsung.android.voc", PackageManager.GET_ACTIVITIES)
            // Being installed is not enough: the contactUs link must also resolve to an activity.
            if (info != null && contactUsIntent.resolveActivity(pm) != null) {
                // Installed versions below this version code return false.
                if (info.longVersionCode >= 17_00_01_000L) {
                    return true
                } else {
                    HomeModeLog.logDebug("Feature", "Samsung Members is not supported at this version")
                }
            } else {
                HomeModeLog.logDebug("Feature", "Samsung Members is not installed")
            }
        } catch (e: Exception) { /* ignore */
        }

        return false
    }

    @get:Synchronized
    @JvmStatic
    val isTa: Boolean
        get() {
            val feature = "TA"
            var ta = featureCache[feature]
            if (ta == null) {
                // True when the config has a TA entry, with or without a value.
                ta = findFeatureEntry("TA") != null
                HomeModeLog.logInfo("Feature", "Feature $feature is $ta")
                featureCache[feature] = ta
            }
            return ta
        }

    @get:Synchronized
    val isTestMode: Boolean
        get() {
            val feature = "TEST_MODE"
            var testMode = featureCache[feature]
            if (testMode == null) {
                // Test mode needs both an eng build and the marker file. Because the answer is
                // cached, creating the file later has no effect until the process restarts.
                testMode = "eng" == Build.TYPE &&
                        File("/data/local/tmp/dailyboard.ini").exists()
                HomeModeLog.logInfo("Feature", "Feature $feature is $testMode")
                featureCache[feature] = testMode
            }
            // testMode is already non-null here; the elvis only narrows the type.
            return testMode ?: false
        }
}
