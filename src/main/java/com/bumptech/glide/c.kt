/*
 * Reads and writes this app's settings, formats today's calendar events as text, decodes asset
 * bitmaps and routes log output through an optional monitor object. Preference getters and setters
 * go through PrefRepository and mostly use the "DailyBoardPrefs" file; system switches are read
 * with getSettingInt or Settings.Global. The four level-specific log methods share diagMonitor and
 * diagMonitorTag, and initDiagMonitor sets both. Event text comes from getUpcomingEvents, which
 * filters today's CalendarRepository items with isEventNotEnded. formatEventTimeRange and
 * describeTodayEvents then compare each event's startDay and endDay with a local-time Julian day
 * number computed for now.
 */
package com.bumptech.glide

import app.analytics.EventLogger
import app.calendar.CalendarRepository
import app.entity.calendar.ListItem
import app.image.BitmapUtils
import app.log.HomeModeLog
import app.media.FileItem
import app.resources.Strings
import app.settings.MultiCallback
import app.settings2.PrefRepository
import com.samsung.android.homemode.infra.common.Constant.Memo.ColorSet
import com.samsung.android.homemode.infra.common.Constant.Memo.EraserStrokeSet
import com.samsung.android.homemode.infra.common.Constant.Memo.PenStrokeSet
import com.samsung.android.homemode.infra.utils.EnterpriseUtil.EdmStatus
import com.samsung.android.homemode.ui.utils.UiUtils
import kotlinx.coroutines.internal.t_2
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import java.util.ArrayList
import java.util.Calendar
import java.util.StringJoiner

/**
 * 공통 유틸리티 함수 모음.
 */
object c {
    var sharedState: EventLogger? = null

    /**
     * When null, logLibApiInfo writes nothing.
     */
    var libApiLogger: MultiCallback? = null

    /**
     * Stays null until initDiagMonitor succeeds. The log methods fall back to a plain
     * "DIAGMON_SDK" tag while it is null.
     */
    var diagMonitor: t_2? = null
    /**
     * Holds the tag passed to initDiagMonitor and stays empty until then. The log methods pass it
     * to the monitor's a on every call.
     */
    var diagMonitorTag = ""

    /**
     * The log tag joins the calling thread's name with the given tag. For example, thread "main"
     * and tag "Net" give "LibApi |main| Net".
     */
    @JvmStatic
    fun logLibApiInfo(tag: String, message: String, throwable: Throwable?) {
        libApiLogger?.run {
            Log.i("LibApi |" + Thread.currentThread().name + "| " + tag, message, throwable)
        }
    }

    /**
     * Only the first call that has a non-null context and a non-empty tag sets the monitor and
     * tag. Later calls leave both unchanged. The context is checked for null but not used
     * otherwise.
     */
    fun initDiagMonitor(context: Context?, tag: String?) {
        try {
            // DIAGMON SDK 초기화
            if (diagMonitor == null && context != null && !TextUtils.isEmpty(tag)) {
                // TextUtils.isEmpty treats null as empty, so tag cannot be null here.
                diagMonitorTag = tag!!
                diagMonitor = t_2()
            }
        } catch (e: Exception) {
            Log.e("DIAGMON_SDK", e.message.toString())
        }
    }

    @JvmStatic
    fun isAnimationEnabled(): Boolean {
        val context = PrefRepository.systemPref.context
        // The default of 1.0 applies when the setting is missing, so a missing value counts as
        // enabled. Only a scale of 0 or below turns this false.
        val durationScale = Settings.Global.getFloat(context.contentResolver, "animator_duration_scale", 1.0f)
        val enabled = durationScale > 0.0f
        HomeModeLog.logDebug("PrefRepository", "isAnimationEnabled : $enabled")
        return enabled
    }

    fun isDisplayBatteryPercentage(): Boolean {
        // Any stored value of 1 or more counts as shown.
        val shown = PrefRepository.systemPref.getSettingInt(
            0,
            "SYSTEM",
            "display_battery_percentage"
        ) >= 1
        HomeModeLog.logDebug("PrefRepository", "isDisplayBatteryPercentage : $shown")
        return shown
    }

