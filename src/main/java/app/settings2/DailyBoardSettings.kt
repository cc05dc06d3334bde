/*
 * Reads and writes the daily board's settings and keeps no state of its own, so every call goes
 * straight to storage through PrefRepository. The home_mode_master switch and two Global flags
 * live in the platform Settings provider; everything else lives in the shared-preferences store
 * named DailyBoardSettingPrefs. Enum-valued settings are stored as the enum's integer index and
 * mapped back on read, either through the enum's own get or by scanning its entries with a fixed
 * fallback. The two list settings are rebuilt by PrefRepository.loadList from a Gson TypeToken
 * carrying the element type.
 */
package app.settings2

import android.provider.Settings
import app.log.HomeModeLog
import app.system.FloatingFeatures
import com.google.gson.reflect.TypeToken
import com.samsung.android.homemode.entity.photo.BucketInfo
import com.samsung.android.homemode.infra.common.Constant
import java.lang.reflect.Type

object DailyBoardSettings {
    /**
     * Writes 1 for enable and 0 for disable, using the context held by PrefRepository.systemPref.
     * Any exception from the provider write is logged with the attempted value and swallowed, so
     * callers get no signal that the write failed.
     */
    fun setHomeModeMaster(enable: Boolean) {
        val systemPref = PrefRepository.systemPref
        // home_mode_master is stored in the System settings namespace
        val namespace = "SYSTEM"
        val context = systemPref.context
        try {
            if (namespace == "GLOBAL") {
                Settings.Global.putInt(context.contentResolver, "home_mode_master", if (enable) 1 else 0)
            } else {
                Settings.System.putInt(context.contentResolver, "home_mode_master", if (enable) 1 else 0)
            }
        } catch (e: Exception) {
            HomeModeLog.logErrorWithThrowable("SystemPreference", "putInt error value : " + (if (enable) 1 else 0), e)
        }
    }

    /**
     * Both branches read the same System key and return true only for the value 1. They differ
     * only in the first argument given to getSettingInt: 0 when FloatingFeatures reports tactical
     * mode support, 1 otherwise.
     */
    fun isHomeModeEnabled(): Boolean {
        return if (FloatingFeatures.isTacticalModeSupported()) {
            PrefRepository.systemPref.getSettingInt(0, "SYSTEM", "home_mode_master") == 1
        } else {
            PrefRepository.systemPref.getSettingInt(1, "SYSTEM", "home_mode_master") == 1
        }
    }

    /**
     * Pairs with setOobeStateDone under the same key and passes false as the fallback for a key
     * that was never written.
     */
    fun isOobeStateDone(): Boolean {
        return PrefRepository.sharedPref.getBoolean("DailyBoardSettingPrefs", "key_settings_oobe_state_done", false)
    }

    fun setOobeStateDone(done: Boolean) {
        PrefRepository.sharedPref.putBoolean("DailyBoardSettingPrefs", "key_settings_oobe_state_done", done)
    }

    /**
     * Reads the Global namespace, not System. Only a stored value of exactly 1 counts as true, so
     * 2 or any other non-zero number reads as false.
     */
    fun isNavigationBarGestureWhileHidden(): Boolean {
        return PrefRepository.systemPref.getSettingInt(0, "GLOBAL", "navigation_bar_gesture_while_hidden") == 1
    }

    fun isFreeformCaptionType(): Boolean {
        return PrefRepository.systemPref.getSettingInt(0, "GLOBAL", "freeform_caption_type") == 1
    }

    /**
     * Unlike its neighbours this key is hyphenated and its fallback is true, so it reads as on
     * until false is stored.
     */
    fun isAutoStartAfterConnectPogo(): Boolean {
        return PrefRepository.sharedPref.getBoolean("DailyBoardSettingPrefs", "auto-start-after-connect-pogo", true)
    }

    fun isAutoStartDockAngle(): Boolean {
        return PrefRepository.sharedPref.getBoolean("DailyBoardSettingPrefs", "auto_start_dock_angle", false)
    }

    fun isAutoStartSaveDockAngle(): Boolean {
        return PrefRepository.sharedPref.getBoolean("DailyBoardSettingPrefs", "auto_start_save_dock_angle", false)
    }

    /**
     * Read from the store returned by getPrefs, falling back to 1000 when the key is absent. A
     * stored value is returned as is, with no clamping.
     */
    fun getAutoStartDockAngleRange(): Int {
        return PrefRepository.sharedPref.getPrefs("DailyBoardSettingPrefs")
            .getInt("auto_start_dock_angle_range", 1000)
    }

