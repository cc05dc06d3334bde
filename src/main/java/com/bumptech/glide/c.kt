package com.bumptech.glide

import analytics.AppUtils2
import app.calendar.CalendarRepository
import app.entity.calendar.ListItem
import app.image.BitmapUtils
import app.log.HomeModeLog
import app.media.FileItem
import app.resources.Strings
import app.settings.MultiCallback
import state.SharedState
import app.settings2.PrefRepository
import com.samsung.android.homemode.infra.common.Constant.Memo.ColorSet
import com.samsung.android.homemode.infra.common.Constant.Memo.EraserStrokeSet
import com.samsung.android.homemode.infra.common.Constant.Memo.PenStrokeSet
import com.samsung.android.homemode.infra.utils.EnterpriseUtil.EdmStatus
import com.samsung.android.homemode.ui.utils.UiUtils
import meta.flags.StringTable
import kotlinx.coroutines.internal.t_2
import kotlin.math.pow
import kotlin.reflect.jvm.internal.impl.descriptors.impl.u0_2
import kotlin.reflect.jvm.internal.impl.descriptors.m0_2
import kotlin.reflect.jvm.internal.impl.descriptors.n0_2
import kotlin.reflect.jvm.internal.impl.descriptors.r0_2
import kotlin.reflect.jvm.internal.impl.descriptors.u_2
import kotlin.reflect.jvm.internal.impl.types.c1_2
import metadata.IntArrayHolder
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import java.io.DataInputStream
import java.io.InputStream
import java.util.ArrayList
import java.util.Calendar
import java.util.StringJoiner

/**
 * 공통 유틸리티 함수 모음.
 */
object c {
    var sharedState: SharedState? = null

    var libApiLogger: MultiCallback? = null

    var diagMonitor: t_2? = null
    var diagMonitorTag = ""

    fun logLibApiInfo(tag: String, message: String, throwable: Throwable?) {
        // libApiLogger only acts as a switch: nothing is logged while it is null. The thread name
        // goes into the tag.
        libApiLogger?.run {
            Log.i("LibApi |" + Thread.currentThread().name + "| " + tag, message, throwable)
        }
    }

    fun initDiagMonitor(context: Context?, tag: String?) {
        try {
            // DISGMON SDK 초기화
            if (diagMonitor == null && context != null && !TextUtils.isEmpty(tag)) {
                diagMonitorTag = tag!!
                diagMonitor = t_2()
            }
        } catch (e: Exception) {
            Log.e("DIAGMON_SDK", e.message.toString())
        }
    }

    fun isAnimationEnabled(): Boolean {
        val secondary = PrefRepository.systemPref.context as Context
        // A scale of 0 means animations are off. An unset or unreadable value reads as 1.0 and
        // counts as enabled.
        val dimension =
            if ("GLOBAL" == "GLOBAL") Settings.Global.getFloat(
                secondary.contentResolver,
                "animator_duration_scale",
                1.0f
            ) else Settings.System.getFloat(secondary.contentResolver, "animator_duration_scale", 1.0f)
        val z = dimension > 0.0f
        HomeModeLog.logDebug("PrefRepository", "isAnimationEnabled : $z")
        return z
    }

    fun isDisplayBatteryPercentage(): Boolean {
        // Any value of 1 or more counts as on.
        val z = PrefRepository.systemPref.getSettingInt(
            0,
            "SYSTEM",
            "display_battery_percentage"
        ) >= 1
        HomeModeLog.logDebug("PrefRepository", "isDisplayBatteryPercentage : $z")
        return z
    }

    fun isDlsEnabled(): Boolean {
        // Only the bit with value 4 is checked, so 4 or 5 give true and 3 gives false.
        val z = (PrefRepository.systemPref.getSettingInt(
            0,
            "SYSTEM",
            "dls_state"
        ) and 4) != 0
        HomeModeLog.logDebug("PrefRepository", "isDlsEnabled : $z")
        return z
    }