    fun isDlsEnabled(): Boolean {
        // Only one bit of dls_state is tested. A value of 6 gives 6 and 4 = 4, which is true. A
        // value of 3 gives 0, which is false.
        val dlsEnabled = (PrefRepository.systemPref.getSettingInt(
            0,
            "SYSTEM",
            "dls_state"
        ) and 4) != 0
        HomeModeLog.logDebug("PrefRepository", "isDlsEnabled : $dlsEnabled")
        return dlsEnabled
    }

    fun isEnterpriseSettingsRestricted(context: Context): Boolean {
        // Stays EDM_NULL if the provider returns no cursor, the cursor has no rows, or the query
        // throws.
        var enterprisePolicyStatus = EdmStatus.EDM_NULL
        try {
            val cursorQuery = context.contentResolver.query(
                Uri.parse("content://com.sec.knox.provider/RestrictionPolicy3"),
                null,
                "isSettingsChangesAllowed",
                arrayOf("false"),
                null
            )
            if (cursorQuery != null) {
                cursorQuery.use { cursor ->
                    if (cursor.moveToFirst()) {
                        // The column value "true" maps to EDM_TRUE and any other string maps to
                        // EDM_FALSE. If getString or getColumnIndex throws, the exception handler
                        // below catches it.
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
        // Only EDM_FALSE counts as restricted. EDM_NULL and EDM_TRUE both return false.
        return enterprisePolicyStatus === EdmStatus.EDM_FALSE
    }

    @JvmStatic
    fun isAutoBrightnessEnabled(): Boolean {
        // Unlike the other boolean preferences here, this one defaults to true when nothing is
        // stored.
        return PrefRepository.sharedPref.getBoolean("DailyBoardPrefs", "homemode_auto_brightness", true)
    }

    fun isBadgeShown(): Boolean {
        return PrefRepository.sharedPref.getBoolean("DailyBoardPrefs", "show_badge", false)
    }

    fun isPowerSavingMode(): Boolean {
        val powerSaving = PrefRepository.systemPref.getSettingInt(0, "GLOBAL", "low_power") >= 1
        HomeModeLog.logDebug("PrefRepository", "isPowerSavingMode : $powerSaving")
        return powerSaving
    }

    fun isWeather2ndAreaEnabled(): Boolean {
        return PrefRepository.sharedPref.getBoolean("DailyBoardPrefs", "is_weather_2nd_area", false)
    }

    fun setDlsAlbumWrongToastShown(isShown: Boolean) {
        PrefRepository.sharedPref.putBoolean(
            "DailyBoardPrefs",
            "is_displayed_dls_album_update_wrong_toast",
            isShown
        )
    }

    fun setDlsDisabledToastShown(isShown: Boolean) {
        PrefRepository.sharedPref.putBoolean(
            "DailyBoardPrefs",
            "is_displayed_dls_disabled_toast",
            isShown
        )
    }

    fun setBadgeShown(shouldShow: Boolean) {
        PrefRepository.sharedPref.putBoolean("DailyBoardPrefs", "show_badge", shouldShow)
    }

    fun setNeverShowAppRatingPopup(isChecked: Boolean) {
        PrefRepository.sharedPref.putBoolean("DailyBoardPrefs", "is_never_show_app_rating_popup", isChecked)
    }

    @JvmStatic
    fun setBrateLorMainActionTipCount(count: Int) {
        // PrefRepository.putInt takes the value first, then the preference file and key. The
        // matching getter below reads the same key with a default of 0.
        PrefRepository.sharedPref.putInt(count, "DailyBoardPrefs", "smart_things_main_action_tip_count")
    }

    @JvmStatic
    fun setBrateLorNoActionTipCount(count: Int) {
        PrefRepository.sharedPref.putInt(count, "DailyBoardPrefs", "smart_things_no_action_tip_count")
    }

    /**
     * Stored as a raw int and not checked here.
     */
    fun setSharingServiceStatus(status: Int) {
        PrefRepository.sharedPref.putInt(status, "DailyBoardPrefs", "sharing_service_status")
    }

    fun setDeletedAlbumCount(count: Int) {
        PrefRepository.sharedPref.putInt(
            count,
            "DailyBoardPrefs",
            "home-mode-slide-show-deleted-album-count"
        )
    }

    fun setWeather2ndAreaEnabled(isEnabled: Boolean) {
        PrefRepository.sharedPref.putBoolean("DailyBoardPrefs", "is_weather_2nd_area", isEnabled)
    }

    /**
     * With no monitor, the message goes to the plain tag. Otherwise the monitor's a receives the
     * stored tag and the monitor's b is appended to the tag. If either step throws, only the
     * exception's message is logged, at error level.
     */
    @JvmStatic
    fun logWarning(message: String) {
        // Copying the field to a local keeps one reference for the null check and the calls below,
        // even if the field changes on another thread.
        val monitor = diagMonitor
        if (monitor == null) {
            Log.w("DIAGMON_SDK", message)
            return
        }
        val tag = diagMonitorTag
        try {
            monitor.a(tag)
            Log.w("DIAGMON_SDK${monitor.b}", message)
        } catch (e: Exception) {
            Log.e("DIAGMON_SDK", e.message.toString())
        }
    }

    fun isEventNotEnded(event: ListItem): Boolean {
        // itemType 1 events are always kept. Others are kept while now, with milliseconds dropped,
        // is still before endMillis.
        if (event.itemType == 1) {
            return true
        }
        val calendarInstance = Calendar.getInstance().apply {
            this[Calendar.MILLISECOND] = 0
        }
        return calendarInstance.timeInMillis < event.endMillis
    }

    /**
     * Closes the array the way a use block would. With no pending throwable, close errors
     * propagate. With a pending throwable, a close error is attached to it as suppressed and is
     * not thrown.
     */
    fun closeTypedArray(typedArray: TypedArray?, th: Throwable?) {
        if (typedArray != null) {
            if (th == null) {
                typedArray.close()
                return
            }
            try {
                typedArray.close()
            } catch (th2: Throwable) {
                th.addSuppressed(th2)
            }
        }
    }

    /**
     * Returns null when the asset cannot be opened or decoding throws. BitmapFactory.decodeStream
     * can also return null on its own for undecodable data. maxSize is passed only to
     * BitmapUtils.createDecodeOptions.
     */
    fun decodeAssetBitmap(context: Context, fileItem: FileItem, maxSize: Int): Bitmap? {
        HomeModeLog.logDebug("AssetBitmapDecoder", "createBitmap")
        // Opening is kept apart from decoding so that a failed open returns early before any
        // stream exists to close.
        val inputStream = try {
            context.assets.open(fileItem.filePath)
        } catch (e: Exception) {
            HomeModeLog.logError("AssetBitmapDecoder", e.toString())
            return null
        }

        return try {
            // use closes the stream on both success and failure.
            inputStream.use {
                BitmapFactory.decodeStream(it, null, BitmapUtils.createDecodeOptions(maxSize))
            }
        } catch (e: Exception) {
            HomeModeLog.logError("AssetBitmapDecoder", e.toString())
            null
        }
    }

    /**
     * Same flow as logWarning, but the message goes out at debug level.
     */
    @JvmStatic
    fun logDebug(message: String) {
        val monitor = diagMonitor
        if (monitor == null) {
            Log.d("DIAGMON_SDK", message)
            return
        }

        val tag = diagMonitorTag
        try {
            monitor.a(tag)
            Log.d("DIAGMON_SDK${monitor.b}", message)
        } catch (e: Exception) {
            Log.e("DIAGMON_SDK", e.message.toString())
        }
    }

    /**
     * Same flow as logWarning, but the message goes out at error level, the same level its
     * fallback uses.
     */
    @JvmStatic
    fun logError(message: String) {
        val monitor = diagMonitor
        if (monitor == null) {
            Log.e("DIAGMON_SDK", message)
            return
        }
        val tag = diagMonitorTag
        try {
            monitor.a(tag)
            Log.e("DIAGMON_SDK${monitor.b}", message)
        } catch (e: Exception) {
            Log.e("DIAGMON_SDK", e.message.toString())
        }
    }

    /**
     * Returns "" for itemType 1 events, with no summary added. Other events get a range or all-day
     * label chosen by comparing today's day number with startDay and endDay.
     */
    fun formatEventTimeRange(context: Context, event: ListItem): String {
        val calendarInstance = Calendar.getInstance()
            .apply { this[Calendar.MILLISECOND] = 0 }
        // The Julian day formula below adds the zone offset and divides by 86400000 ms per day.
        // Before epoch, subtracting 86399999 makes the division round down instead of toward zero.
        // Example: timeInMillis 0 with offset 0 gives 0 / 86400000 = 0, plus 2440588, so day
        // 2440588.
        val timeInMillis = calendarInstance.timeInMillis
        // 현지 시간 기준 오늘의 율리우스 일(Julian day)
        val currentUtcJulianDay = (((if (timeInMillis < 0L) timeInMillis - 86399999L else timeInMillis)
                + calendarInstance.timeZone.getOffset(timeInMillis)) / 86400000L).toInt() + 2440588
        val eventTimeRange = if (event.itemType == 1) {
            ""
        } else {
            // The event shows as all day when allDay is set, or when today is neither startDay nor
            // endDay. If today is only endDay, just the end ("-hh:mm") is shown. If today is only
            // startDay, just the start ("hh:mm-") is shown. If today is both, the full range is
            // shown. startMinute and endMinute are minutes of the day, split with /60 and %60, so 570 becomes
            // 9:30.
            var timeRange = if (event.allDay || currentUtcJulianDay != event.startDay && currentUtcJulianDay != event.endDay) {
                context.getString(Strings.all_day)
            } else if (currentUtcJulianDay != event.startDay) {
                "-${UiUtils.formatTime(context, event.endMinute / 60, event.endMinute % 60)}"
            } else {
                if (currentUtcJulianDay != event.endDay) {
                    "${UiUtils.formatTime(context, event.startMinute / 60, event.startMinute % 60)}-"
                } else {
                    "${
                        UiUtils.formatTime(
                            context,
                            event.startMinute / 60,
                            event.startMinute % 60
                        )
                    }-${UiUtils.formatTime(context, event.endMinute / 60, event.endMinute % 60)}"
                }
            }
            // A null summary is skipped. Otherwise it follows the time text after one space,
            // all-day labels included.
            event.summary?.let { timeRange += " $it" }
            timeRange
        }

        return eventTimeRange
    }

    /**
     * Returns currentVersion when no version_code has been stored yet.
     */
    fun getSavedVersionCode(currentVersion: String): String {
        return PrefRepository.sharedPref
            .getString("DailyBoardPrefs", "version_code", currentVersion)
    }

    @JvmStatic
    fun getEraserStrokeSet(): EraserStrokeSet {
        val str = PrefRepository.sharedPref.getString(
            "DailyBoardPrefs",
            "memo_selected_eraser_stroke_set",
            EraserStrokeSet.MEDIUM.name
        )

        // valueOf throws for any name that is not an enum constant, for example a stored value
        // from a renamed constant. Such values fall back to MEDIUM and are logged.
        val eraserStrokeSet = try {
            EraserStrokeSet.valueOf(str)
        } catch (e: Exception) {
            HomeModeLog.logError("PrefRepository", e.toString())
            EraserStrokeSet.MEDIUM
        }
        return eraserStrokeSet
    }

    fun getPenColorSet(): ColorSet {
        val str = PrefRepository.sharedPref.getString(
            "DailyBoardPrefs",
            "memo_selected_pen_color_set",
            ColorSet.BLACK.name
        )

        val penColorSet = try {
            // Unknown stored names fall back to BLACK, the same value used as the default when
            // nothing is stored.
            ColorSet.valueOf(str)
        } catch (e: Exception) {
            HomeModeLog.logError("PrefRepository", e.toString())
            ColorSet.BLACK
        }
        return penColorSet
    }

    fun getPenStrokeSet(): PenStrokeSet {
        val str = PrefRepository.sharedPref.getString(
            "DailyBoardPrefs",
            "memo_selected_pen_stroke_set",
            PenStrokeSet.MEDIUM.name
        )

        val penStrokeSet = try {
            // Unknown stored names fall back to MEDIUM, matching the default.
            PenStrokeSet.valueOf(str)
        } catch (e: Exception) {
            HomeModeLog.logError("PrefRepository", e.toString())
            PenStrokeSet.MEDIUM
        }
        return penStrokeSet
    }

    @JvmStatic
    fun getSelectedToolType(): Int {
        // Reads through getPrefs directly instead of the repository's typed getters, with 0 as the
        // default.
        return PrefRepository.sharedPref.getPrefs("DailyBoardPrefs")
            .getInt("memo_selected_tool_type", 0)
    }

    @JvmStatic
    fun getBrateLorMainActionTipCount(): Int {
        return PrefRepository.sharedPref.getPrefs("DailyBoardPrefs")
            .getInt("smart_things_main_action_tip_count", 0)
    }

    @JvmStatic
    fun getBrateLorNoActionTipCount(): Int {
        return PrefRepository.sharedPref.getPrefs("DailyBoardPrefs")
            .getInt("smart_things_no_action_tip_count", 0)
    }

    /**
     * Builds one spoken-style line from the events that getUpcomingEvents returns. It uses the
     * same day-matching cases as formatEventTimeRange, but with word prefixes from string
     * resources instead of dashes.
     */
    fun describeTodayEvents(context: Context): String {
        val todayEvents = getUpcomingEvents(context)
        val calendarInstance = Calendar.getInstance().apply {
            this[Calendar.MILLISECOND] = 0
        }
        val timeInMillis = calendarInstance.timeInMillis
        // 현지 시간 기준 오늘의 율리우스 일(Julian day)
        val currentUtcJulianDay = (((if (timeInMillis < 0L) timeInMillis - 86399999L else timeInMillis)
                + calendarInstance.timeZone.getOffset(timeInMillis)) / 86400000L).toInt() + 2440588

        // These two strings are looked up once, before the loop, and serve as the start and end
        // prefixes for every event.
        val negativeScheduleStart =
            context.getString(Strings.dark_mode_scheduled_as_user_start)
        val negativeScheduleEnd =
            context.getString(Strings.dark_mode_scheduled_as_user_end)

        // With no events, toString returns an empty string.
        val joiner = StringJoiner(", ")

        for (event in todayEvents) {
            // itemType 1 events still produce an entry, as the title followed by ", " with nothing
            // after it.
            val eventTimeRange = if (event.itemType == 1) {
                ""
            } else {
                var timeRange = if (event.allDay || currentUtcJulianDay != event.startDay && currentUtcJulianDay != event.endDay) {
                    context.getString(Strings.all_day)
                } else if (currentUtcJulianDay != event.startDay) {
                    "$negativeScheduleEnd ${UiUtils.formatTime(context, event.endMinute / 60, event.endMinute % 60)}"
                } else {
                    if (currentUtcJulianDay != event.endDay) {
                        "$negativeScheduleStart ${
                            UiUtils.formatTime(
                                context,
                                event.startMinute / 60,
                                event.startMinute % 60
                            )
                        }"
                    } else {
                        "$negativeScheduleStart ${
                            UiUtils.formatTime(
                                context,
                                event.startMinute / 60,
                                event.startMinute % 60
                            )
                        } ${negativeScheduleEnd} ${UiUtils.formatTime(context, event.endMinute / 60, event.endMinute % 60)}"
                    }
                }
                // Here the summary follows a comma instead of a plain space, so it reads as its
                // own clause.
                event.summary?.let { timeRange += ", $it" }
                timeRange
            }

            // Each event adds "title, time" to the joiner. Two events give "A, timeA, B, timeB",
            // so the event boundaries share the same ", " separator as the fields.
            joiner.add("${event.title}, $eventTimeRange")
        }

        return joiner.toString()
    }

    /**
     * Keeps the repository's order and drops only events that isEventNotEnded rejects.
     */
    fun getUpcomingEvents(context: Context): ArrayList<ListItem> {
        val calendarInfoOfToday = CalendarRepository.getCalendarInfoOfToday(context)
        val filteredEvents = ArrayList<ListItem>()

        for (event in calendarInfoOfToday) {
            // Each item is cast to ListItem, so a non-ListItem element would throw
            // ClassCastException.
            if (isEventNotEnded(event as ListItem)) {
                filteredEvents.add(event)
            }
        }
        return filteredEvents
    }

    /**
     * Same flow as logWarning, but the message goes out at info level.
     */
    @JvmStatic
    fun logInfo(message: String) {
        val monitor = diagMonitor
        if (monitor == null) {
            Log.i("DIAGMON_SDK", message)
            return
        }
        val tag = diagMonitorTag
        try {
            monitor.a(tag)
            Log.i("DIAGMON_SDK${monitor.b}", message)
        } catch (e: Exception) {
            Log.e("DIAGMON_SDK", e.message.toString())
        }
    }
}
