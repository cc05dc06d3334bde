package analytics

import android.content.ContentUris
import android.net.Uri
import android.text.TextUtils
import app.analytics.EventLogBuilder
import app.analytics.EventLogger
import app.log.HomeModeLog
import app.settings2.DailyBoardSettings
import app.settings2.PrefRepository
import com.bumptech.glide.d
import com.samsung.android.homemode.external.repository.bratelor.BrateLorRepository
import com.samsung.android.homemode.infra.utils.DeviceUtils
import com.samsung.context.sdk.samsunganalytics.internal.util.Utils
import homemode.util.HomeModeUtils

/**
 * Provides utility methods for checking BrateLor location emptiness, parsing and building URIs,
 * sending analytics logs, and managing app rating logic.
 */
object AppUtils {

    /**
     * True only when the location has neither a device nor a scene registered.
     */
    @JvmStatic
    fun isLocationEmpty(locationId: String): Boolean =
        BrateLorRepository.getDeviceDataListByLocationId(locationId).isEmpty() &&
                BrateLorRepository.getSceneDataListByLocationId(locationId).isEmpty()
    /**
     * Parses the given URI string into an [Uri] object.
     *
     * @param uri The URI string to parse.
     * @return A parsed [Uri] object.
     */
    @JvmStatic
    fun parseUri(uri: String?): Uri {
        // Uri.parse does not validate, so malformed input still yields a Uri.
        return Uri.parse(uri)
    }

    /**
     * Increments the counter for app entries if not recently entered and rating not already done or turned off.
     */
    @JvmStatic
    fun incrementAppEnteringCount() {
        // Entries within two minutes of app_entry_time are not counted, so quick re-entries do not
        // inflate the count.
        if (!isAppEnteredRecently()) {
            val prefRepository = PrefRepository.sharedPref

            // Do not count if never show is already active or rating is already completed
            if (prefRepository.getBoolean("DailyBoardPrefs", "is_never_show_app_rating_popup", false) ||
                prefRepository.getBoolean("DailyBoardPrefs", "is_app_rating_done", false)
            ) return

            var enteringCount = prefRepository.getPrefs("DailyBoardPrefs")
                .getInt("app_entering_count_for_rating_popup", 0)

            enteringCount++

            // Persist back to localSharedPref
            prefRepository.putInt(enteringCount, "DailyBoardPrefs", "app_entering_count_for_rating_popup")
        }
    }

    @JvmStatic
    fun appendIds(u: Uri, vararg ids: Long): Uri {
        var builder = u.buildUpon()
        for (id in ids) {
            builder = ContentUris.appendId(builder, id)
        }
        return builder.build()
    }

    /**
     * Appends the given path segments to the uri.
     *
     * @param u The Uri to append segments to.
     * @param segments Segments to append.
     * @return A new Uri with the appended segments.
     */
    @JvmStatic
    fun appendPaths(u: Uri, vararg segments: String?): Uri {
        var builder = u.buildUpon()
        for (segment in segments) {
            // appendPath encodes each segment, so a "/" inside a segment becomes %2F instead of
            // adding a level.
            builder = builder.appendPath(segment)
        }
        return builder.build()
    }


    /**
     * Returns the saved BrateLor location id; if it is not in the map or the location is empty,
     * saves and returns the first non-empty location of the map instead.
     */
    @JvmStatic
    fun getTargetLocationId(locationDataMap: Map<String, *>): String {
        // An empty map yields an empty string instead of a location id.
        if (locationDataMap.isEmpty()) {
            HomeModeLog.logDebug("BrateLorUtils", "getTargetLocationId - location data map is empty.")
            return ""
        }

        val savedLocationId = DailyBoardSettings.getBrateLorLocationId() ?: ""
        // When the saved id is missing or empty, keys are scanned in the map's iteration order and
        // the first non-empty one is saved and returned. If every location is empty, the saved id
        // is returned even when it is not in the map.
        if (!locationDataMap.containsKey(savedLocationId) || isLocationEmpty(savedLocationId)) {
            for (key in locationDataMap.keys) {
                if (!isLocationEmpty(key)) {
                    PrefRepository.sharedPref.putString("DailyBoardSettingPrefs", "smart_things_location_id", key)
                    return key
                }
            }
        }
        HomeModeLog.logDebug("BrateLorUtils", "getTargetLocationId - savedLocationId : $savedLocationId")
        return savedLocationId
    }