    fun isEnterpriseSettingsRestricted(context: Context): Boolean {
        var enterprisePolicyStatus = EdmStatus.EDM_NULL
        try {
            val cursorQuery = context.contentResolver.query(
                Uri.parse("content://com.sec.knox.provider/RestrictionPolicy3"),
                null,
                "isSettingsChangesAllowed",
                arrayOf("false"),
                null
            )
            // Restricted only when a first row is read and its value isn't "true". A null cursor,
            // no rows, a missing column or any exception leaves EDM_NULL, and the method returns
            // false.
            if (cursorQuery != null) {
                cursorQuery.use { cursor ->
                    if (cursor.moveToFirst()) {
                        enterprisePolicyStatus =
                            if (cursor.getString(cursor.getColumnIndex("isSettingsChangesAllowed"))
                                == "true"
                            ) EdmStatus.EDM_TRUE else EdmStatus.EDM_FALSE
                    }
                }
            }
        } catch (e: Exception) {
            HomeModeLog.logError("EnterpriseUtil", e.message)
        }
        HomeModeLog.logDebug("EnterpriseUtil", "getEnterprisePolicyStatus: $enterprisePolicyStatus")
        return enterprisePolicyStatus === EdmStatus.EDM_FALSE
    }

    fun isAutoBrightnessEnabled(): Boolean {
        return PrefRepository.sharedPref.getBoolean2("DailyBoardPrefs", "homemode_auto_brightness", true)
    }

    fun m0_2.hasNoGetter(): Boolean {
        return getter == null
    }

    fun isBadgeShown(): Boolean {
        return PrefRepository.sharedPref.getBoolean2("DailyBoardPrefs", "show_badge", false)
    }

    fun isPowerSavingMode(): Boolean {
        val z = PrefRepository.systemPref.getSettingInt(0, "GLOBAL", "low_power") >= 1
        HomeModeLog.logDebug("PrefRepository", "isPowerSavingMode : $z")
        return z
    }

    fun isWeather2ndAreaEnabled(): Boolean {
        return PrefRepository.sharedPref.getBoolean2("DailyBoardPrefs", "is_weather_2nd_area", false)
    }

    fun InputStream.readIntArray(): IntArrayHolder {
        // Reads a big-endian int count, then that many ints. A count of zero or less gives an
        // empty array, and running out of data throws EOFException. The stream is not closed here.
        val dataInputStream = DataInputStream(this)
        val iIntValue =
            IntRange(1, dataInputStream.readInt()).map { dataInputStream.readInt() }.toIntArray()
        return IntArrayHolder(*iIntValue)
    }

    inline fun Array<Any?>.clearArrayRange(fromIndex: Int, toIndex: Int) {
        // toIndex is exclusive, so fromIndex >= toIndex clears nothing.
        for (i in fromIndex until toIndex) {
            this[i] = null
        }
    }

    fun setDlsAlbumWrongToastShown(isShown: Boolean) {
        PrefRepository.sharedPref.putBoolean2(
            "DailyBoardPrefs",
            "is_displayed_dls_album_update_wrong_toast",
            isShown
        )
    }

    fun setDlsDisabledToastShown(isShown: Boolean) {
        PrefRepository.sharedPref.putBoolean2(
            "DailyBoardPrefs",
            "is_displayed_dls_disabled_toast",
            isShown
        )
    }

    fun setBadgeShown(shouldShow: Boolean) {
        PrefRepository.sharedPref.putBoolean2("DailyBoardPrefs", "show_badge", shouldShow)
    }

    fun setNeverShowAppRatingPopup(isChecked: Boolean) {
        PrefRepository.sharedPref.putBoolean2("DailyBoardPrefs", "is_never_show_app_rating_popup", isChecked)
    }

    fun setBrateLorMainActionTipCount(count: Int) {
        PrefRepository.sharedPref.putInt2(count, "DailyBoardPrefs", "smart_things_main_action_tip_count")
    }

    fun setBrateLorNoActionTipCount(count: Int) {
        PrefRepository.sharedPref.putInt2(count, "DailyBoardPrefs", "smart_things_no_action_tip_count")
    }

    fun setSharingServiceStatus(status: Int) {
        PrefRepository.sharedPref.putInt2(status, "DailyBoardPrefs", "sharing_service_status")
    }

    fun setDeletedAlbumCount(count: Int) {
        PrefRepository.sharedPref.putInt2(
            count,
            "DailyBoardPrefs",
            "home-mode-slide-show-deleted-album-count"
        )
    }

    fun setWeather2ndAreaEnabled(isEnabled: Boolean) {
        PrefRepository.sharedPref.putBoolean2("DailyBoardPrefs", "is_weather_2nd_area", isEnabled)
    }