    /**
     * Min and max fall back to 90f and 180f independently. Nothing here checks that a stored min
     * stays below a stored max, so callers must not assume that order.
     */
    fun getAutoStartDockMinAngle(): Float {
        return PrefRepository.sharedPref.getPrefs("DailyBoardSettingPrefs")
            .getFloat("auto_start_dock_min_angle", 90f)
    }

    fun getAutoStartDockMaxAngle(): Float {
        return PrefRepository.sharedPref.getPrefs("DailyBoardSettingPrefs")
            .getFloat("auto_start_dock_max_angle", 180f)
    }

    fun isAutoStartWhenCharging(): Boolean {
        return PrefRepository.sharedPref.getBoolean("DailyBoardSettingPrefs", "auto_start_when_charging", false)
    }

    fun setAutoStartDockAngle(autoStartDockAngle: Boolean) {
        PrefRepository.sharedPref.putBoolean("DailyBoardSettingPrefs", "auto_start_dock_angle", autoStartDockAngle)
    }

    fun setAutoStartWhenCharging(autoStartWhenCharging: Boolean) {
        PrefRepository.sharedPref.putBoolean("DailyBoardSettingPrefs", "auto_start_when_charging", autoStartWhenCharging)
    }

    fun isAddDailyBoardToAppsScreen(): Boolean {
        return PrefRepository.sharedPref.getBoolean("DailyBoardSettingPrefs", "add_daily_board_to_apps_screen", false)
    }

    fun getTurnOffAsScheduledTime(): Long {
        return PrefRepository.sharedPref.getPrefs("DailyBoardSettingPrefs").getLong(
            "turn_off_as_scheduled_time",
            5000L
        )
    }

    fun isTurnOffAsScheduled(): Boolean {
        return PrefRepository.sharedPref.getBoolean("DailyBoardSettingPrefs", "turn_off_as_scheduled", false)
    }

    fun isUseAsScreenSaver(): Boolean {
        return PrefRepository.sharedPref.getBoolean("DailyBoardSettingPrefs", "use_as_screen_saver", false)
    }

    fun setUseAsScreenSaver(useAsScreenSaver: Boolean) {
        PrefRepository.sharedPref.putBoolean("DailyBoardSettingPrefs", "use_as_screen_saver", useAsScreenSaver)
    }

    /**
     * Clock and weather content both fall back to true, so they read as enabled until their keys
     * are written.
     */
    fun isContentClock(): Boolean {
        return PrefRepository.sharedPref.getBoolean("DailyBoardSettingPrefs", "content_clock", true)
    }

    fun setContentClock(contentClock: Boolean) {
        PrefRepository.sharedPref.putBoolean("DailyBoardSettingPrefs", "content_clock", contentClock)
    }

    fun isContentWeather(): Boolean {
        return PrefRepository.sharedPref.getBoolean("DailyBoardSettingPrefs", "content_weather", true)
    }

    fun setContentWeather(contentWeather: Boolean) {
        PrefRepository.sharedPref.putBoolean("DailyBoardSettingPrefs", "content_weather", contentWeather)
    }

    fun isMemoEnabled(): Boolean {
        return PrefRepository.sharedPref.getBoolean("DailyBoardSettingPrefs", "memo_enable", true)
    }

    fun setMemoEnabled(value: Boolean) {
        PrefRepository.sharedPref.putBoolean("DailyBoardSettingPrefs", "memo_enable", value)
    }

    /**
     * Returns true both for a stored LIVE_MEMO index and for an absent key, because the fallback
     * is that same index. Any other DisplayType index gives false.
     */
    fun isLiveMemoDisplay(): Boolean {
        return PrefRepository.sharedPref.getPrefs("DailyBoardSettingPrefs").getInt(
            "memo_display_type",
            Constant.Memo.DisplayType.LIVE_MEMO.index
        ) == Constant.Memo.DisplayType.LIVE_MEMO.index
    }

    /**
     * putInt takes the value first, then the store name, then the key, unlike putBoolean, where
     * the value comes last.
     */
    fun setMemoDisplayType(displayType: Constant.Memo.DisplayType) {
        PrefRepository.sharedPref.putInt(displayType.index, "DailyBoardSettingPrefs", "memo_display_type")
    }

    fun isSlideShowEnabled(): Boolean {
        return PrefRepository.sharedPref.getBoolean("DailyBoardSettingPrefs", "slide_show_enable", true)
    }

    /**
     * The BrateLor accessors use the smart_things_ key names. Changing a key here stops it from
     * reading values already stored under the old name.
     */
    fun isBrateLorEnabled(): Boolean {
        return PrefRepository.sharedPref.getBoolean("DailyBoardSettingPrefs", "smart_things_enable", true)
    }

