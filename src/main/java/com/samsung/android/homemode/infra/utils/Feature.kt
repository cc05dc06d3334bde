/*
 * Answers device capability questions for the app, computing most answers once and keeping them in
 * a shared map for the life of the process. Cached checks read floating features, a platform
 * resource, file existence or the build type. POGO and TA are enabled by entries in a
 * comma-separated config string, parsed into name and optional value pairs. The package checks
 * query the package manager on every call, are never cached, and turn any exception into false.
 */
package com.samsung.android.homemode.infra.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.util.Pair
import app.log.HomeModeLog
import app.system.FloatingFeatures
import java.io.File

object Feature {
    private const val TAG = "Feature"
    /**
     * Test mode needs this file to exist and an eng build type.
     */
    private const val FEATURE_TEST_OVERRIDE_CONFIG_PATH = "/data/local/tmp/dailyboard.ini"
    private const val SUPPORTED_S_DEVICE_ID_SERVICE_PATH = "Android/obb/go_to_andromeda.test"

    /**
     * The id is left empty because the intent only serves to list the activities that handle
     * market links.
     */
    private val MARKET_INTENT: Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="))
    private val CONTACT_US_INTENT: Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("voc://view/contactUs"))

    enum class FeatureType {
        TA,
        POGO,
        AMOLED,
        HW_NAVIGATION,
        HAPTIC_FEEDBACK,
        MAX_BRIGHTNESS,
        SENSOR,
        PD_MODE,
        TEST_MODE
    }

    /**
     * Keyed by the FeatureType name with Boolean values, and read and written only inside
     * synchronized(cache) in getFromCacheOrCreate.
     */
    private val cache = mutableMapOf<String, Any>()

    @JvmStatic
    val isAmoled: Boolean
        get() = getFromCacheOrCreate(FeatureType.AMOLED.toString()) {
            val amoled = FloatingFeatures.isAmoledDisplaySupported()
            HomeModeLog.logInfo(TAG, "Feature AMOLED is $amoled")
            amoled
        }

    @JvmStatic
    @SuppressLint("DiscouragedApi")
    fun hasHwNavigation(context: Context): Boolean {
        // The context is used only on the first call, so later calls return the cached value
        // whatever context they pass.
        return getFromCacheOrCreate(FeatureType.HW_NAVIGATION.toString()) {
            val resourceId = context.resources.getIdentifier(
                "config_showNavigationBar", "bool", "android"
            )
            // Inverted: hardware navigation is assumed when the platform config says the
            // navigation bar is not shown.
            val hasHwNavigation = !context.resources.getBoolean(resourceId)
            HomeModeLog.logInfo(TAG, "Feature HW_NAVIGATION is $hasHwNavigation")
            hasHwNavigation
        }
    }

    @JvmStatic
    fun hasHapticFeedback(): Boolean {
        return getFromCacheOrCreate(FeatureType.HAPTIC_FEEDBACK.toString()) {
            val hasHapticFeedback = FloatingFeatures.isHapticFeedbackSupported()
            HomeModeLog.logInfo(TAG, "Feature HAPTIC_FEEDBACK is $hasHapticFeedback")
            hasHapticFeedback
        }
    }

    @JvmStatic
    fun isPdMode(): Boolean {
        return getFromCacheOrCreate(FeatureType.PD_MODE.toString()) {
            val testFile = File(
                Environment.getExternalStorageDirectory().path,
                SUPPORTED_S_DEVICE_ID_SERVICE_PATH
            )
            // File existence is checked only once, so creating or deleting the file later has no
            // effect until the process restarts.
            val isPdMode = testFile.exists()
            HomeModeLog.logInfo(TAG, "Feature PD_MODE is $isPdMode")
            isPdMode
        }
    }

    @JvmStatic
    fun isPogo(): Boolean {
        return getFromCacheOrCreate(FeatureType.POGO.toString()) {
            val feature = findFeatureOverride(FeatureType.POGO.toString())
            // Any matching config entry enables POGO whatever its value. An entry with more than
            // one "::" makes findFeatureOverride return null, which leaves it disabled.
            val isPogo = feature != null
            HomeModeLog.logInfo(TAG, "Feature POGO is $isPogo")
            isPogo
        }
    }

    @JvmStatic
    fun isSupported(): Boolean {
        return true
    }

    @JvmStatic
    fun hasSensor(context: Context): Boolean {
        return getFromCacheOrCreate(FeatureType.SENSOR.toString()) {
            val hasSensor = FeatureFlags.isSensorSupported(context)
            HomeModeLog.logInfo(TAG, "Feature SENSOR is $hasSensor")
            hasSensor
        }
    }

    @JvmStatic
    fun hasDeviceIdService(context: Context): Boolean {
        return try {
            // A missing package makes getPackageInfo throw, and the catch turns that into false.
            context.packageManager.getPackageInfo("com.samsung.android.deviceidservice", 1) != null
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun isPlayStoreWithoutGmsCoreUpdater(context: Context): Boolean {
        val packageManager = context.packageManager
        return try {
            // True only when the package is installed and none of the activities resolved for
            // MARKET_INTENT is the named updater activity. A missing package throws and gives
            // false.
            packageManager.getPackageInfo("com.android.vending", 1)
                ?.let {
                    val resolveInfos = packageManager.queryIntentActivities(MARKET_INTENT, PackageManager.MATCH_DEFAULT_ONLY)
                    resolveInfos.find {
                        it.activityInfo.name == "com.google.android.finsky.headless.activities.GmsCoreUpdateActivity"
                    } == null
                } ?: false
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun isSamsungMembersSupported(context: Context): Boolean {
        val packageManager = context.packageManager
        return try {
            val packageInfo = packageManager.getPackageInfo("com.samsung.android.voc", 1)
            // The package must be installed, the contact-us intent must resolve, and its version
            // code must reach the threshold below.
            if (packageInfo != null && CONTACT_US_INTENT.resolveActivity(packageManager) != null) {
                if (packageInfo.longVersionCode >= 170001000L) {
                    true
                } else {
                    HomeModeLog.logDebug(TAG, "Samsung Members is not supported at this version")
                    false
                }
            } else {
                HomeModeLog.logDebug(TAG, "Samsung Members is not installed")
                false
            }
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun isTa(): Boolean {
        return getFromCacheOrCreate(FeatureType.TA.toString()) {
            val feature = findFeatureOverride(FeatureType.TA.toString())
            val isTa = feature != null
            HomeModeLog.logInfo(TAG, "Feature TA is $isTa")
            isTa
        }
    }

    @JvmStatic
    fun isTestMode(): Boolean {
        return getFromCacheOrCreate(FeatureType.TEST_MODE.toString()) {
            val isTestMode = Build.TYPE == "eng" && File(FEATURE_TEST_OVERRIDE_CONFIG_PATH).exists()
            HomeModeLog.logInfo(TAG, "Feature TEST_MODE is $isTestMode")
            isTestMode
        }
    }

    // Comma-separated feature config entries, without trailing empty ones
    fun getConfiguredFeatures(): Array<String> {
        // Trailing empty entries are removed; for example, "POGO,TA::x,," gives ["POGO", "TA::x"],
        // and an empty config gives an empty array.
        val features = FloatingFeatures.getDailyBoardConfig().split(",").dropLastWhile { it.isEmpty() }
        return features.toTypedArray()
    }

    // Return the first feature override set that matches the given feature name
    fun findFeatureOverride(featureName: String): Pair<String, String?>? {
        // Names match case-insensitively and only the first match counts: "TA::x" gives ("TA",
        // "x"), "POGO" gives ("POGO", null), and "TA::a::b" gives null even if a later TA entry is
        // well formed.
        return getConfiguredFeatures().map { it.split("::") }.find { it[0].equals(featureName, true) }?.let {
            when (it.size) {
                1 -> Pair(it[0], null)
                2 -> Pair(it[0], it[1])
                else -> null
            }
        }
    }

    private fun getFromCacheOrCreate(key: String, constructor: () -> Boolean): Boolean {
        return synchronized(cache) {
            // The constructor runs while the lock is held, so each key is computed at most once,
            // but a slow check blocks every other lookup. A stored value that is not a Boolean is
            // recomputed and overwritten.
            cache[key] as? Boolean ?: constructor().also { cache[key] = it }
        }
    }
}