    /**
     * Without a monitor, the message goes to the plain DIAGMON_SDK tag. With a monitor, monitor.b
     * is appended to the tag. If the monitor throws, only the exception message is logged and this
     * message is dropped.
     */
    fun String.logWarning() {
        val monitor = diagMonitor
        if (monitor == null) {
            Log.w("DIAGMON_SDK", this)
            return
        }
        val tag = diagMonitorTag
        try {
            monitor.a(tag)
            Log.w("DIAGMON_SDK${monitor.b}", this)
        } catch (e: Exception) {
            Log.e("DIAGMON_SDK", e.message.toString())
        }
    }

    fun srgbToLinear(value: Float): Float {
        // sRGB decoding uses a linear segment up to 0.04045, then the 2.4 power curve. Example:
        // 0.5 gives about 0.214.
        return if (value <= 0.04045f) {
            value / 12.92f
        } else {
            ((value + 0.055f) / 1.055f).toDouble()
                .pow(2.4f.toDouble()).toFloat()
        }
    }

    fun linearToSrgb(value: Float): Float {
        // Inverse of srgbToLinear. 0.0031308 equals 0.04045 / 12.92, where the linear segment ends
        // on the linear side. Example: 0.214 gives about 0.5.
        return if (value <= 0.0031308f) {
            value * 12.92f
        } else {
            (1.055f * value.toDouble().pow((1.0f / 2.4f).toDouble()) - 0.055f).toFloat()
        }
    }

    fun Appendable.appendElement(element: Any?, transform: ((Any?) -> CharSequence?)?) {
        if (transform != null) {
            append(transform(element))
        } else if (element is CharSequence?) {
            append(element as CharSequence?)
        } else if (element is Char) {
            append(element)
        } else {
            append(element.toString())
        }
    }

    fun isEventNotEnded(event: ListItem): Boolean {
        // itemType 1 events are always kept. Others are kept while now, with milliseconds dropped,
        // is still before updatedAt.
        if (event.itemType == 1) {
            return true
        }
        val calendarInstance = Calendar.getInstance().apply {
            this[Calendar.MILLISECOND] = 0
        }
        return calendarInstance.timeInMillis < event.updatedAt
    }

    fun TypedArray?.closeTypedArray(th: Throwable?) {
        if (this != null) {
            // Without a pending throwable, a close failure propagates. With one, the close failure
            // is attached to it as suppressed instead of escaping.
            if (th == null) {
                close()
                return
            }
            try {
                close()
            } catch (th2: Throwable) {
                th.addSuppressed(th2)
            }
        }
    }

    fun u_2.renderSignature(renderer: Int): String {
        // Bit 1 adds the return type and bit 2 the name, so 3 renders name(params)returnType. A
        // j_2 receiver is named "<init>" and always returns "V".
        val includeReturnType = (renderer and 1) != 0
        val includeName = (renderer and 2) != 0
        return buildString {
            if (includeName) {
                append(
                    if (this@renderSignature is kotlin.reflect.jvm.internal.impl.descriptors.j_2) "<init>"
                    else (this@renderSignature as kotlin.reflect.jvm.internal.impl.descriptors.impl.o_2).getName().b()
                )
            }
            append("(")
            // The A() value, when present, is rendered before the regular parameters.
            this@renderSignature.A()?.let {
                append(
                    kotlin.reflect.full.a_2.o(
                        (it as kotlin.reflect.jvm.internal.impl.descriptors.impl.x_2).b(),
                        kotlin.reflect.jvm.internal.impl.load.kotlin.x_2.k,
                        kotlin.reflect.jvm.internal.impl.utils.b_2.b
                    ) as kotlin.reflect.jvm.internal.impl.load.kotlin.m
                )
            }
            for (parameter in r0()) append(
                kotlin.reflect.full.a_2.o(
                    (parameter as u0_2).b(),
                    kotlin.reflect.jvm.internal.impl.load.kotlin.x_2.k,
                    kotlin.reflect.jvm.internal.impl.utils.b_2.b
                ) as kotlin.reflect.jvm.internal.impl.load.kotlin.m
            )
            append(")")
            if (includeReturnType) {
                if (this@renderSignature is kotlin.reflect.jvm.internal.impl.descriptors.j_2) append("V")
                else {
                    // A return type matching l_2.d is written as "V", unless c1_2.f holds or the
                    // receiver is n0_2.
                    if (kotlin.reflect.jvm.internal.impl.builtins.i_2.D(
                            getReturnType()!!,
                            kotlin.reflect.jvm.internal.impl.builtins.l_2.d
                        ) && !c1_2.f(getReturnType()!!) && this@renderSignature !is n0_2
                    ) append("V")
                    else append(
                        kotlin.reflect.full.a_2.o(
                            getReturnType()!!,
                            kotlin.reflect.jvm.internal.impl.load.kotlin.x_2.k,
                            kotlin.reflect.jvm.internal.impl.utils.b_2.b
                        ) as kotlin.reflect.jvm.internal.impl.load.kotlin.m
                    )
                }
            }
        }
    }

