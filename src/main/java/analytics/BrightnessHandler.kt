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
import buffers.ByteBufferCloser
import com.bumptech.glide.c
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.resource.bitmap.u_2
import com.samsung.android.homemode.entity.calendar.Time
import com.samsung.android.sdk.mobileservice.util.SdkLog
import common.DialogFactory
import functions.CancellationCheck
import imageparsing.ImageTypeParser
import naming.InternalClassName
import ranges.IntRange2
import splines.ControlPointSpline
import streams.Sink
import java.io.IOException
import java.util.ArrayDeque
import java.util.Collections
import java.util.concurrent.atomic.AtomicLong
import kotlin.reflect.jvm.internal.impl.builtins.i_2
import kotlin.reflect.jvm.internal.impl.builtins.jvm.d
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.a1_2
import kotlin.reflect.jvm.internal.impl.descriptors.impl.t0_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.h_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.v_2
import kotlin.reflect.jvm.internal.impl.resolve.scopes.l_2
import kotlin.reflect.jvm.internal.impl.resolve.scopes.m
import kotlin.reflect.jvm.internal.impl.types.o0_2
import kotlin.reflect.jvm.internal.impl.types.w_2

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
         * This is written by any thread that hits NoClassDefFoundError, so it is volatile to make
         * other threads see the change.
         */
        @Volatile
        @JvmField
        public var appCompatEnabled: Boolean = true
        @JvmField
        public var thread: Thread? = null
        @JvmField
        public var versionName: String? = null
        @JvmField
        public var packageInfo: PackageInfo? = null
        @JvmStatic
        public fun getAutoStartDockLevel(): String {
            // When the preference is unset, the default of 90 maps to "1". Each level covers 10
            // degrees above 100, so 125 gives "4" and anything above 170 gives "9".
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
        @JvmStatic
        @Throws(IOException::class)
        public fun getOrientation(parsers: List<ImageTypeParser>, stream: java.io.InputStream?, byteArrayPool: com.bumptech.glide.load.engine.bitmap_recycle.g_2): Int {
            if (stream == null) return -1
            // The reset() calls below need mark support, so a stream without it is wrapped first.
            val orientationStream = if (!stream.markSupported()) {
                u_2(stream, byteArrayPool)
            } else {
                stream
            }
            // The read limit is 5 * 1048576 = 5,242,880 bytes. Each parser must stay within it, or
            // reset() cannot go back to the marked position.
            orientationStream.mark(5 * 1048576)
            for (i in 0 until parsers.size) {
                val orientation = try {
                    parsers[i].getOrientation(orientationStream, byteArrayPool)
                } finally {
                    // This runs in finally so every parser starts from the same position, even
                    // when an earlier parser throws.
                    orientationStream.reset()
                }
                // The first parser that returns something other than -1 decides the result. -1
                // means no parser recognised the data.
                if (orientation != -1) return orientation
            }
            return -1
        }
        @JvmStatic
        public fun getWeekdayTitleColors(
            context: Context,
            weekdayPattern: String,
            startWeekDay: Time.WeekDay,
            isDarkTheme: Boolean
        ): IntArray {
            // The order is weekday, Saturday, Sunday, which matches the indexes that
            // rotateWeekdayColors reads for other characters, 'B' and 'R'.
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
        @JvmStatic
        public fun getVersionName(context: Context): String? {
            // Once set, the value is never recomputed. When package info is unavailable, the empty
            // string is cached as well.
            if (versionName == null) {
                val pkgInfo = getPackageInfo2(context)
                versionName = if (pkgInfo != null) pkgInfo.versionName else ""
            }
            return versionName
        }
        @JvmStatic
        public fun getMaximumWindowBounds(context: Context): Rect {
            val windowManager = context.getSystemService(WindowManager::class.java)
            val metrics = windowManager?.maximumWindowMetrics
            // Without a WindowManager, an empty Rect with all sides 0 is returned.
            return metrics?.bounds ?: Rect()
        }
        @JvmStatic
        @Throws(IOException::class)
        public fun getImageTypeFromBuffer(
            parsers: List<ImageTypeParser>,
            imageData: java.nio.ByteBuffer?
        ): ImageHeaderParser.ImageType {
            if (imageData == null) return ImageHeaderParser.ImageType.UNKNOWN
            for (i in 0 until parsers.size) {
                val type = try {
                    parsers[i].getType(imageData)
                } finally {
                    // This runs in finally so every parser sees the buffer in the same state, even
                    // after an exception.
                    ByteBufferCloser.reset(imageData)
                }
                if (type != ImageHeaderParser.ImageType.UNKNOWN) return type
            }
            return ImageHeaderParser.ImageType.UNKNOWN
        }
        @JvmStatic
        public fun isMobileServiceEnabled(context: Context): Boolean {
            val pm = context.packageManager
            return try {
                // An installed but disabled package returns false here, whereas
                // isMobileServiceInstalled returns true for it.
                pm.getPackageInfo("com.samsung.android.mobileservice", PackageManager.GET_ACTIVITIES).applicationInfo.enabled
            } catch (ignored: PackageManager.NameNotFoundException) {
                SdkLog.i("SeMobileService", "Agent not installed")
                false
            }
        }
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
         * Emits queued items while requests allow; the highest bit of the counters marks completion.
         */
        @JvmStatic
        public fun drainLoop(
            emitRef: Long,
            observer: Sink,
            queue: ArrayDeque<Object>,
            emittedCount: AtomicLong,
            disposed: CancellationCheck
        ): Boolean {
            // The top bit of each counter is a completion flag and the low 63 bits are a count, so
            // current starts at the flag alone with a count of zero. For example, emitRef =
            // Long.MIN_VALUE or 3 emits up to three items before checking the counter again.
            var remaining = emitRef
            var current = emitRef and Long.MIN_VALUE
            while (true) {
                while (remaining != current) {
                    // A failing cancellation check counts as disposed, unless throwIfFatal
                    // rethrows the error.
                    val isDisposed = try { disposed.getAsBoolean() } catch (throwable: Throwable) {
                        DialogFactory.throwIfFatal(throwable)
                        true
                    }
                    if (isDisposed) return true
                    val item = queue.poll()
                    // An empty queue before the count runs out means the source is finished, so
                    // completion is signalled at once. Returning true means finished or disposed,
                    // and false means the count ran out.
                    if (item == null) {
                        observer.onComplete()
                        return true
                    }
                    observer.onNext(item)
                    current++
                }
                val isDisposed = try { disposed.getAsBoolean() } catch (throwable: Throwable) {
                    DialogFactory.throwIfFatal(throwable)
                    true
                }
                if (isDisposed) return true
                if (queue.isEmpty()) {
                    observer.onComplete()
                    return true
                }
                remaining = emittedCount.get()
                if (remaining == current) {
                    // Subtracting the items already emitted leaves only what was added to the
                    // counter during this pass. A result of zero ends the loop with false so that
                    // a later call can resume the draining.
                    remaining = emittedCount.addAndGet(-(current and 9223372036854775807L))
                    if ((remaining and 9223372036854775807L) == 0L) return false
                    // Keep the flag bit and restart the count at zero, because the counter has
                    // already been reduced by the emitted amount.
                    current = remaining and Long.MIN_VALUE
                }
            }
        }
        @JvmStatic
        public fun copyValueParameters(
            from: ArrayList<w_2>,
            to: Collection<a1_2>,
            newOwner: kotlin.reflect.jvm.internal.impl.descriptors.b_2
        ): ArrayList<t0_2> {
            // zip stops at the shorter input, so unmatched types or parameters are dropped. Every
            // entry in to must be a t0_2, or the cast throws.
            val pairs = from.zip(to)
            return pairs.mapTo(ArrayList(pairs.size)) { (type, parameterDescriptor) ->
                val parameter = parameterDescriptor as t0_2
                t0_2(
                    newOwner,
                    null,
                    parameter.k,
                    parameterDescriptor.getAnnotations(),
                    parameterDescriptor.getName(),
                    type,
                    parameter.H0(),
                    parameter.m,
                    parameter.n,
                    if (parameter.o != null) {
                        // Derived again from the new type only when the source parameter had a
                        // value here. Otherwise it stays null.
                        kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.d.j(newOwner).j().f(type)
                    } else {
                        null
                    },
                    parameterDescriptor.getSource()
                )
            }
        }
        @JvmStatic
        public fun setMaximumWindowBounds(context: Context, outBounds: Rect) {
            val windowManager = context.getSystemService(WindowManager::class.java)
            if (windowManager == null) {
                // The caller's rect is emptied rather than left with stale values.
                outBounds.setEmpty()
                return
            }
            outBounds.set(windowManager.maximumWindowMetrics.bounds)
        }
        @JvmStatic
        public fun validateRadix() {
            // 10 lies within 2..36, so with these constants this check never throws.
            if (!IntRange2(2, 36, 1).contains(10)) {
                throw IllegalArgumentException("radix 10 was not in valid range ${IntRange2(2, 36, 1)}")
            }
        }
        @JvmStatic
        public fun sendResultBroadcast(
            context: Context,
            action: String?,
            errorCode: Int,
            tag: String?,
            endTime: String?
        ) {
            // RESULT is 0 only for errorCode 0 and 1 for any other code. Only receivers holding
            // the named permission get the broadcast.
            val result = if (errorCode == 0) 0 else 1
            val intent = Intent(action).apply {
                putExtra("RESULT", result)
                putExtra("ERR_CODE", errorCode)
                putExtra("SOURCE", tag)
                putExtra("EXPORT_SESSION_TIME ", endTime)
            }
            context.sendBroadcast(intent, "com.wssnps.permission.COM_WSSNPS")
        }
        @JvmStatic
        public fun getPackageInfo2(context: Context): PackageInfo? {
            // Only a successful lookup is cached. A null package manager or a missing package
            // returns null and is tried again on the next call.
            if (packageInfo == null) {
                val packageName = context.packageName
                val pm = context.packageManager ?: return null
                try {
                    packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
                } catch (ignored: PackageManager.NameNotFoundException) {
                    c.j(packageName + " is not found")
                }
            }
            return packageInfo
        }
        /**
         * Throws IllegalArgumentException for fewer than two X or Y points, or for X values that
         * are not strictly increasing. It returns null only when ControlPointSpline rejects its
         * input.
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
                // One decreasing Y is enough to choose mode 0. For example, y = [0, 2, 1] gives 0,
                // while [0, 1, 1] reaches mode 1.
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
        @JvmStatic
        @Throws(IOException::class)
        public fun getImageType(
            parsers: List<ImageTypeParser>,
            stream: java.io.InputStream?,
            byteArrayPool: com.bumptech.glide.load.engine.bitmap_recycle.g_2
        ): ImageHeaderParser.ImageType {
            if (stream == null) return ImageHeaderParser.ImageType.UNKNOWN
            // The reset() calls below need mark support, so a stream without it is wrapped first.
            val imageStream = if (!stream.markSupported()) {
                u_2(stream, byteArrayPool)
            } else {
                stream
            }
            imageStream.mark(5 * 1048576)
            for (i in 0 until parsers.size) {
                val parser = parsers[i]
                val type = try {
                    parser.getType(imageStream)
                } finally {
                    // This runs in finally so the next parser reads from the marked position
                    // again.
                    imageStream.reset()
                }
                if (type != ImageHeaderParser.ImageType.UNKNOWN) return type
            }
            return ImageHeaderParser.ImageType.UNKNOWN
        }
        @JvmStatic
        public fun singletonSet(element: Any?): Set<Any?> {
            // The set is immutable and accepts null as its element.
            val set = Collections.singleton(element)
            return set
        }
        @JvmStatic
        public fun getThemedDrawable(context: Context, resourceId: Int, theme: Resources.Theme?): Drawable? {
            val themedContext = if (theme != null) {
                // applyOverrideConfiguration is accepted only before the wrapper's resources are
                // first used, so it runs right after construction.
                ContextThemeWrapper(context, theme).apply {
                    applyOverrideConfiguration(theme.resources.configuration)
                }
            } else {
                context
            }
            return AppCompatResources.getDrawable(themedContext, resourceId)
        }
        @JvmStatic
        public fun findClassAncestor(descriptor: ClassDescriptor): kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.u_2? {
            var superClass: ClassDescriptor? = null
            // Supertypes for which i_2.x holds are skipped. The first CLASS or ENUM_CLASS
            // supertype is used, and its scope is returned if it is a u_2. Otherwise the search
            // moves up one more level.
            for (type in descriptor.h().v0().g()) {
                if (i_2.x(type)) {
                    continue
                }
                val classDescriptor = type.v0().c()
                if (kotlin.reflect.jvm.internal.impl.resolve.d.n(classDescriptor, ClassKind.CLASS) ||
                    kotlin.reflect.jvm.internal.impl.resolve.d.n(classDescriptor, ClassKind.ENUM_CLASS)) {
                    superClass = classDescriptor as ClassDescriptor
                    break
                }
            }
            if (superClass == null) {
                return null
            }
            val scope = superClass.f0()
            if (scope is kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.u_2) {
                return scope
            }
            return findClassAncestor(superClass)
        }
        @JvmStatic
        public fun getDrawableCompat(
            baseContext: Context,
            targetContext: Context,
            resourceId: Int,
            theme: Resources.Theme?
        ): Drawable? {
            try {
                // Once NoClassDefFoundError clears this flag, every later call skips the AppCompat
                // path.
                if (appCompatEnabled) {
                    return getThemedDrawable(targetContext, resourceId, theme)
                }
            } catch (e: NoClassDefFoundError) {
                appCompatEnabled = false
            } catch (e: IllegalStateException) {
                // Failures in the caller's own package are rethrown. Only drawables from another
                // package fall back to ContextCompat.
                if (baseContext.packageName == targetContext.packageName) {
                    throw e
                }
                return ContextCompat.getDrawable(targetContext, resourceId)
            } catch (e: Resources.NotFoundException) {
                // fall back to the plain resources lookup below
            }
            // Resources.NotFoundException and the disabled AppCompat path end here, using the
            // context's theme when none is given.
            val resolvedTheme = theme ?: targetContext.theme
            return ResourcesCompat.getDrawable(targetContext.resources, resourceId, resolvedTheme)
        }
        @JvmStatic
        public fun getInternalDescriptor(descriptor: ClassDescriptor, type: String): String {
            val javaClassDescription = d.a_3
            val classId = d.f(kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.d.g(descriptor).toUnsafe())
            val classObjectDescription = if (classId != null) {
                InternalClassName.byClassId(classId).internalName
            } else {
                kotlin.reflect.full.a_2.e(descriptor, h_2.d)
            }
            return v_2.f(classObjectDescription, type)
        }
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
            // Both case forms are compared because upper- and lower-case mappings are not
            // symmetric for every character.
            return upper1 == upper2 || Character.toLowerCase(upper1) == Character.toLowerCase(upper2)
        }
        @JvmStatic
        public fun getCurrentWindowInsets(context: Context): WindowInsets? {
            // Returns null when no WindowManager or no metrics are available.
            val windowManager = context.getSystemService(WindowManager::class.java) ?: return null
            val metrics = windowManager.getCurrentWindowMetrics() ?: return null
            return metrics.getWindowInsets()
        }
        @JvmStatic
        public fun getCurrentWindowBounds(context: Context): Rect {
            val windowManager = context.getSystemService(WindowManager::class.java)
            val metrics = windowManager?.currentWindowMetrics
            return metrics?.bounds ?: Rect()
        }
        @JvmStatic
        public fun isWhitespaceOrSpace(char: Char): Boolean {
            // isSpaceChar also accepts the no-break spaces that isWhitespace rejects.
            return Character.isWhitespace(char) || Character.isSpaceChar(char)
        }
        @JvmStatic
        public fun getDiagmonVersionCode(context: Context): Int {
            return try {
                // Returns 0 when the package is not installed.
                context.packageManager.getPackageInfo("com.sec.android.diagmonagent", 0).versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                c.j("DMA Client is not exist")
                0
            }
        }
        /**
         * weekdayPattern needs at least 7 characters and originalColors needs at least 3 entries,
         * or indexing throws. 'R' takes entry 2, 'B' takes entry 1, and any other character takes
         * entry 0.
         */
        @JvmStatic
        public fun rotateWeekdayColors(weekdayPattern: String, originalColors: IntArray, startWeekDay: Time.WeekDay): IntArray {
            val modifiedColors = IntArray(7)
            val currentColors = originalColors
            for (i in 0..6) {
                modifiedColors[i] = when (weekdayPattern[i]) {
                    'R' -> currentColors[2]
                    'B' -> currentColors[1]
                    else -> currentColors[0]
                }
            }
            // The pattern is read Monday first. Collections.rotate moves element i to (i + k) % 7,
            // so SUNDAY (k = 1) brings the seventh entry to the front and SATURDAY (k = 2) brings
            // the last two to the front. Unknown values leave the order unchanged.
            val startIndex = when (startWeekDay.value()) {
                Time.WeekDay.MONDAY.value() -> 0
                Time.WeekDay.SUNDAY.value() -> 1
                Time.WeekDay.SATURDAY.value() -> 2
                Time.WeekDay.FRIDAY.value() -> 3
                Time.WeekDay.THURSDAY.value() -> 4
                Time.WeekDay.WEDNESDAY.value() -> 5
                Time.WeekDay.TUESDAY.value() -> 6
                else -> 0
            }
            val mutableList = modifiedColors.toMutableList()
            Collections.rotate(mutableList, startIndex)
            return mutableList.toIntArray()
        }
        @JvmStatic
        public fun createTypeSubstitutor(
            baseDescriptor: ClassDescriptor,
            targetDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.impl.b_2
        ): o0_2 {
            val baseTypeParameters = baseDescriptor.declaredTypeParameters
            val targetTypeParameters = targetDescriptor.declaredTypeParameters
            val baseTypeParameterTypes = baseTypeParameters.map { it.t() }
            // Base and target type parameters are paired by position, and any extra ones on either
            // side are dropped.
            return o0_2(
                baseTypeParameterTypes.zip(
                    targetTypeParameters.map { kotlin.reflect.jvm.internal.impl.types.typeUtil.a_2.a(it.defaultType) }
                ).toMap(),
                false
            )
        }
        @JvmStatic
        public fun createScope(
            message: String,
            types: Collection<w_2>
        ): m {
            val subScopes = types.map { it.o0() }
            val scopeList = DialogFactory.toScopeList(subScopes)
            // No scopes gives l_2.b and a single scope is returned as is. Only a combination of
            // two or more is built and wrapped in j_2.
            val result = when (scopeList.size) {
                0 -> l_2.b
                1 -> scopeList[0]
                else -> kotlin.reflect.jvm.internal.impl.resolve.scopes.a_2(message, scopeList.toArray(arrayOfNulls<m>(0)))
            }
            return if (scopeList.size <= 1) result else kotlin.reflect.jvm.internal.impl.resolve.scopes.j_2(result)
        }
    }
}