    /** Record Later button click. */
    @JvmStatic
    fun recordLaterButtonClick() {
        val prefRepository = PrefRepository.sharedPref
        var laterClickCount = prefRepository.getPrefs("DailyBoardPrefs")
            .getInt("later_button_clicked_count_check", 0)
        laterClickCount++

        // Persist back to localSharedPref
        prefRepository.putInt(laterClickCount, "DailyBoardPrefs", "later_button_clicked_count_check")

        // Remember when Later was clicked
        prefRepository.putLong(System.currentTimeMillis(), "DailyBoardPrefs", "later_click_time")

        // From the third Later click on, every further click sets "never show" again.
        if (laterClickCount >= 3) {
            com.bumptech.glide.c.setNeverShowAppRatingPopup(true)
        }
    }

    /** Insert Screen View Log. */
    @JvmStatic
    fun insertScreenViewLog(screenId: String?) {
        if (screenId != null) {
            val logger = EventLogger.getInstance()
            val log = HashMap<String, String>()
            // A non-null but empty screenId adds neither "pn" nor "t", yet a log holding only "ts"
            // is still sent.
            if (TextUtils.isEmpty(screenId)) {
                HomeModeLog.logWarning("SamsungAnalytics", "Failure to set Screen View : Screen name cannot be null.")
            } else {
                log["pn"] = screenId
            }
            if (TextUtils.isEmpty(log["pn"])) {
                HomeModeLog.logWarning("SamsungAnalytics", "Failure to build Log : Screen name cannot be null")
            } else {
                log["t"] = "pv"
            }
            log["ts"] = System.currentTimeMillis().toString()
            // Sends a copy, so the logger never holds this local map.
            logger.sendLog(HashMap(log))
            HomeModeLog.logDebug("SALogsUtil", "insertSALog() screenId = $screenId")
            return
        }
        HomeModeLog.logDebug("SALogsUtil", "insertSALog() screenId is null ")
    }

    /** Insert SA Log. */
    @JvmStatic
    fun insertSALog(screenId: String?, eventId: String?) {
        val logger = EventLogger.getInstance()
        val builder = EventLogBuilder(0)
        if (screenId != null && !screenId.isEmpty()) {
            builder.putParam("pn", screenId)
        }
        builder.setEventName(eventId)
        logger.sendLog(builder.buildEvent())
        HomeModeLog.logDebug("SALogsUtil", "insertSALog() screenId = $screenId eventId = $eventId")
    }

    /** Insert SA Log. */
    @JvmStatic
    fun insertSALogWithDetail(screenId: String?, eventId: String?, detail: String) {
        // Nothing is sent when eventId is null.
        if (eventId != null) {
            val logger = EventLogger.getInstance()
            val builder = EventLogBuilder(0)
            if (screenId != null && !screenId.isEmpty()) {
                builder.putParam("pn", screenId)
            }
            builder.setEventName(eventId)

            val details = HashMap<String, String>()
            details["det"] = detail
            builder.putParam(
                "cd",
                HomeModeUtils.joinMap(
                    details,
                    Utils.Depth.TWO_DEPTH
                )
            )

            logger.sendLog(builder.buildEvent())
            d.saveSettingStatus(eventId, detail)
            HomeModeLog.logDebug(
                "SALogsUtil",
                "insertSALog() screenId = $screenId eventId = $eventId" + " detail = $detail"
            )
            return
        }
        HomeModeLog.logDebug("SALogsUtil", "insertSALog() eventId is null ")
    }