    fun kotlin.reflect.jvm.internal.impl.descriptors.b_2.getJvmMethodSignature(): String? {
        // Returns null when resolve.d.o holds, when the container isn't f_2, when its name has c
        // set, or when a() isn't r0_2.
        if (kotlin.reflect.jvm.internal.impl.resolve.d.o(this)) return null
        val klassDeclaration = k_3() as? kotlin.reflect.jvm.internal.impl.descriptors.f_2
        if (klassDeclaration == null) return null
        if (klassDeclaration.getName().c) return null
        val fn = a() as? r0_2
        if (fn == null) return null
        return AppUtils2.getInternalDescriptor(klassDeclaration, fn.renderSignature(3))
    }

    fun decodeAssetBitmap(context: Context, fileItem: FileItem, maxSize: Int): Bitmap? {
        HomeModeLog.logDebug("AssetBitmapDecoder", "createBitmap")
        // A failure to open and a failure to decode both return null, as does decodeStream when it
        // cannot decode. use closes the stream either way.
        val inputStream = try {
            context.assets.open(fileItem.filePath)
        } catch (e: Exception) {
            HomeModeLog.logError("AssetBitmapDecoder", e.toString())
            return null
        }

        return try {
            inputStream.use {
                BitmapFactory.decodeStream(it, null, BitmapUtils.createDecodeOptions(maxSize))
            }
        } catch (e: Exception) {
            HomeModeLog.logError("AssetBitmapDecoder", e.toString())
            null
        }
    }

    /**
     * Same pattern as logWarning at debug level.
     */
    fun String.logDebug() {
        val monitor = diagMonitor
        if (monitor == null) {
            Log.d("DIAGMON_SDK", this)
            return
        }

        val tag = diagMonitorTag
        try {
            monitor.a(tag)
            Log.d("DIAGMON_SDK${monitor.b}", this)
        } catch (e: Exception) {
            Log.e("DIAGMON_SDK", e.message.toString())
        }
    }

    /**
     * Same pattern as logWarning at error level.
     */
    fun String.logError() {
        val monitor = diagMonitor
        if (monitor == null) {
            Log.e("DIAGMON_SDK", this)
            return
        }
        val tag = diagMonitorTag
        try {
            monitor.a(tag)
            Log.e("DIAGMON_SDK${monitor.b}", this)
        } catch (e: Exception) {
            Log.e("DIAGMON_SDK", e.message.toString())
        }
    }

    fun blendArgbColors(startColor: Int, fraction: Float, endColor: Int): Int {
        // Equal colours come back exactly as given, skipping the float round trip.
        if (startColor == endColor) {
            return startColor
        }

        // Colour channels are moved to linear light before interpolation and back to sRGB
        // afterwards. Alpha is interpolated as stored. Each byte is normalised to 0..1, so 0x80
        // becomes 128/255 ≈ 0.502.
        val startAlpha = ((startColor shr 24) and 0xFF) / 255.0f
        val startRed = srgbToLinear(((startColor shr 16) and 0xFF) / 255.0f)
        val startGreen = srgbToLinear(((startColor shr 8) and 0xFF) / 255.0f)
        val startBlue = srgbToLinear((startColor and 0xFF) / 255.0f)

        val endAlpha = ((endColor shr 24) and 0xFF) / 255.0f
        val endRed = srgbToLinear(((endColor shr 16) and 0xFF) / 255.0f)
        val endGreen = srgbToLinear(((endColor shr 8) and 0xFF) / 255.0f)
        val endBlue = srgbToLinear((endColor and 0xFF) / 255.0f)

        val blendedAlpha = androidx.activity.result.b_2.a(endAlpha, startAlpha, fraction, startAlpha)
        val blendedRed = androidx.activity.result.b_2.a(endRed, startRed, fraction, startRed)
        val blendedGreen = androidx.activity.result.b_2.a(endGreen, startGreen, fraction, startGreen)
        val blendedBlue = androidx.activity.result.b_2.a(endBlue, startBlue, fraction, startBlue)

        val sRgbRed = linearToSrgb(blendedRed)
        val sRgbGreen = linearToSrgb(blendedGreen)
        val sRgbBlue = linearToSrgb(blendedBlue)

        // Channels are rounded but not clamped, so a value outside 0..255 would run into the
        // neighbouring byte.
        return (Math.round(blendedAlpha * 255.0f) shl 24) or (Math.round(sRgbRed * 255.0f) shl 16) or (Math.round(sRgbGreen * 255.0f) shl 8) or Math.round(sRgbBlue * 255.0f)
    }

