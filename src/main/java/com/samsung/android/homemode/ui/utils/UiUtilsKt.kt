/*
 * Shared helpers for the home-mode UI: finding the Activity behind a Context, and reading theme,
 * layout direction, locale and multi-window state. They also load raw resources and icons from
 * other packages and build the app-details settings intent. Both unlock extensions go through
 * runWithKeyguardDismissed, which may dismiss the keyguard and finish the activity task before it
 * runs its task. Most lookups that can fail log an error and return null.
 */
@file:JvmName("UiUtilsKt")

package com.samsung.android.homemode.ui.utils

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup

import androidx.core.view.children

import app.log.HomeModeLog
import app.resources.ColorIds
import screen.ScreenInfo
import app.settings2.DailyBoardSettings
import app.settings.RunnableTask

import com.samsung.android.app.SemMultiWindowManager
import com.samsung.android.homemode.ui.pages.PageLayout

import java.io.InputStream
import java.util.Locale

private const val TAG = "UiUtils"

/**
 * Follows the baseContext chain of ContextWrapper instances until an Activity appears; reaching a
 * context that is not a ContextWrapper yields null.
 */
fun getActivity(context: Context): Activity? {
    if (context !is ContextWrapper) {
        HomeModeLog.logInfo(TAG, "This is not a activity context")
        return null
    }
    return if (context is Activity) {
        context
    } else {
        getActivity(context.baseContext)
    }
}

fun setContentDescriptionSafe(view: View?, description: CharSequence) {
    view?.contentDescription = description
}

/**
 * No callback is passed, so the outcome of the dismiss request is never observed.
 */
fun Activity.dismissKeyguard() {
    HomeModeLog.logInfo(TAG, "dismissKeyguard")
    getSystemService(KeyguardManager::class.java)?.let {
        it.requestDismissKeyguard(this, null)
    }
}

fun isMultiWindowMode(): Boolean {
    return SemMultiWindowManager().mode != 0
}

fun isDarkTheme(context: Context): Boolean {
    return (context.resources.configuration.uiMode
            and Configuration.UI_MODE_NIGHT_YES) == Configuration.UI_MODE_NIGHT_YES
}

fun isRtl(context: Context): Boolean {
    return context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
}

/**
 * This only happens with the screen-saver setting on: a locked device gets a dismiss request, and
 * the Activity behind the context finishes its whole affinity task whether or not the device was
 * locked. The task then runs synchronously in every case, right after the request rather than
 * after an unlock completes.
 */
fun runWithKeyguardDismissed(context: Context, task: Runnable) {
    if (DailyBoardSettings.isUseAsScreenSaver()) {
        getActivity(context)?.also {
            (context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?)?.also { kg ->
                if (kg.isDeviceLocked) {
                    it.dismissKeyguard()
                }
            }
            it.finishAffinity()
        }
    }
    task.run()
}

fun Context.runAfterUnlock(actionName: String?) {
    runWithKeyguardDismissed(this, RunnableTask(13, this, actionName))
}

fun Context.finishAllAfterUnlock() {
    runWithKeyguardDismissed(this, UiActionTask(this, 0))
}

/**
 * getIdentifier returns 0 for an unknown name, which makes openRawResource throw. That, a missing
 * package or any other exception ends in a logged error and null. The caller must close the
 * returned stream.
 */
fun getRawResource(context: Context, uri: String): InputStream? = try {
    val resource = context.packageManager.getResourcesForApplication("com.samsung.android.oneconnect")
    resource.openRawResource(
        resource.getIdentifier(
            uri, "raw", "com.samsung.android.oneconnect"
        )
    )
} catch (e: Exception) {
    HomeModeLog.logError(TAG, "getRawResource uri : $uri ERROR $e")
    null
}

/**
 * Depth-first pre-order search. The first PageLayout found wins, including the root itself.
 */