    fun setBrateLorEnabled(value: Boolean) {
        PrefRepository.sharedPref.putBoolean("DailyBoardSettingPrefs", "smart_things_enable", value)
    }

    fun getBrateLorLocationId(): String? {
        return PrefRepository.sharedPref.getString("DailyBoardSettingPrefs", "smart_things_location_id", "")
    }

    /**
     * The anonymous TypeToken subclass keeps the List<String> element type that erasure would
     * otherwise drop, so loadList can rebuild typed elements. No store name is passed, so loadList
     * decides which store it reads.
     */
    fun getBrateLorDisabledDeviceList(): List<String>? {
        val deviceIdListType: Type = object : TypeToken<List<String>>() {
        }.getType()
        return PrefRepository.loadList<String>("smart_things_disabled_device_list", deviceIdListType)
    }

    fun setSlideShowEnabled(value: Boolean) {
        PrefRepository.sharedPref.putBoolean("DailyBoardSettingPrefs", "slide_show_enable", value)
    }

    /**
     * Uses the same TypeToken pattern for BucketInfo. This key mixes an underscore with hyphens
     * and must match its writer character for character.
     */
    fun getSlideShowBucketSet(): List<BucketInfo>? {
        val slideShowBucketSetType: Type = object : TypeToken<List<BucketInfo>>() {
        }.getType()
        return PrefRepository.loadList<BucketInfo>("home_mode-slide-show-bucket-set", slideShowBucketSetType)
    }

    /**
     * Stores the index as a nullable String, whereas the other slideshow settings are Ints.
     */
    fun setSlideShowLastImageIndex(value: String?) {
        PrefRepository.sharedPref.putString("DailyBoardSettingPrefs", "home-mode-slide-show-last-image-index", value)
    }

    /**
     * Whatever get returns for an unknown index is passed straight through, possibly null.
     */
    fun getSlideShowOrder(): Constant.Slideshow.SlideshowOrder? {
        // When the key is absent, the NORMAL index is what reaches get.
        return Constant.Slideshow.SlideshowOrder.get(
            PrefRepository.sharedPref.getPrefs("DailyBoardSettingPrefs").getInt(
                "home-mode-slide-show-order",
                Constant.Slideshow.SlideshowOrder.NORMAL.index
            )
        )
    }

    /**
     * Scans the PickerType entries for a matching index and returns the first match. An absent key
     * and an index that matches no entry both yield ALBUMS, so this never returns null despite the
     * nullable type.
     */
    fun getSlideShowPickerType(): Constant.Slideshow.PickerType? {
        val index = PrefRepository.sharedPref.getPrefs("DailyBoardSettingPrefs").getInt(
            "home-mode-slide-show-picker_type",
            Constant.Slideshow.PickerType.ALBUMS.index
        )
        for (pickerType in Constant.Slideshow.PickerType.entries) {
            if (pickerType.index == index) {
                return pickerType
            }
        }
        return Constant.Slideshow.PickerType.ALBUMS
    }

    fun setSlideShowPickerType(pickerType: Constant.Slideshow.PickerType) {
        PrefRepository.sharedPref.putInt(pickerType.index, "DailyBoardSettingPrefs", "home-mode-slide-show-picker_type")
    }

    /**
     * Unlike the picker type, an unknown index is not replaced here. The stored index, or the
     * PAN_AND_ZOOM index when the key is absent, goes straight to get, and its result is returned
     * unchanged.
     */
    fun getSlideShowStyle(): Constant.Slideshow.SlideshowStyle? {
        return Constant.Slideshow.SlideshowStyle.get(
            PrefRepository.sharedPref.getPrefs("DailyBoardSettingPrefs").getInt(
                "home-mode-slide-show-style",
                Constant.Slideshow.SlideshowStyle.PAN_AND_ZOOM.index
            )
        )
    }

    fun setSlideShowStyle(style: Constant.Slideshow.SlideshowStyle) {
        PrefRepository.sharedPref.putInt(style.index, "DailyBoardSettingPrefs", "home-mode-slide-show-style")
    }

    /**
     * This key lacks the slide-show segment used by the other slideshow keys. NORMAL is the
     * fallback index, and the result of get is passed through as with style and order.
     */
    fun getSlideShowTransitionSpeed(): Constant.Slideshow.TransitionSpeed? {
        return Constant.Slideshow.TransitionSpeed.get(
            PrefRepository.sharedPref.getPrefs("DailyBoardSettingPrefs").getInt(
                "home-mode-transition-speed",
                Constant.Slideshow.TransitionSpeed.NORMAL.index
            )
        )
    }