    fun kotlin.reflect.jvm.internal.impl.descriptors.annotations.g_2.findAnnotationByFqName(
        fqName: kotlin.reflect.jvm.internal.impl.name.c
    ): kotlin.reflect.jvm.internal.impl.descriptors.annotations.b_2? {
        return this.firstOrNull { it.a() == fqName }
    }

    fun StringTable.getClassIdAt(i2: Int): kotlin.reflect.jvm.internal.impl.name.b_2 {
        return kotlin.reflect.jvm.internal.impl.name.b_2.f(getQualifiedName(i2), isPredefined(i2))
    }

    fun formatEventTimeRange(context: Context, event: ListItem): String {
        val calendarInstance = Calendar.getInstance()
            .apply { this[Calendar.MILLISECOND] = 0 }
        val timeInMillis = calendarInstance.timeInMillis
        // 현지 시간 기준 오늘의 율리우스 일(Julian day)
        val currentUtcJulianDay = (((if (timeInMillis < 0L) timeInMillis - 86399999L else timeInMillis)
                + calendarInstance.timeZone.getOffset(timeInMillis)) / 86400000L).toInt() + 2440588
        val eventTimeRange = if (event.itemType == 1) {
            ""
        } else {
            // The event shows as all day when selected is set, or when today is neither startX nor
            // startY. If today is only startY, just the end ("-hh:mm") is shown. If today is only
            // startX, just the start ("hh:mm-") is shown. If today is both, the full range is
            // shown. endX and endY are minutes of the day, split with /60 and %60, so 570 becomes
            // 9:30.
            var timeRange = if (event.selected || currentUtcJulianDay != event.startX && currentUtcJulianDay != event.startY) {
                context.getString(Strings.all_day)
            } else if (currentUtcJulianDay != event.startX) {
                "-${UiUtils.formatTime(context, event.endY / 60, event.endY % 60)}"
            } else {
                if (currentUtcJulianDay != event.startY) {
                    "${UiUtils.formatTime(context, event.endX / 60, event.endX % 60)}-"
                } else {
                    "${
                        UiUtils.formatTime(
                            context,
                            event.endX / 60,
                            event.endX % 60
                        )
                    }-${UiUtils.formatTime(context, event.endY / 60, event.endY % 60)}"
                }
            }
            event.summary?.let { timeRange += " $it" }
            timeRange
        }