fun findPageView(root: View): Any? {
    if (PageLayout::class.java.isInstance(root)) {
        return root
    }
    if (root is ViewGroup) {
        // forEach on the children sequence is inline, so this return exits findPageView itself,
        // and the first match in pre-order ends the search.
        root.children.forEach { child ->
            val page = findPageView(child)
            if (page != null) {
                return page
            }
        }
    }
    return null
}

/**
 * True when the device language starts with the Locale-normalized language of any argument, so a
 * device language of ko matches the argument ko. No arguments, or an empty device language, give
 * false.
 */
fun isLanguageSupported(context: Context, vararg languages: String): Boolean {
    if (languages.isEmpty()) {
        HomeModeLog.logError(TAG, " * error : invalid argument")
        return false
    }
    val defaultLanguage = getDeviceLocale(context).language
    if (TextUtils.isEmpty(defaultLanguage)) {
        HomeModeLog.logError(TAG, " * error : invalid device language")
        return false
    }
    return languages.firstOrNull { defaultLanguage.startsWith(Locale(it).language) } != null
}

/**
 * Unpadded with a cutout or folding, otherwise at least two digits: 7 becomes 7 or 07
 * respectively.
 */
fun formatNumber(value: Int, displayCutout: Boolean, folding: Boolean): String {
    if (displayCutout || folding) {
        return String.format(Locale.getDefault(), "%d", value)
    }
    return String.format(Locale.getDefault(), "%02d", value)
}

// In multi-window mode the longer side becomes 1.6 times the shorter one
fun getMultiWindowSize(screenWidth: Int, screenHeight: Int): ScreenInfo {
    // The ratio tests divide as Float, so the ratio keeps its fraction. For example, 1080x1500 gives
    // 1500/1080 ≈ 1.39, which is below 1.6, so scale = 1500/1728 ≈ 0.87 and the height becomes 1728.
    var scale : Float;
    return if (!isMultiWindowMode()) {
        ScreenInfo(screenWidth, screenHeight, 1.0f)
    } else {
        // A square screen takes the else branch: 1000x1000 becomes 1600x1000 with scale 1000/1600
        // = 0.625. A ratio already at or above 1.6, as in 1080x2400, still shrinks the long side
        // to 1728 but keeps scale 1.0.
        if (screenHeight > screenWidth) {
            scale = 1.0f;
            if (screenHeight.toFloat()/screenWidth < 1.6f) {
                scale = screenHeight/(screenWidth*1.6f);
            }
            ScreenInfo(screenWidth, (screenWidth*1.6f).toInt(), scale)
        } else {
            scale = 1.0f;
            if (screenWidth.toFloat()/screenHeight < 1.6f) {
                scale = screenWidth/(screenHeight*1.6f);
            }
            ScreenInfo((screenHeight*1.6f).toInt(), screenHeight, scale)
        }
    }
}

fun Context.getRippleColor(isDarkTheme: Boolean): Int = this.getColor(
    if (isDarkTheme) {
        ColorIds.ripple_effect_dark
    } else {
        ColorIds.ripple_effect_light
    }
)

/**
 * Only a missing package is caught and turned into null; an icon id absent from that package's
 * resources is not caught here.
 */
fun getPackageIcon(context: Context, iconResId: Int, packageName: String): Drawable? {
    return try {
        val resources = context.packageManager.getResourcesForApplication(packageName)
        resources.getDrawableForDensity(iconResId, DisplayMetrics.DENSITY_XXXHIGH, null)
    } catch (e: PackageManager.NameNotFoundException) {
        HomeModeLog.logError(TAG, "getIcon ERROR $e")
        null
    }
}

fun createAppSettingsIntent(context: Context): Intent {
    return Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
        data = Uri.fromParts("package", context.packageName, null)
        putExtra(":settings:show_fragment_args", Bundle().apply {
            putString(":settings:fragment_args_key", "permission_settings")
        })
    }
}

/**
 * Falls back to Locale.getDefault() when resources, configuration, the locale list or its first
 * entry is null.
 */
fun getDeviceLocale(context: Context): Locale {
    return context.resources?.configuration?.locales?.get(0) ?: Locale.getDefault()
}