    fun isDailyInformationEnabled(): Boolean {
        return PrefRepository.sharedPref.getBoolean("DailyBoardSettingPrefs", "daily_information_enable", true)
    }

    fun setDailyInformationEnabled(enabled: Boolean) {
        PrefRepository.sharedPref.putBoolean("DailyBoardSettingPrefs", "daily_information_enable", enabled)
    }

    /**
     * Falls back to false while daily information itself falls back to true. With neither key
     * stored, daily information reads as enabled but the schedule as hidden.
     */
    fun isDailyInformationShowSchedule(): Boolean {
        return PrefRepository.sharedPref.getBoolean("DailyBoardSettingPrefs", "daily_information_show_schedule", false)
    }

    fun setDailyInformationShowSchedule(showSchedule: Boolean) {
        PrefRepository.sharedPref.putBoolean("DailyBoardSettingPrefs", "daily_information_show_schedule", showSchedule)
    }

    /**
     * Has the same scan-and-fallback shape as getSlideShowPickerType. SEQUENTIALLY is returned for
     * an absent key and for an unmatched index alike.
     */
    fun getDailyInformationType(): Constant.DailyInfo.Type? {
        val index = PrefRepository.sharedPref.getPrefs("DailyBoardSettingPrefs").getInt(
            "daily_information_type",
            Constant.DailyInfo.Type.SEQUENTIALLY.index
        )
        for (type in Constant.DailyInfo.Type.entries) {
            if (type.index == index) {
                return type
            }
        }
        return Constant.DailyInfo.Type.SEQUENTIALLY
    }

    /**
     * The two fallbacks differ here. With nothing stored the result is TYPE4, but once an index
     * matching no Sequentially.Type entry is stored the result is TYPE1.
     */
    fun getSequentiallyType(): Constant.Sequentially.Type? {
        val index = PrefRepository.sharedPref.getPrefs("DailyBoardSettingPrefs").getInt(
            "daily_information_sequentially_type",
            Constant.Sequentially.Type.TYPE4.index
        )
        for (type in Constant.Sequentially.Type.entries) {
            if (type.index == index) {
                return type
            }
        }
        return Constant.Sequentially.Type.TYPE1
    }

    fun isNightThemeEnabled(): Boolean {
        return PrefRepository.sharedPref.getBoolean("DailyBoardSettingPrefs", "night_theme_enable", true)
    }

    fun setNightThemeEnabled(enabled: Boolean) {
        PrefRepository.sharedPref.putBoolean("DailyBoardSettingPrefs", "night_theme_enable", enabled)
    }

    /**
     * CUSTOM is returned for an absent key and for an unmatched index alike, so the nullable
     * return is never null.
     */
    fun getNightThemeActivateType(): Constant.DarkMode.Type? {
        val index = PrefRepository.sharedPref.getPrefs("DailyBoardSettingPrefs").getInt(
            "night_theme_activate_type",
            Constant.DarkMode.Type.CUSTOM.index
        )
        for (type in Constant.DarkMode.Type.entries) {
            if (type.index == index) {
                return type
            }
        }
        return Constant.DarkMode.Type.CUSTOM
    }

    fun setNightThemeActivateType(type: Constant.DarkMode.Type) {
        PrefRepository.sharedPref.putInt(type.index, "DailyBoardSettingPrefs", "night_theme_activate_type")
    }

    /**
     * Falls back to Constant.DarkMode.eveningStartMillis; the end time below mirrors this with
     * NIGHT_THEME_END_TIME.
     */
    fun getNightThemeCustomStartTime(): Long {
        return PrefRepository.sharedPref.getPrefs("DailyBoardSettingPrefs").getLong(
            "night_theme_custom_start_time",
            Constant.DarkMode.eveningStartMillis
        )
    }

    /**
     * Read independently of the start time, with Constant.DarkMode.morningEndMillis as the
     * fallback. Nothing here relates the two values to each other.
     */
    fun getNightThemeCustomEndTime(): Long {
        return PrefRepository.sharedPref.getPrefs("DailyBoardSettingPrefs").getLong(
            "night_theme_custom_end_time",
            Constant.DarkMode.morningEndMillis
        )
    }

    /**
     * Falls back to true, and this object has no matching setter for the key.
     */
    fun isMusicBoardEnabled(): Boolean {
        return PrefRepository.sharedPref.getBoolean("DailyBoardSettingPrefs", "music_board_enable", true)
    }
}