    /** Insert Rating Log. */
    @JvmStatic
    fun insertRatingLog(stars: Int, eventId: String?) {
        // Stars 0 to 4 map to "1" to "5". Any other value, including 5 or a negative, keeps "1".
        // Example: 2 stars log "3".
        var detail = "1"
        when (stars) {
            0 -> detail = "1"
            1 -> detail = "2"
            2 -> detail = "3"
            3 -> detail = "4"
            4 -> detail = "5"
        }
        insertSALogWithDetail("305", eventId, detail)
    }

    /** Insert Start source Log. */
    @JvmStatic
    fun insertHomemodeStartLog(homemodeStartSrc: String?) {
        if (homemodeStartSrc != null) {
            var startSourceDetail = ""
            when (homemodeStartSrc) {
                "com.samsung.android.homemode.action.HOMEMODE_START.FROM_POGO_DOCK" -> {
                    startSourceDetail = "1"
                }

                "com.samsung.android.homemode.action.HOMEMODE_START.FROM_NOTIFICATION" -> {
                    startSourceDetail = "2"
                }

                "com.samsung.android.homemode.action.HOMEMODE_START.FROM_NAVIGATION" -> {
                    startSourceDetail = "3"
                }

                "com.samsung.android.homemode.action.HOMEMODE_START.FROM_APPS_ICON" -> {
                    startSourceDetail = "4"
                }

                "com.samsung.android.homemode.action.HOMEMODE_START.FROM_AUTO_START" -> {
                    startSourceDetail = "5"
                }

                "com.samsung.android.homemode.action.HOMEMODE_START.FROM_DREAM_SERVICE" -> {
                    startSourceDetail = "6"
                }
            }
            // An unrecognized action still logs event 1001, with an empty detail.
            insertSALogWithDetail(null, "1001", startSourceDetail)
        }
    }

    /** Insert Status Log. */
    @JvmStatic
    fun insertStatusLog(eventId: String?, detail: String) {
        d.saveSettingStatus(eventId, detail)
        HomeModeLog.logDebug("SALogsUtil", "insertSALogOnlyStatus() eventId = $eventId detail = $detail")
    }

    /** Should show App Rating Pop-up. */
    @JvmStatic
    fun shouldShowAppRatingPopup(): Boolean {
        val prefRepository = PrefRepository.sharedPref
        val laterClickTime =
            prefRepository.getPrefs("DailyBoardPrefs").getLong("later_click_time", -1)

        // Do not show within a week (604800000 ms) of a "Later" click
        if (laterClickTime >= 0 &&
            System.currentTimeMillis() - laterClickTime < 604800000L
        ) {
            return false
        }

        // Do not show if entering app is too recent
        if (isAppEnteredRecently()) return false

        if (DeviceUtils.isChinaSalesCode()) return false

        // Do not show if never show is already active or rating is already completed
        if (prefRepository.getBoolean("DailyBoardPrefs", "is_never_show_app_rating_popup", false) ||
            prefRepository.getBoolean("DailyBoardPrefs", "is_app_rating_done", false)
        ) return false

        val enteringCount = prefRepository.getPrefs("DailyBoardPrefs")
            .getInt("app_entering_count_for_rating_popup", 0)

        // Shows only after ten counted entries, and incrementAppEnteringCount skips entries within
        // two minutes of the last one.
        return enteringCount >= 10
    }

    /** Is App entered recently (within 120000 ms). */
    @JvmStatic
    fun isAppEnteredRecently(): Boolean {
        val prefRepository = PrefRepository.sharedPref
        val appEnterTime =
            prefRepository.getPrefs("DailyBoardPrefs").getLong("app_entry_time", -1)

        // 120000 ms is two minutes. The default -1 means no entry time is stored, which yields
        // false.
        return appEnterTime >= 0 && System.currentTimeMillis() - appEnterTime < 120000L
    }
}
