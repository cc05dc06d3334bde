/*
 * Groups an abstract interpolation type with static helpers in its companion: a dock level read
 * from preferences, weekday title colors, cached package and version lookups, window metrics, a
 * result broadcast, a spline factory, drawable loading with fallbacks and character tests. Shared
 * state lives in companion fields: getPackageInfo2 fills packageInfo, and getVersionName reads
 * through it to fill versionName. The appCompatEnabled flag is switched off by getDrawableCompat
 * when AppCompat classes cannot load, and later calls then skip the AppCompat path.
 * getWeekdayTitleColors builds three base colors and passes them to rotateWeekdayColors, which
 * expands them into seven ordered by the first day of the week.
 */
package analytics

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.WindowInsets
import android.view.WindowManager
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.resources.ColorIds
import app.settings2.PrefRepository
import com.bumptech.glide.c
import app.entity.calendar.CalendarTime
import com.samsung.android.sdk.mobileservice.util.SdkLog
import splines.ControlPointSpline
import java.util.Collections

/**
 * Base class for an interpolation function defined by control points, with shared static helpers.
 */
public abstract class BrightnessHandler {
    /**
     * Returns the interpolated value for [x].
     */
    public abstract fun interpolate(x: Float): Float

    companion object {
        /**
         * Volatile so that a switch to false made on one thread is seen by others; once false,
         * getDrawableCompat goes straight to the ResourcesCompat lookup.
         */
        @Volatile
        @JvmField
        public var appCompatEnabled: Boolean = true
        @JvmField
        public var thread: Thread? = null
        /**
         * Null means not yet computed; an empty string is stored when no package info exists, so
         * that lookup is not repeated.
         */
        @JvmField
        public var versionName: String? = null
        /**
         * Stays null after a failed lookup, so the next getPackageInfo2 call tries again.
         */
        @JvmField
        public var packageInfo: PackageInfo? = null
        /**
         * Buckets the stored angle (default 90) into ten-degree steps, so anything up to 100 gives
         * "1", 125 gives "4" and anything above 170 gives "9"; a NaN fails every comparison and
         * also gives "9".
         */
        @JvmStatic
        public fun getAutoStartDockLevel(): String {
            val prefs = PrefRepository.sharedPref.getPrefs("DailyBoardSettingPrefs")
            val angleLevel = prefs.getFloat("auto_start_dock_current_angle", 90f)
            when {
                angleLevel <= 100.0f -> return "1"
                angleLevel <= 110.0f -> return "2"
                angleLevel <= 120.0f -> return "3"
                angleLevel <= 130.0f -> return "4"
                angleLevel <= 140.0f -> return "5"
                angleLevel <= 150.0f -> return "6"
                angleLevel <= 160.0f -> return "7"
                angleLevel <= 170.0f -> return "8"
                else -> return "9"
            }
        }
        /**
         * Index order matters: 0 is the weekday color, 1 Saturday and 2 Sunday, matching the 'B'
         * and 'R' lookups in rotateWeekdayColors.
         */
        @JvmStatic
        public fun getWeekdayTitleColors(
            context: Context,
            weekdayPattern: String,
            startWeekDay: CalendarTime.WeekDay,
            isDarkTheme: Boolean
        ): IntArray {
            val defaultColors = if (isDarkTheme) {
                intArrayOf(
                    context.getColor(ColorIds.calendar_month_view_weekday_title_text_color_dark),
                    context.getColor(ColorIds.calendar_month_view_saturday_title_text_color_dark),
                    context.getColor(ColorIds.calendar_month_view_sunday_title_text_color_dark)
                )
            } else {
                intArrayOf(
                    context.getColor(ColorIds.calendar_month_view_weekday_title_text_color),
                    context.getColor(ColorIds.calendar_month_view_saturday_title_text_color),
                    context.getColor(ColorIds.calendar_month_view_sunday_title_text_color)
                )
            }
            return rotateWeekdayColors(weekdayPattern, defaultColors, startWeekDay)
        }
        /**
         * The cached value can still be null if the package info carries no version name.
         */
        @JvmStatic
        public fun getVersionName(context: Context): String? {
            if (versionName == null) {
                val pkgInfo = getPackageInfo2(context)
                versionName = if (pkgInfo != null) pkgInfo.versionName else ""
            }
            return versionName
        }
        /**
         * Returns an empty Rect, not null, when the window manager service is unavailable.
         */
        @JvmStatic
        public fun getMaximumWindowBounds(context: Context): Rect {
            val windowManager = context.getSystemService(WindowManager::class.java)
            val metrics = windowManager?.maximumWindowMetrics
            return metrics?.bounds ?: Rect()
        }
        /**
         * Reports the enabled flag of the installed package's application, and false when the
         * package is not installed.
         */
        @JvmStatic
        public fun isMobileServiceEnabled(context: Context): Boolean {
            val pm = context.packageManager
            return try {
                pm.getPackageInfo("com.samsung.android.mobileservice", PackageManager.GET_ACTIVITIES).applicationInfo!!.enabled
            } catch (ignored: PackageManager.NameNotFoundException) {
                SdkLog.i("SeMobileService", "Agent not installed")
                false
            }
        }
        /**
         * Checks presence only; an installed but disabled package still returns true.
         */
        @JvmStatic
        public fun isMobileServiceInstalled(context: Context): Boolean {
            val pm = context.packageManager
            return try {
                pm.getPackageInfo("com.samsung.android.mobileservice", PackageManager.GET_ACTIVITIES)
                true
            } catch (ignored: PackageManager.NameNotFoundException) {
                SdkLog.i("SeMobileService", "Agent not installed")
                false
            }
        }
        /**
         * Writes into the caller's Rect instead of allocating; the Rect is cleared when there is
         * no window manager.
         */
        @JvmStatic
        public fun setMaximumWindowBounds(context: Context, outBounds: Rect) {
            val windowManager = context.getSystemService(WindowManager::class.java)
            if (windowManager == null) {
                outBounds.setEmpty()
                return
            }
            outBounds.set(windowManager.maximumWindowMetrics.bounds)
        }
        /**
         * RESULT collapses the code to 0 for success and 1 for anything else, so errorCode 3 sends
         * RESULT 1 with ERR_CODE 3. Only receivers holding the named permission get the broadcast.
         */
        @JvmStatic
        public fun sendResultBroadcast(
            context: Context,
            action: String?,
            errorCode: Int,
            tag: String?,
            endTime: String?
        ) {
            val result = if (errorCode == 0) 0 else 1
            val intent = Intent(action).apply {
                putExtra("RESULT", result)
                putExtra("ERR_CODE", errorCode)
                putExtra("SOURCE", tag)
                putExtra("EXPORT_SESSION_TIME", endTime)
            }
            context.sendBroadcast(intent, "com.wssnps.permission.COM_WSSNPS")
        }
        /**
         * Caches the first successful lookup for the app's own package. It returns null when the
         * package manager is null or the package is not found.
         */
        @JvmStatic
        public fun getPackageInfo2(context: Context): PackageInfo? {
            if (packageInfo == null) {
                val packageName = context.packageName
                val pm = context.packageManager ?: return null
                try {
                    packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
                } catch (ignored: PackageManager.NameNotFoundException) {
                    c.logError(packageName + " is not found")
                }
            }
            return packageInfo
        }
        /**
         * Requires at least two X values in strictly increasing order and at least two Y values.
         * Mode 0 is used if any Y value drops and mode 1 otherwise, with equal Y values allowed
         * for mode 1. For example, y of [0, 5, 3] drops at the third value and gives mode 0. An
         * IllegalArgumentException from the spline constructor yields null.
         */
        @JvmStatic
        public fun createSplineInterpolator(xArray: FloatArray?, yArray: FloatArray?): BrightnessHandler? {
            require(xArray != null) { "There must be at least two control points." }
            require(xArray.size >= 2) { "There must be at least two control points." }
            var lastX = xArray[0]
            for (i in 1 until xArray.size) {
                val x = xArray[i]
                if (x <= lastX) {
                    throw IllegalArgumentException("The control points must all have strictly increasing X values.")
                }
                lastX = x
            }
            require(yArray != null) { "There must be at least two control points." }
            require(yArray.size >= 2) { "There must be at least two control points." }
            var lastY = yArray[0]
            for (i in 1 until yArray.size) {
                val y = yArray[i]
                // Returns at the first drop, so the remaining Y values are not scanned.
                if (y < lastY) {
                    // Y values are not monotonic
                    return try {
                        ControlPointSpline(xArray, yArray, 0)
                    } catch (e: IllegalArgumentException) {
                        null
                    }
                }
                lastY = y
            }
            return try {
                ControlPointSpline(xArray, yArray, 1)
            } catch (e: IllegalArgumentException) {
                null
            }
        }
        /**
         * Returns an immutable one-element set; a null element is allowed.
         */
        @JvmStatic
        public fun singletonSet(element: Any?): Set<Any?> {
            return Collections.singleton(element)
        }
        /**
         * With a theme, wraps the context in that theme and its resources' configuration, so that
         * theme attributes in the drawable resolve against it. Otherwise the context is used as
         * is.
         */
        @JvmStatic
        public fun getThemedDrawable(context: Context, resourceId: Int, theme: Resources.Theme?): Drawable? {
            val themedContext = if (theme != null) {
                ContextThemeWrapper(context, theme).apply {
                    applyOverrideConfiguration(theme.resources.configuration)
                }
            } else {
                context
            }
            return AppCompatResources.getDrawable(themedContext, resourceId)
        }
        /**
         * Tries AppCompat loading first. A missing class disables that path for good and falls
         * through. An IllegalStateException is rethrown when both contexts belong to the same
         * package, and otherwise falls back to ContextCompat. A missing resource falls through to
         * the ResourcesCompat lookup, using the given theme or else the target context's theme.
         */
        @JvmStatic
        public fun getDrawableCompat(
            baseContext: Context,
            targetContext: Context,
            resourceId: Int,
            theme: Resources.Theme?
        ): Drawable? {
            try {
                if (appCompatEnabled) {
                    return getThemedDrawable(targetContext, resourceId, theme)
                }
            } catch (e: NoClassDefFoundError) {
                appCompatEnabled = false
            } catch (e: IllegalStateException) {
                if (baseContext.packageName == targetContext.packageName) {
                    throw e
                }
                return ContextCompat.getDrawable(targetContext, resourceId)
            } catch (e: Resources.NotFoundException) {
                // fall back to the plain resources lookup below
            }
            val resolvedTheme = theme ?: targetContext.theme
            return ResourcesCompat.getDrawable(targetContext.resources, resourceId, resolvedTheme)
        }
        /**
         * An exact match wins first. With ignoreCase, the characters are compared in uppercase,
         * and their uppercase forms are then also compared in lowercase.
         */
        @JvmStatic
        public fun equalChars(char1: Char, char2: Char, ignoreCase: Boolean): Boolean {
            if (char1 == char2) {
                return true
            }
            if (!ignoreCase) {
                return false
            }
            val upper1 = Character.toUpperCase(char1)
            val upper2 = Character.toUpperCase(char2)
            return upper1 == upper2 || Character.toLowerCase(upper1) == Character.toLowerCase(upper2)
        }
        /**
         * Returns null when there is no window manager or no current metrics.
         */
        @JvmStatic
        public fun getCurrentWindowInsets(context: Context): WindowInsets? {
            val windowManager = context.getSystemService(WindowManager::class.java) ?: return null
            val metrics = windowManager.getCurrentWindowMetrics() ?: return null
            return metrics.getWindowInsets()
        }
        /**
         * Same as getMaximumWindowBounds, but for the current window size rather than the largest
         * possible one.
         */
        @JvmStatic
        public fun getCurrentWindowBounds(context: Context): Rect {
            val windowManager = context.getSystemService(WindowManager::class.java)
            val metrics = windowManager?.currentWindowMetrics
            return metrics?.bounds ?: Rect()
        }
        /**
         * Joins the two tests: a tab passes only isWhitespace, while a no-break space passes only
         * isSpaceChar.
         */
        @JvmStatic
        public fun isWhitespaceOrSpace(char: Char): Boolean {
            return Character.isWhitespace(char) || Character.isSpaceChar(char)
        }
        /**
         * Returns 0 when the package named in the call is not installed.
         */
        @JvmStatic
        public fun getDiagmonVersionCode(context: Context): Int {
            return try {
                context.packageManager.getPackageInfo("com.sec.android.diagmonagent", 0).versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                c.logError("DMA Client is not exist")
                0
            }
        }
        /**
         * The first seven pattern characters each choose a color ('R' gives index 2, 'B' gives
         * index 1, anything else gives index 0), so the pattern must be at least seven characters
         * long. The list is then rotated right by a distance set by the start day. For example,
         * "WWWWWBR" with a Sunday start maps to [w,w,w,w,w,sat,sun], and rotating by 1 gives
         * [sun,w,w,w,w,w,sat].
         */
        @JvmStatic
        public fun rotateWeekdayColors(weekdayPattern: String, originalColors: IntArray, startWeekDay: CalendarTime.WeekDay): IntArray {
            val modifiedColors = IntArray(7)
            val currentColors = originalColors
            for (i in 0..6) {
                modifiedColors[i] = when (weekdayPattern[i]) {
                    'R' -> currentColors[2]
                    'B' -> currentColors[1]
                    else -> currentColors[0]
                }
            }
            // A Monday start keeps pattern order as is, and any unlisted value also gives distance
            // 0.
            val startIndex = when (startWeekDay.value()) {
                CalendarTime.WeekDay.MONDAY.value() -> 0
                CalendarTime.WeekDay.SUNDAY.value() -> 1
                CalendarTime.WeekDay.SATURDAY.value() -> 2
                CalendarTime.WeekDay.FRIDAY.value() -> 3
                CalendarTime.WeekDay.THURSDAY.value() -> 4
                CalendarTime.WeekDay.WEDNESDAY.value() -> 5
                CalendarTime.WeekDay.TUESDAY.value() -> 6
                else -> 0
            }
            // Collections.rotate works only on a List, so the array is boxed into a list and
            // converted back.
            val mutableList = modifiedColors.toMutableList()
            Collections.rotate(mutableList, startIndex)
            return mutableList.toIntArray()
        }
    }
}