        return eventTimeRange
    }

    fun getSavedVersionCode(currentVersion: String): String {
        // Returns currentVersion when nothing is stored yet.
        return PrefRepository.sharedPref
            .getString2("DailyBoardPrefs", "version_code", currentVersion)
    }

    fun getEraserStrokeSet(): EraserStrokeSet {
        val str = PrefRepository.sharedPref.getString2(
            "DailyBoardPrefs",
            "memo_selected_eraser_stroke_set",
            EraserStrokeSet.MEDIUM.name
        )

        // A stored name that matches no constant makes valueOf throw IllegalArgumentException, and
        // the value falls back to MEDIUM. The pen getters fall back to BLACK and MEDIUM the same
        // way.
        val eraserStrokeSet = try {
            EraserStrokeSet.valueOf(str)
        } catch (e: Exception) {
            HomeModeLog.logError("PrefRepository", e.toString())
            EraserStrokeSet.MEDIUM
        }
        return eraserStrokeSet
    }

    fun getPenColorSet(): ColorSet {
        val str = PrefRepository.sharedPref.getString2(
            "DailyBoardPrefs",
            "memo_selected_pen_color_set",
            ColorSet.BLACK.name
        )

        val penColorSet = try {
            ColorSet.valueOf(str)
        } catch (e: Exception) {
            HomeModeLog.logError("PrefRepository", e.toString())
            ColorSet.BLACK
        }
        return penColorSet
    }

    fun getPenStrokeSet(): PenStrokeSet {
        val str = PrefRepository.sharedPref.getString2(
            "DailyBoardPrefs",
            "memo_selected_pen_stroke_set",
            PenStrokeSet.MEDIUM.name
        )

        val penStrokeSet = try {
            PenStrokeSet.valueOf(str)
        } catch (e: Exception) {
            HomeModeLog.logError("PrefRepository", e.toString())
            PenStrokeSet.MEDIUM
        }
        return penStrokeSet
    }

    fun getSelectedToolType(): Int {
        return PrefRepository.sharedPref.getPrefs("DailyBoardPrefs")
            .getInt("memo_selected_tool_type", 0)
    }

    fun StringTable.getNameAt(i2: Int): kotlin.reflect.jvm.internal.impl.name.h_2 {
        return kotlin.reflect.jvm.internal.impl.name.h_2.d(getString(i2))
    }

    fun getBrateLorMainActionTipCount(): Int {
        return PrefRepository.sharedPref.getPrefs("DailyBoardPrefs")
            .getInt("smart_things_main_action_tip_count", 0)
    }

    fun getBrateLorNoActionTipCount(): Int {
        return PrefRepository.sharedPref.getPrefs("DailyBoardPrefs")
            .getInt("smart_things_no_action_tip_count", 0)
    }

    fun describeTodayEvents(context: Context): String {
        val todayEvents = getUpcomingEvents(context)
        val calendarInstance = Calendar.getInstance().apply {
            this[Calendar.MILLISECOND] = 0
        }
        val timeInMillis = calendarInstance.timeInMillis
        // 현지 시간 기준 오늘의 율리우스 일(Julian day)
        val currentUtcJulianDay = (((if (timeInMillis < 0L) timeInMillis - 86399999L else timeInMillis)
                + calendarInstance.timeZone.getOffset(timeInMillis)) / 86400000L).toInt() + 2440588

        val negativeScheduleStart =
            context.getString(Strings.dark_mode_scheduled_as_user_start)
        val negativeScheduleEnd =
            context.getString(Strings.dark_mode_scheduled_as_user_end)

        val joiner = StringJoiner(", ")

        for (event in todayEvents) {
            val eventTimeRange = if (event.itemType == 1) {
                ""
            } else {
                // Same branch rules as formatEventTimeRange. Here the times are prefixed with the
                // start and end strings instead of joined by a dash, and the summary follows a
                // comma.
                var timeRange = if (event.selected || currentUtcJulianDay != event.startX && currentUtcJulianDay != event.startY) {
                    context.getString(Strings.all_day)
                } else if (currentUtcJulianDay != event.startX) {
                    "$negativeScheduleEnd ${UiUtils.formatTime(context, event.endY / 60, event.endY % 60)}"
                } else {
                    if (currentUtcJulianDay != event.startY) {
                        "$negativeScheduleStart ${
                            UiUtils.formatTime(
                                context,
                                event.endX / 60,
                                event.endX % 60
                            )
                        }"
                    } else {
                        "$negativeScheduleStart ${
                            UiUtils.formatTime(
                                context,
                                event.endX / 60,
                                event.endX % 60
                            )
                        } ${negativeScheduleEnd} ${UiUtils.formatTime(context, event.endY / 60, event.endY % 60)}"
                    }
                }
                event.summary?.let { timeRange += ", $it" }
                timeRange
            }

            // An itemType 1 event still adds "title, " with an empty time part. With no events the
            // result is an empty string.
            joiner.add("${event.title}, $eventTimeRange")
        }

        return joiner.toString()
    }

    fun getUpcomingEvents(context: Context): ArrayList<ListItem> {
        val calendarInfoOfToday = CalendarRepository.getCalendarInfoOfToday(context)
        val filteredEvents = ArrayList<ListItem>()

        // Keeps the repository's order. An empty result gives an empty list.
        for (event in calendarInfoOfToday) {
            if (isEventNotEnded(event)) {
                filteredEvents.add(event)
            }
        }
        return filteredEvents
    }

    inline fun kotlin.reflect.jvm.internal.impl.descriptors.annotations.g_2.hasAnnotation(
        fqName: kotlin.reflect.jvm.internal.impl.name.c
    ): Boolean {
        return a(fqName) != null
    }

    /**
     * Same pattern as logWarning at info level.
     */
    fun String.logInfo() {
        val monitor = diagMonitor
        if (monitor == null) {
            Log.i("DIAGMON_SDK", this)
            return
        }
        val tag = diagMonitorTag
        try {
            monitor.a(tag)
            Log.i("DIAGMON_SDK${monitor.b}", this)
        } catch (e: Exception) {
            Log.e("DIAGMON_SDK", e.message.toString())
        }
    }
}
