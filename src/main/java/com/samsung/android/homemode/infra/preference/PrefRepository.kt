/*
 * Gives the app typed, static access to its stored preferences, binding each key to a named file,
 * a value type and a default. AppPrefs, StatusPrefs and Setting mostly go through the shared
 * store. A few members instead read integer device settings through the system store under the
 * SYSTEM or GLOBAL names, or read Settings.Global directly. Both stores live in
 * app.settings2.PrefRepository, so init must run before any accessor, and every getter goes back
 * to the store on each call. addListener sends each watched key to the store that owns it, and
 * resetSettings restores the home mode master value and empties the four app files.
 */
package com.samsung.android.homemode.infra.preference

import android.content.Context
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.samsung.android.homemode.entity.photo.BucketInfo
import com.samsung.android.homemode.infra.common.Constant.DailyInfo.Type as DailyInfoType
import com.samsung.android.homemode.infra.common.Constant.DarkMode
import com.samsung.android.homemode.infra.common.Constant.DarkMode.Type as DarkModeType
import com.samsung.android.homemode.infra.common.Constant.Memo.ColorSet
import com.samsung.android.homemode.infra.common.Constant.Memo.DisplayType
import com.samsung.android.homemode.infra.common.Constant.Memo.EraserStrokeSet
import com.samsung.android.homemode.infra.common.Constant.Memo.PenStrokeSet
import com.samsung.android.homemode.infra.common.Constant.Sequentially.Type as SequentiallyType
import com.samsung.android.homemode.infra.common.Constant.Slideshow.PickerType
import com.samsung.android.homemode.infra.common.Constant.Slideshow.SlideshowOrder
import com.samsung.android.homemode.infra.common.Constant.Slideshow.SlideshowStyle
import com.samsung.android.homemode.infra.common.Constant.Slideshow.TransitionSpeed
import android.provider.Settings
import app.log.HomeModeLog
import app.settings2.DailyBoardSettings
import app.settings2.PrefChangeListener
import app.settings2.SharedPrefStore
import app.settings2.SystemPrefStore
import app.system.FloatingFeatures
import java.lang.reflect.Type

object PrefRepository {
    /**
     * Keys that addListener registers with the system store under PREF_SYSTEM rather than with the
     * shared store. This list is checked before globalKeys, so a key placed in both would only
     * ever be treated as a system key. A key found in neither list is passed on as an ordinary
     * shared key.
     */
    private val systemKeys = listOf(KEY_HOME_MODE_MASTER, KEY_DLS_STATE)
    /**
     * Keys that addListener registers with the system store under PREF_GLOBAL. The const values
     * used in both lists are inlined at compile time, so reading them above their declarations
     * still yields the strings rather than nulls.
     */
    private val globalKeys = listOf(KEY_PROTECT_BATTERY, KEY_NAVIGATION_BAR_GESTURE_WHILE_HIDDEN, KEY_FREEFORM_CAPTION_TYPE, KEY_ANIMATOR_DURATION_SCALE)
    /**
     * Names of the four app-owned files. Every shared-store call passes one of these explicitly,
     * resetSettings clears all four, and statusPrefsName hands out the status one to callers.
     */
    private const val PREF_SHARED_NAME = "DailyBoardPrefs"
    private const val PREF_SHARED_SETTING = "DailyBoardSettingPrefs"
    private const val PREF_SHARED_STATUS = "DailyBoardSettingStatusPrefs"
    private const val PREF_SHARED_DEFAULT = "DefaultPrefs"
    /**
     * Namespace names handed to the system store, not app files, so resetSettings never clears
     * them. isAnimationEnabled bypasses them and reads Settings.Global itself.
     */
    private const val PREF_SYSTEM = "SYSTEM"
    private const val PREF_GLOBAL = "GLOBAL"

    private const val KEY_HOME_MODE_MASTER = "home_mode_master"
    private const val KEY_ANIMATOR_DURATION_SCALE = "animator_duration_scale"
    private const val KEY_DLS_STATE = "dls_state"
    private const val KEY_PROTECT_BATTERY = "protect_battery"
    private const val KEY_NAVIGATION_BAR_GESTURE_WHILE_HIDDEN = "navigation_bar_gesture_while_hidden"
    private const val KEY_FREEFORM_CAPTION_TYPE = "freeform_caption_type"

    private const val TAG = "PrefRepository"

    /**
     * The app's stores, app.settings2.PrefRepository's, which the app sets up (or init). Any
     * getter or setter called before then throws UninitializedPropertyAccessException.
     */
    private val sharedPref: SharedPrefStore get() = app.settings2.PrefRepository.sharedPref
    /**
     * Both are get() properties with no backing field, so each re-reads
     * app.settings2.PrefRepository on every access, and a later init call takes effect for all
     * subsequent reads here.
     */
    private val systemPref: SystemPrefStore get() = app.settings2.PrefRepository.systemPref

    /**
     * With the default 4 (binary 100), only that one bit decides isDlsEnabled. A stored 6 gives 6
     * and 4 = 4, so enabled, while a stored 3 gives 0, so disabled. The var is read on each call,
     * so a new value applies from the next read, and setting it to 0 makes every result false.
     */
    object PrefFlags {
        // bit mask checked against the DLS state. can be changed
        var value = 4
    }

    object AppPrefs {
        private const val KEY_SHOW_BADGE = "show_badge"
        private const val LAST_PAGE_INDEX = "last_page_index"
        private const val KEY_APP_FIRST_LAUNCH = "is_app_first_launch"

        private const val USED_SCREEN_SAVER = "used_screen_saver"

        private const val HOMEMODE_AUTO_BRIGHTNESS = "homemode_auto_brightness"
        private const val HOMEMODE_BRIGHTNESS = "homemode_brightness"

        private const val KEY_MEMO_SELECTED_PEN_COLOR_SET = "memo_selected_pen_color_set"
        private const val KEY_MEMO_SELECTED_ERASER_STROKE_SET = "memo_selected_eraser_stroke_set"
        private const val KEY_MEMO_SELECTED_PEN_STROKE_SET = "memo_selected_pen_stroke_set"
        private const val KEY_MEMO_SELECTED_TOOL_TYPE = "memo_selected_tool_type"

        private const val KEY_FIRST_SWIPE = "is_first_swipe"
        private const val KEY_FIRST_TIME_ENTRY_TO_WEATHER_CARD = "is_first_entry_to_weather"
        private const val KEY_FIRST_ST_SWIPE = "is_first_st_swipe"

        private const val KEY_REVERSE_SCENE_MUSIC_PLAYER = "is_reverse_scene_music_player"
        private const val KEY_REVERSE_SCENE_ALLONONE = "is_reverse_scene_allonone"
        private const val KEY_SMART_THINGS_IS_REVERSE = "smart_things_is_reverse"
        private const val KEY_WEATHER_2ND_AREA = "is_weather_2nd_area"
        private const val KEY_BACKUP_UPDATE_CHECK_RESULT = "backup_update_check_result"
        private const val KEY_SMART_THINGS_MAIN_ACTION_TIP_COUNT = "smart_things_main_action_tip_count"
        private const val KEY_SMART_THINGS_NO_ACTION_TIP_COUNT = "smart_things_no_action_tip_count"
        private const val KEY_APP_RATING_DONE = "is_app_rating_done"

        private const val KEY_VERSION_CODE = "version_code"
        private const val KEY_APP_ENTERING_COUNT_FOR_RATING_POPUP = "app_entering_count_for_rating_popup"
        private const val KEY_APP_ENTRY_TIME = "app_entry_time"
        private const val KEY_APP_ENTRY_COUNT_FOR_NOTICE = "app_entry_count_for_notice"
        private const val KEY_APP_ENTRY_TIME_FOR_NOTICE = "app_entry_time_for_notice"
        private const val KEY_VERSION_CODE_FOR_NOTICE = "version_code_for_notice"
        private const val KEY_LATER_CLICK_TIME = "later_click_time"
        private const val KEY_LATER_BUTTON_CLICKED_COUNT_CHECK = "later_button_clicked_count_check"
        private const val KEY_NEVER_SHOW_APP_RATING_POPUP = "is_never_show_app_rating_popup"
        private const val KEY_CURRENT_MINOR_VERSION_CODE = "current_minor_version_code"

        private const val KEY_SHARING_SERVICE_STATUS = "sharing_service_status"
        private const val KEY_SKIP_UPDATE_CARD_VIEW = "skip_update_card_view"
        private const val KEY_SKIP_UPDATE_CARD_VIEW_VERSION = "skip_update_card_view_version"
        private const val KEY_HOME_MODE_SLIDE_SHOW_DELETED_ALBUM_COUNT = "home-mode-slide-show-deleted-album-count"
        private const val KEY_VERSION_CODE_FOR_OOBE = "version_code_for_oobe"
        private const val KEY_KEY_RECENT_APP_UPDATE_CHECK_TIME = "key_recent_app_update_check_time"
        private const val KEY_RECENT_UPDATE_EXISTS_BROADCAST_TIME = "recent_update_exists_broadcast_time"

        @JvmStatic
        val isShowBadge get() = sharedPref.getBoolean(PREF_SHARED_NAME, KEY_SHOW_BADGE, false)
        @JvmStatic
        val isUsedScreenSaver get() = sharedPref.getBoolean(PREF_SHARED_NAME, USED_SCREEN_SAVER, false)

        /**
         * Reads the DLS state from the system store, with 0 as the default when it is unset, and
         * tests it against PrefFlags.value, so an unset state always reads as disabled. The result
         * is logged at debug level on every read, and .also passes it through unchanged.
         */
        @JvmStatic
        val isDlsEnabled
            get() = systemPref.run {
                val dlsFlag = PrefFlags.value
                (getSettingInt(0, PREF_SYSTEM, KEY_DLS_STATE) and dlsFlag) != 0
            }.also {
                HomeModeLog.logDebug(TAG, "isDlsEnabled : $it")
            }

        /**
         * Any stored value of 1 or more counts as enabled, so 2 reads true just as 1 does. A
         * stored 0, a negative value or an unset key (default 0) reads false. Compare the Setting
         * flags further down, which need exactly 1.
         */
        @JvmStatic
        val isProtectBatteryEnabled: Boolean
            get() = systemPref
                .getSettingInt(0, PREF_GLOBAL, KEY_PROTECT_BATTERY)
                .run {
                    this >= 1
                }
                .also {
                    HomeModeLog.logDebug(TAG, "isProtectBatteryEnabled : $it")
                }

        /**
         * Reads the float scale straight from Settings.Global, using the system store's Context.
         * Settings.Global.getFloat returns the 1f default when the key is absent, so animation
         * counts as enabled then. A stored 0 gives false and 0.5 gives true, since only values
         * above zero pass.
         */
        @JvmStatic
        val isAnimationEnabled get() = Settings.Global
            .getFloat(systemPref.context.contentResolver, KEY_ANIMATOR_DURATION_SCALE, 1f)
            .run {
                this > 0
            }
            .also {
                HomeModeLog.logDebug(TAG, "isAnimationEnabled : $it")
            }

        @JvmStatic
        fun setUsedScreenSaver(isUsedScreenSaver: Boolean) {
            sharedPref.putBoolean(PREF_SHARED_NAME, USED_SCREEN_SAVER, isUsedScreenSaver)
        }

        @JvmStatic
        fun setShowBadge(enable: Boolean) {
            sharedPref.putBoolean(PREF_SHARED_NAME, KEY_SHOW_BADGE, enable)
        }

        /**
         * The value saved is a page tag string, read back by getLastPageIndex, which gives
         * "dailyinfo" when none is stored.
         */
        @JvmStatic
        fun setLastPageIndex(pageTag: String) {
            sharedPref.putString(PREF_SHARED_NAME, LAST_PAGE_INDEX, pageTag)
        }

        @JvmStatic
        fun getLastPageIndex() = sharedPref.getString(PREF_SHARED_NAME, LAST_PAGE_INDEX, "dailyinfo")

        /**
         * Reads true until setAppFirstLaunch(false) is stored, so a fresh install and a state
         * cleared by resetSettings both look like a first launch.
         */
        @JvmStatic
        fun isAppFirstLaunch(): Boolean = sharedPref.getBoolean(PREF_SHARED_NAME, KEY_APP_FIRST_LAUNCH, true)

        /**
         * The three first-time flags here default to true, so each reads as first time until its
         * setter stores false. resetSettings clears this file and brings them back to true.
         */
        @JvmStatic
        var isFirstSwipe: Boolean
            get() = sharedPref.getBoolean(PREF_SHARED_NAME, KEY_FIRST_SWIPE, true)
            set(first_swipe) {
                sharedPref.putBoolean(PREF_SHARED_NAME, KEY_FIRST_SWIPE, first_swipe)
            }

        @JvmStatic
        var isFirstEntryToWeather: Boolean
            get() = sharedPref.getBoolean(PREF_SHARED_NAME, KEY_FIRST_TIME_ENTRY_TO_WEATHER_CARD, true)
            set(first_entry_to_weather) {
                sharedPref.putBoolean(PREF_SHARED_NAME, KEY_FIRST_TIME_ENTRY_TO_WEATHER_CARD, first_entry_to_weather)
            }

        @JvmStatic
        var isFirstStSwipe: Boolean
            get() = sharedPref.getBoolean(PREF_SHARED_NAME, KEY_FIRST_ST_SWIPE, true)
            set(isStSwipe) {
                sharedPref.putBoolean(PREF_SHARED_NAME, KEY_FIRST_ST_SWIPE, isStSwipe)
            }

        @JvmStatic
        var reverseSceneMusicPlayer: Boolean
            get() = sharedPref.getBoolean(PREF_SHARED_NAME, KEY_REVERSE_SCENE_MUSIC_PLAYER, false)
            set(value) {
                sharedPref.putBoolean(PREF_SHARED_NAME, KEY_REVERSE_SCENE_MUSIC_PLAYER, value)
            }

        @JvmStatic
        var reverseSceneAllOnOne: Boolean
            get() = sharedPref.getBoolean(PREF_SHARED_NAME, KEY_REVERSE_SCENE_ALLONONE, false)
            set(value) {
                sharedPref.putBoolean(PREF_SHARED_NAME, KEY_REVERSE_SCENE_ALLONONE, value)
            }

        @JvmStatic
        var brateLorIsReverse: Boolean
            get() = sharedPref.getBoolean(PREF_SHARED_NAME, KEY_SMART_THINGS_IS_REVERSE, false)
            set(value) {
                sharedPref.putBoolean(PREF_SHARED_NAME, KEY_SMART_THINGS_IS_REVERSE, value)
            }

        @JvmStatic
        var isWeather2ndArea: Boolean
            get() = sharedPref.getBoolean(PREF_SHARED_NAME, KEY_WEATHER_2ND_AREA, false)
            set(value) {
                sharedPref.putBoolean(PREF_SHARED_NAME, KEY_WEATHER_2ND_AREA, value)
            }

        /**
         * The caller picks the value returned when nothing is stored, so different callers can use
         * different fallbacks for the same key.
         */
        @JvmStatic
        fun getBackupUpdateCheckResult(default: Int) = sharedPref.getPrefs(PREF_SHARED_NAME).getInt(KEY_BACKUP_UPDATE_CHECK_RESULT, default)

        @JvmStatic
        fun setBackupUpdateCheckResult(value: Int) {
            // putInt and putLong take the value first and then file and key, while putBoolean,
            // putString and putFloat take file and key first and the value last. A new accessor
            // has to follow the order of the helper it calls.
            sharedPref.putInt(value, PREF_SHARED_NAME, KEY_BACKUP_UPDATE_CHECK_RESULT)
        }

        /**
         * Counters default to 0. No increment helper exists here, so updating a counter takes a
         * get followed by a set, with nothing tying the two calls together.
         */
        @JvmStatic
        var brateLorMainActionTipCount: Int
            get() = sharedPref.getPrefs(PREF_SHARED_NAME).getInt(KEY_SMART_THINGS_MAIN_ACTION_TIP_COUNT, 0)
            set(value) {
                sharedPref.putInt(value, PREF_SHARED_NAME, KEY_SMART_THINGS_MAIN_ACTION_TIP_COUNT)
            }
        @JvmStatic
        var brateLorNoActionTipCount: Int
            get() = sharedPref.getPrefs(PREF_SHARED_NAME).getInt(KEY_SMART_THINGS_NO_ACTION_TIP_COUNT, 0)
            set(value) {
                sharedPref.putInt(value, PREF_SHARED_NAME, KEY_SMART_THINGS_NO_ACTION_TIP_COUNT)
            }

        @JvmStatic
        fun setAppFirstLaunch(value: Boolean) {
            sharedPref.putBoolean(PREF_SHARED_NAME, KEY_APP_FIRST_LAUNCH, value)
        }

        @JvmStatic
        fun setAppRatingDone(value: Boolean) {
            sharedPref.putBoolean(PREF_SHARED_NAME, KEY_APP_RATING_DONE, value)
        }

        @JvmStatic
        fun isAppRatingDone(): Boolean = sharedPref.getBoolean(PREF_SHARED_NAME, KEY_APP_RATING_DONE, false)

        /**
         * Returns currentVersion itself when no code has been stored, so comparing the result with
         * currentVersion reports no change until setVersionCode has saved a different value.
         */
        @JvmStatic
        fun getVersionCode(currentVersion: String) = sharedPref.getString(PREF_SHARED_NAME, KEY_VERSION_CODE, currentVersion)

        @JvmStatic
        fun setVersionCode(versionCode: String) {
            sharedPref.putString(PREF_SHARED_NAME, KEY_VERSION_CODE, versionCode)
        }

        @JvmStatic
        fun getAppEnteringCountForRatingPopup() = sharedPref.getPrefs(PREF_SHARED_NAME).getInt(KEY_APP_ENTERING_COUNT_FOR_RATING_POPUP, 0)

        @JvmStatic
        fun setAppEnteringCountForRatingPopup(count: Int) {
            sharedPref.putInt(count, PREF_SHARED_NAME, KEY_APP_ENTERING_COUNT_FOR_RATING_POPUP)
        }

        /**
         * Returns -1L when nothing has been stored. getAppEntryTimeForNotice and getLaterClickTime
         * use the same -1L fallback, whereas the version-code, OOBE, update-check and broadcast
         * longs below fall back to 0.
         */
        @JvmStatic
        fun getAppEntryTime(): Long = sharedPref.getPrefs(PREF_SHARED_NAME).getLong(KEY_APP_ENTRY_TIME, -1L)

        @JvmStatic
        fun setAppEntryTime(time: Long) {
            sharedPref.putLong(time, PREF_SHARED_NAME, KEY_APP_ENTRY_TIME)
        }

        @JvmStatic
        fun getAppEntryCountForNotice(): Int {
            return sharedPref.getPrefs(PREF_SHARED_NAME).getInt(KEY_APP_ENTRY_COUNT_FOR_NOTICE, 0)
        }

        @JvmStatic
        fun setAppEntryCountForNotice(count: Int) {
            sharedPref.putInt(count, PREF_SHARED_NAME, KEY_APP_ENTRY_COUNT_FOR_NOTICE)
        }

        @JvmStatic
        fun getAppEntryTimeForNotice(): Long = sharedPref.getPrefs(PREF_SHARED_NAME).getLong(KEY_APP_ENTRY_TIME_FOR_NOTICE, -1L)

        @JvmStatic
        fun setAppEntryTimeForNotice(time: Long) {
            sharedPref.putLong(time, PREF_SHARED_NAME, KEY_APP_ENTRY_TIME_FOR_NOTICE)
        }

        @JvmStatic
        fun setVersionCodeForNotice(code: Long) {
            sharedPref.putLong(code, PREF_SHARED_NAME, KEY_VERSION_CODE_FOR_NOTICE)
        }

        @JvmStatic
        fun getVersionCodeForNotice(): Long = sharedPref.getPrefs(PREF_SHARED_NAME).getLong(KEY_VERSION_CODE_FOR_NOTICE, 0L)

        @JvmStatic
        fun setLaterClickTime(time: Long) {
            sharedPref.putLong(time, PREF_SHARED_NAME, KEY_LATER_CLICK_TIME)
        }

        @JvmStatic
        fun getLaterClickTime(): Long = sharedPref.getPrefs(PREF_SHARED_NAME).getLong(KEY_LATER_CLICK_TIME, -1L)

        @JvmStatic
        fun setLaterButtonClickedCountCheck(count: Int) {
            sharedPref.putInt(count, PREF_SHARED_NAME, KEY_LATER_BUTTON_CLICKED_COUNT_CHECK)
        }

        @JvmStatic
        fun getLaterButtonClickedCountCheck(): Int {
            return (sharedPref.getPrefs(PREF_SHARED_NAME).getInt(KEY_LATER_BUTTON_CLICKED_COUNT_CHECK, 0))
        }

        @JvmStatic
        fun setNeverShowAppRatingPopup(check: Boolean) {
            sharedPref.putBoolean(PREF_SHARED_NAME, KEY_NEVER_SHOW_APP_RATING_POPUP, check)
        }

        @JvmStatic
        fun isNeverShowAppRatingPopup(): Boolean = sharedPref.getBoolean(PREF_SHARED_NAME, KEY_NEVER_SHOW_APP_RATING_POPUP, false)

        @JvmStatic
        fun setCurrentMinorVersionCode(code: Long) {
            sharedPref.putLong(code, PREF_SHARED_NAME, KEY_CURRENT_MINOR_VERSION_CODE)
        }

        @JvmStatic
        fun getCurrentMinorVersionCode(): Long = sharedPref.getPrefs(PREF_SHARED_NAME).getLong(KEY_CURRENT_MINOR_VERSION_CODE, 0)

        /**
         * Stores the enum constant's name, not its ordinal, so reordering ColorSet keeps saved
         * choices. Renaming a constant leaves old values behind that memoColorSet no longer
         * recognises, and it maps them to BLACK.
         */
        @JvmStatic
        fun setMemoColorSet(colorSet: ColorSet) {
            sharedPref.putString(
                PREF_SHARED_NAME,
                KEY_MEMO_SELECTED_PEN_COLOR_SET, colorSet.name
            )
        }

        /**
         * Turns the stored name back into a ColorSet with valueOf, which throws
         * IllegalArgumentException for an unknown name. The catch logs the exception and returns
         * BLACK, the same value used when nothing is stored. For example, a stored "PINK" with no
         * such constant reads as BLACK.
         */
        @JvmStatic
        val memoColorSet: ColorSet
            get() {
                val colorSetName = sharedPref
                    .getString(PREF_SHARED_NAME, KEY_MEMO_SELECTED_PEN_COLOR_SET, ColorSet.BLACK.name)
                return try {
                    ColorSet.valueOf(colorSetName)
                } catch (e: Exception) {
                    HomeModeLog.logError(TAG, e.toString())
                    ColorSet.BLACK
                }
            }

        @JvmStatic
        fun setMemoEraserStrokeSet(strokeSet: EraserStrokeSet) {
            sharedPref.putString(
                PREF_SHARED_NAME,
                KEY_MEMO_SELECTED_ERASER_STROKE_SET, strokeSet.name
            )
        }

        /**
         * Uses the same name round trip as memoColorSet, with MEDIUM as both the unset default and
         * the fallback for an unrecognised name.
         */
        @JvmStatic
        val memoEraserStrokeSet: EraserStrokeSet
            get() {
                val eraserStrokeSetName = sharedPref
                    .getString(PREF_SHARED_NAME, KEY_MEMO_SELECTED_ERASER_STROKE_SET, EraserStrokeSet.MEDIUM.name)
                return try {
                    EraserStrokeSet.valueOf(eraserStrokeSetName)
                } catch (e: Exception) {
                    HomeModeLog.logError(TAG, e.toString())
                    EraserStrokeSet.MEDIUM
                }
            }

        @JvmStatic
        fun setMemoPenStrokeSet(strokeSet: PenStrokeSet) {
            sharedPref.putString(
                PREF_SHARED_NAME,
                KEY_MEMO_SELECTED_PEN_STROKE_SET, strokeSet.name
            )
        }

        /**
         * Follows the same pattern again: an unknown pen stroke name is logged and falls back to
         * MEDIUM.
         */
        @JvmStatic
        val memoPenStrokeSet: PenStrokeSet
            get() {
                val penStrokeSetName = sharedPref
                    .getString(PREF_SHARED_NAME, KEY_MEMO_SELECTED_PEN_STROKE_SET, PenStrokeSet.MEDIUM.name)
                return try {
                    PenStrokeSet.valueOf(penStrokeSetName)
                } catch (e: Exception) {
                    HomeModeLog.logError(TAG, e.toString())
                    PenStrokeSet.MEDIUM
                }
            }

        /**
         * Stored as a plain Int with default 0. Unlike the memo enum sets above, no name check or
         * fallback applies, so any integer written here is returned as is.
         */
        @JvmStatic
        fun setMemoSelectedToolType(toolType: Int) {
            sharedPref.putInt(toolType, PREF_SHARED_NAME, KEY_MEMO_SELECTED_TOOL_TYPE)
        }

        @JvmStatic
        val memoSelectedToolType: Int
            get() = (sharedPref.getPrefs(PREF_SHARED_NAME).getInt(KEY_MEMO_SELECTED_TOOL_TYPE, 0))

        @JvmStatic
        fun setSharingServiceStatus(status: Int) {
            sharedPref.putInt(status, PREF_SHARED_NAME, KEY_SHARING_SERVICE_STATUS)
        }

        @JvmStatic
        fun getSharingServiceStatus(defaultValue: Int) = sharedPref.getPrefs(PREF_SHARED_NAME).getInt(KEY_SHARING_SERVICE_STATUS, defaultValue)

        @JvmStatic
        fun setSkipUpdateCardView(skip: Boolean) {
            sharedPref.putBoolean(PREF_SHARED_NAME, KEY_SKIP_UPDATE_CARD_VIEW, skip)
        }

        @JvmStatic
        fun isSkipUpdateCardView() = sharedPref.getBoolean(PREF_SHARED_NAME, KEY_SKIP_UPDATE_CARD_VIEW, false)

        @JvmStatic
        fun setSkipUpdateCardViewVersion(latestApkVersion: String) {
            sharedPref.putString(
                PREF_SHARED_NAME,
                KEY_SKIP_UPDATE_CARD_VIEW_VERSION, latestApkVersion
            )
        }

        /**
         * Returns currentVersion when no skipped version is stored, so a comparison against the
         * current version matches until setSkipUpdateCardViewVersion saves a different string.
         */
        @JvmStatic
        fun getSkipUpdateCardViewVersion(currentVersion: String) = sharedPref.getString(PREF_SHARED_NAME, KEY_SKIP_UPDATE_CARD_VIEW_VERSION, currentVersion)

        @JvmStatic
        fun getSlideShowDeletedAlbumCount(): Int = sharedPref.getPrefs(PREF_SHARED_NAME).getInt(KEY_HOME_MODE_SLIDE_SHOW_DELETED_ALBUM_COUNT, 0)

        @JvmStatic
        fun setSlideShowDeletedAlbumCount(count: Int) {
            sharedPref.putInt(count, PREF_SHARED_NAME, KEY_HOME_MODE_SLIDE_SHOW_DELETED_ALBUM_COUNT)
        }

        @JvmStatic
        fun setHomemodeAutoBrightness(value: Boolean) {
            sharedPref.putBoolean(PREF_SHARED_NAME, HOMEMODE_AUTO_BRIGHTNESS, value)
        }

        /**
         * Defaults to true when nothing is stored. getHomemodeBrightness has no built-in default
         * and returns whatever fallback the caller passes.
         */
        @JvmStatic
        fun isHomemodeAutoBrightness() = sharedPref.getBoolean(PREF_SHARED_NAME, HOMEMODE_AUTO_BRIGHTNESS, true)

        @JvmStatic
        fun setHomemodeBrightness(value: Int) {
            sharedPref.putInt(value, PREF_SHARED_NAME, HOMEMODE_BRIGHTNESS)
        }

        @JvmStatic
        fun getHomemodeBrightness(default: Int) = sharedPref.getPrefs(PREF_SHARED_NAME).getInt(HOMEMODE_BRIGHTNESS, default)


        @JvmStatic
        fun setVersionCodeForOobe(versionCode: Long) {
            sharedPref.putLong(versionCode, PREF_SHARED_NAME, KEY_VERSION_CODE_FOR_OOBE)
        }

        @JvmStatic
        fun getVersionCodeForOobe(): Long = sharedPref.getPrefs(PREF_SHARED_NAME).getLong(KEY_VERSION_CODE_FOR_OOBE, 0)

        @JvmStatic
        fun setKeyRecentAppUpdateCheckTime(value: Long) {
            sharedPref.putLong(value, PREF_SHARED_NAME, KEY_KEY_RECENT_APP_UPDATE_CHECK_TIME)
        }

        @JvmStatic
        fun getKeyRecentAppUpdateCheckTime(): Long = sharedPref.getPrefs(PREF_SHARED_NAME).getLong(KEY_KEY_RECENT_APP_UPDATE_CHECK_TIME, 0)

        @JvmStatic
        fun setRecentUpdateExistsBroadcastTime(value: Long) {
            sharedPref.putLong(value, PREF_SHARED_NAME, KEY_RECENT_UPDATE_EXISTS_BROADCAST_TIME)
        }

        @JvmStatic
        fun getRecentUpdateExistsBroadcastTime(): Long = sharedPref.getPrefs(PREF_SHARED_NAME).getLong(KEY_RECENT_UPDATE_EXISTS_BROADCAST_TIME, 0)

        /**
         * Uses the permission string itself as the key in PREF_SHARED_DEFAULT, so each permission
         * gets its own flag. A permission never passed to setPermission reads false.
         */
        @JvmStatic
        fun hasPermission(permission: String): Boolean = sharedPref.getBoolean(PREF_SHARED_DEFAULT, permission, false)

        /**
         * Only ever writes true. Within this object, the one way back to false is resetSettings
         * clearing PREF_SHARED_DEFAULT, after which hasPermission returns false for every
         * permission.
         */
        @JvmStatic
        fun setPermission(permission: String) {
            sharedPref.putBoolean(PREF_SHARED_DEFAULT, permission, true)
        }

    }
    /**
     * Writes free-form string pairs into PREF_SHARED_STATUS, the file whose name statusPrefsName
     * hands out. Any key is accepted, and resetSettings clears the whole file.
     */
    object StatusPrefs {

        @JvmStatic
        fun setStatus(key: String, value: String) {
            sharedPref
                .putString(PREF_SHARED_STATUS, key, value)
        }
    }
    /**
     * Holds the feature switches and user settings kept in the PREF_SHARED_SETTING file, aliased
     * here as PREF_NAME, plus a few read-only integer device settings taken from the system store.
     * Enum-valued settings are stored as their index and turned back through each type's
     * get(index), and the dock angles are stored as floats.
     */
    object Setting {
        private const val PREF_NAME = PREF_SHARED_SETTING

        private const val KEY_SHOW_ADD_TO_DAILY_BOARD_DIALOG = "add_daily_board_to_apps_screen"
        private const val KEY_MEMO_ENABLE = "memo_enable"
        private const val KEY_MUSIC_BOARD_ENABLE = "music_board_enable"
        private const val KEY_SLIDE_SHOW_ENABLE = "slide_show_enable"
        private const val KEY_DAILY_INFORMATION_ENABLE = "daily_information_enable"
        private const val KEY_DAILY_INFORMATION_TYPE = "daily_information_type"
        private const val KEY_DAILY_INFORMATION_SHOW_SCHEDULE = "daily_information_show_schedule"
        private const val KEY_USE_AS_SCREEN_SAVER = "use_as_screen_saver"

        private const val KEY_SMART_THINGS_ENABLE = "smart_things_enable"
        private const val KEY_SMART_THINGS_LOCATION_ID = "smart_things_location_id"
        private const val KEY_SMART_THINGS_TOTAL_LOCATIONS_NUMBER = "smart_things_total_locations_number"
        private const val KEY_SMART_THINGS_SELECTED_LOCATIONS_NUMBER = "smart_things_selected_locations_number"
        private const val KEY_SMART_THINGS_DEVICES_NUMBER = "smart_things_devices_number"
        private const val KEY_SMART_THINGS_SELECTED_DEVICES_NUMBER = "smart_things_selected_devices_number"
        private const val KEY_SMART_THINGS_SCENES_NUMBER = "smart_things_scenes_number"
        private const val KEY_SMART_THINGS_SELECTED_SCENES_NUMBER = "smart_things_selected_scenes_number"
        private const val KEY_SMART_THINGS_DISABLED_SCENE_LIST = "smart_things_disabled_scene_list"
        private const val KEY_SMART_THINGS_DISABLED_DEVICE_LIST = "smart_things_disabled_device_list"

        private const val KEY_NIGHT_THEME_ENABLE = "night_theme_enable"
        private const val KEY_NIGHT_THEME_CFG = "night_theme_activate_type"
        private const val KEY_NIGHT_THEME_CUSTOM_START_TIME = "night_theme_custom_start_time"
        private const val KEY_NIGHT_THEME_CUSTOM_END_TIME = "night_theme_custom_end_time"
        private const val KEY_NIGHT_THEME_SUNSET_TIME = "night_theme_sunset_time"
        private const val KEY_NIGHT_THEME_SUNRISE_TIME = "night_theme_sunrise_time"
        private const val KEY_TURN_OFF_AS_SCHEDULED = "turn_off_as_scheduled"
        private const val KEY_TURN_OFF_AS_SCHEDULED_TIME = "turn_off_as_scheduled_time"
        private const val KEY_REYVO_DISPLAYED_NETWORK_CHARGE_TOAST = "is_displayed_network_charge_toast"
        private const val KEY_SETTINGS_OOBE_STATE_DONE = "key_settings_oobe_state_done"
        private const val KEY_SELECT_ALBUM_PICKER_PAGE = "select_album_picker_page"

        private const val KEY_SLIDESHOW_ORDER = "home-mode-slide-show-order"
        private const val KEY_DAILY_INFORMATION_SEQUENTIALLY_TYPE = "daily_information_sequentially_type"
        private const val KEY_SLIDESHOW_STYLE = "home-mode-slide-show-style"
        private const val KEY_PICKER_TYPE = "home-mode-slide-show-picker_type"
        private const val KEY_TRANSITION_SPEED = "home-mode-transition-speed"
        private const val KEY_MEMO_DISPLAY_TYPE = "memo_display_type"
        private const val KEY_APP_UPDATE_PERMISSION_STATE_CHECK = "key_app_update_permission_state_check"

        private const val KEY_AUTO_START_AFTER_CONNECT_POGO = "auto-start-after-connect-pogo"

        private const val KEY_AUTO_START_DOCK_ANGLE = "auto_start_dock_angle"
        private const val KEY_AUTO_START_DOCK_CURRENT_ANGLE = "auto_start_dock_current_angle"
        private const val KEY_AUTO_START_DOCK_MIN_ANGLE = "auto_start_dock_min_angle"
        private const val KEY_AUTO_START_DOCK_MAX_ANGLE = "auto_start_dock_max_angle"
        private const val KEY_AUTO_START_DOCK_ANGLE_RANGE = "auto_start_dock_angle_range"

        private const val KEY_AUTO_START_SAVE_DOCK_ANGLE = "auto_start_save_dock_angle"
        private const val KEY_AUTO_START_WHEN_CHARGING = "auto_start_when_charging"

        private const val KEY_HOME_MODE_SLIDE_SHOW_LAST_IMAGE_INDEX = "home-mode-slide-show-last-image-index"
        private const val KEY_HOME_MODE_SLIDE_SHOW_BUCKET_SET = "home_mode-slide-show-bucket-set"
        private const val KEY_CONTENT_WEATHER = "content_weather"
        private const val KEY_CONTENT_CLOCK = "content_clock"

        /**
         * Writes to the settings file under use_as_screen_saver. AppPrefs.setUsedScreenSaver keeps
         * a separate flag in PREF_SHARED_NAME under used_screen_saver, so neither setter changes
         * the other flag.
         */
        @JvmStatic
        fun setUseAsScreenSaver(useAsScreenSaver: Boolean) {
            sharedPref.putBoolean(Setting.PREF_NAME, KEY_USE_AS_SCREEN_SAVER, useAsScreenSaver)
        }

        @JvmStatic
        val isUseAsScreenSaver get() = sharedPref.getBoolean(Setting.PREF_NAME, KEY_USE_AS_SCREEN_SAVER, false)

        @JvmStatic
        fun setDailyInformationEnable(enable: Boolean) {
            sharedPref.putBoolean(Setting.PREF_NAME, KEY_DAILY_INFORMATION_ENABLE, enable)
        }

        @JvmStatic
        fun setBrateLorEnable(enable: Boolean) {
            sharedPref.putBoolean(Setting.PREF_NAME, KEY_SMART_THINGS_ENABLE, enable)
        }

        @JvmStatic
        fun setMusicBoardEnable(enable: Boolean) {
            sharedPref.putBoolean(Setting.PREF_NAME, KEY_MUSIC_BOARD_ENABLE, enable)
        }

        @JvmStatic
        fun setAddDailyBoardToAppsScreen(show: Boolean) {
            sharedPref.putBoolean(Setting.PREF_NAME, KEY_SHOW_ADD_TO_DAILY_BOARD_DIALOG, show)
        }

        @JvmStatic
        fun setContentWeather(enable: Boolean) {
            sharedPref.putBoolean(Setting.PREF_NAME, KEY_CONTENT_WEATHER, enable)
        }

        @JvmStatic
        val isContentWeather get() = sharedPref.getBoolean(Setting.PREF_NAME, KEY_CONTENT_WEATHER, true)

        @JvmStatic
        fun setContentClock(enable: Boolean) {
            sharedPref.putBoolean(Setting.PREF_NAME, KEY_CONTENT_CLOCK, enable)
        }

        @JvmStatic
        val isContentClock get() = sharedPref.getBoolean(Setting.PREF_NAME, KEY_CONTENT_CLOCK, true)

        /**
         * These enable switches default to true: daily information, the brateLor switch, music
         * board, memo, slideshow, night theme, content weather, content clock and auto start after
         * connect. The show-schedule, screen saver, turn-off, OOBE, dock-angle and charging flags
         * default to false.
         */
        @JvmStatic
        val isDailyInformationEnable get() = sharedPref.getBoolean(Setting.PREF_NAME, KEY_DAILY_INFORMATION_ENABLE, true)

        @JvmStatic
        val isDailyInformationShowSchedule get() = sharedPref.getBoolean(Setting.PREF_NAME, KEY_DAILY_INFORMATION_SHOW_SCHEDULE, false)

        @JvmStatic
        val isBrateLorEnable get() = sharedPref.getBoolean(Setting.PREF_NAME, KEY_SMART_THINGS_ENABLE, true)

        @JvmStatic
        val isMusicBoardEnable get() = sharedPref.getBoolean(Setting.PREF_NAME, KEY_MUSIC_BOARD_ENABLE, true)

        @JvmStatic
        val isAddDailyBoardToAppsScreen get() = sharedPref.getBoolean(Setting.PREF_NAME, KEY_SHOW_ADD_TO_DAILY_BOARD_DIALOG, false)

        @JvmStatic
        fun setMemoEnable(enable: Boolean) {
            sharedPref.putBoolean(Setting.PREF_NAME, KEY_MEMO_ENABLE, enable)
        }

        @JvmStatic
        fun setKeyAppUpdatePermissionStateCheck(value: Boolean) {
            sharedPref.putBoolean(Setting.PREF_NAME, KEY_APP_UPDATE_PERMISSION_STATE_CHECK, value)
        }

        @JvmStatic
        val isKeyAppUpdatePermissionStateCheck
            get() =
                sharedPref.getBoolean(Setting.PREF_NAME, KEY_APP_UPDATE_PERMISSION_STATE_CHECK, false)

        @JvmStatic
        val isMemoEnable get() = sharedPref.getBoolean(Setting.PREF_NAME, KEY_MEMO_ENABLE, true)

        /**
         * Stored as the enum's index and mapped back with SequentiallyType.get, with TYPE4's index
         * as the default when unset. setSequentiallyType writes type.index under the same key, so
         * a round trip depends on get returning the constant whose index it was given.
         */
        @JvmStatic
        val sequentiallyType: SequentiallyType
            get() =
                sharedPref.getPrefs(Setting.PREF_NAME).getInt(KEY_DAILY_INFORMATION_SEQUENTIALLY_TYPE, SequentiallyType.TYPE4.index).run {
                    SequentiallyType.get(this)
                }

        /**
         * Reads through DailyBoardSettings instead of getPrefs, while setPickerType writes
         * KEY_PICKER_TYPE directly as pickerType.index. The !! turns a null from
         * DailyBoardSettings into a NullPointerException at the call site.
         */
        @JvmStatic
        val pickerType: PickerType
            get() =
                // PickerType has no index lookup; DailyBoardSettings reads the same key and default.
                DailyBoardSettings.getSlideShowPickerType()!!

        /**
         * Does an index round trip with setTransitionSpeed, using NORMAL's index when the key is
         * unset.
         */
        @JvmStatic
        val transitionSpeed: TransitionSpeed
            get() =
                sharedPref.getPrefs(Setting.PREF_NAME).getInt(KEY_TRANSITION_SPEED, TransitionSpeed.NORMAL.index).run {
                    TransitionSpeed.get(this)
                }

        /**
         * Uses SEQUENTIALLY as the default type. setDailyInformationType stores the chosen type's
         * index under the same key.
         */
        @JvmStatic
        val dailyInformationType: DailyInfoType
            get() =
                sharedPref.getPrefs(Setting.PREF_NAME).getInt(KEY_DAILY_INFORMATION_TYPE, DailyInfoType.SEQUENTIALLY.index).run {
                    DailyInfoType.get(this)
                }

        /**
         * Defaults to CUSTOM's index. setNightThemeActivateType writes type.index under
         * KEY_NIGHT_THEME_CFG, which this reads back.
         */
        @JvmStatic
        val nightThemeActivateType: DarkModeType
            get() =
                sharedPref.getPrefs(Setting.PREF_NAME).getInt(KEY_NIGHT_THEME_CFG, DarkModeType.CUSTOM.index).run {
                    DarkModeType.get(this)
                }

        @JvmStatic
        val slideshowOrder: SlideshowOrder
            get() =
                sharedPref.getPrefs(Setting.PREF_NAME).getInt(KEY_SLIDESHOW_ORDER, SlideshowOrder.NORMAL.index).run {
                    SlideshowOrder.get(this)
                }

        @JvmStatic
        val slideshowStyle: SlideshowStyle
            get() =
                sharedPref.getPrefs(Setting.PREF_NAME).getInt(KEY_SLIDESHOW_STYLE, SlideshowStyle.PAN_AND_ZOOM.index).run {
                    SlideshowStyle.get(this)
                }

        /**
         * Custom start and sunset share DarkMode.eveningStartMillis as their default, and custom
         * end and sunrise share morningEndMillis. Until any time is saved, the custom pair and the
         * sunset/sunrise pair therefore read the same.
         */
        @JvmStatic
        val nightThemeCustomStartTime: Long
            get() =
                sharedPref.getPrefs(Setting.PREF_NAME).getLong(KEY_NIGHT_THEME_CUSTOM_START_TIME, DarkMode.eveningStartMillis)

        @JvmStatic
        val nightThemeCustomEndTime: Long
            get() =
                sharedPref.getPrefs(Setting.PREF_NAME).getLong(KEY_NIGHT_THEME_CUSTOM_END_TIME, DarkMode.morningEndMillis)

        @JvmStatic
        val nightThemeSunsetTime: Long
            get() =
                sharedPref.getPrefs(Setting.PREF_NAME).getLong(KEY_NIGHT_THEME_SUNSET_TIME, DarkMode.eveningStartMillis)

        @JvmStatic
        val nightThemeSunriseTime: Long
            get() =
                sharedPref.getPrefs(Setting.PREF_NAME).getLong(KEY_NIGHT_THEME_SUNRISE_TIME, DarkMode.morningEndMillis)

        /**
         * Reads the JSON array written by setSelectedBucketList and has Gson build BucketInfo
         * elements. When nothing usable is stored or the JSON does not parse, loadList gives an
         * empty list.
         */
        @JvmStatic
        fun getSelectedBucketList(): List<BucketInfo> {
            // An anonymous TypeToken subclass keeps the full List<BucketInfo> type at runtime,
            // which Gson needs to create BucketInfo objects. Given a bare List, it would produce
            // maps for the elements.
            val typeToken = object : TypeToken<List<BucketInfo>>() {}.type
            // The cast is unchecked and only restates the element type Gson was told to build.
            return loadList(Setting.PREF_NAME, Setting.KEY_HOME_MODE_SLIDE_SHOW_BUCKET_SET, typeToken) as List<BucketInfo>
        }

        /**
         * Accepts a list of any element type and stores Gson's JSON for it, so the caller must
         * pass BucketInfo elements for getSelectedBucketList to read them back correctly.
         */
        @JvmStatic
        fun setSelectedBucketList(selectedBucketList: List<*>) {
            val serializedValue = serializeList(selectedBucketList)
            sharedPref.putString(Setting.PREF_NAME, Setting.KEY_HOME_MODE_SLIDE_SHOW_BUCKET_SET, serializedValue)
        }

        /**
         * The count getters and setters that follow store plain Ints that default to 0. Nothing
         * here checks that a selected count stays within its total.
         */
        @JvmStatic
        val scenesNumber get() = sharedPref.getPrefs(Setting.PREF_NAME).getInt(Setting.KEY_SMART_THINGS_SCENES_NUMBER, 0)

        @JvmStatic
        fun setScenesNumber(number: Int) {
            sharedPref.putInt(number, Setting.PREF_NAME, Setting.KEY_SMART_THINGS_SCENES_NUMBER)
        }

        @JvmStatic
        fun getSelectedScenesNumber() = sharedPref.getPrefs(Setting.PREF_NAME).getInt(Setting.KEY_SMART_THINGS_SELECTED_SCENES_NUMBER, 0)

        @JvmStatic
        fun setSelectedScenesNumber(number: Int) {
            sharedPref.putInt(number, Setting.PREF_NAME, Setting.KEY_SMART_THINGS_SELECTED_SCENES_NUMBER)
        }

        @JvmStatic
        fun getDevicesNumber() = sharedPref.getPrefs(Setting.PREF_NAME).getInt(Setting.KEY_SMART_THINGS_DEVICES_NUMBER, 0)

        @JvmStatic
        fun setDevicesNumber(number: Int) {
            sharedPref.putInt(number, Setting.PREF_NAME, Setting.KEY_SMART_THINGS_DEVICES_NUMBER)
        }

        @JvmStatic
        fun getBrateLorSelectedDevicesNumber() =
            sharedPref.getPrefs(Setting.PREF_NAME).getInt(Setting.KEY_SMART_THINGS_SELECTED_DEVICES_NUMBER, 0)

        @JvmStatic
        fun setBrateLorSelectedDevicesNumber(number: Int) {
            sharedPref.putInt(number, Setting.PREF_NAME, Setting.KEY_SMART_THINGS_SELECTED_DEVICES_NUMBER)
        }

        @JvmStatic
        fun getBrateLorLocationId() = sharedPref.getString(Setting.PREF_NAME, Setting.KEY_SMART_THINGS_LOCATION_ID, "")

        @JvmStatic
        fun setBrateLorLocationId(locationId: String) {
            sharedPref.putString(Setting.PREF_NAME, Setting.KEY_SMART_THINGS_LOCATION_ID, locationId)
        }

        /**
         * Round trip through Gson: setDisabledSceneIdList(listOf("a", "b")) stores the text
         * ["a","b"], which this returns as a two-element List<String>.
         */
        @JvmStatic
        fun getDisabledSceneIdList(): List<String> {
            val typeToken = object : TypeToken<List<String>>() {}.type
            return loadList(Setting.PREF_NAME, Setting.KEY_SMART_THINGS_DISABLED_SCENE_LIST, typeToken) as List<String>
        }

        @JvmStatic
        fun setDisabledSceneIdList(selectedSceneIdList: List<*>) {
            val serializedValue = serializeList(selectedSceneIdList)
            sharedPref
                .putString(Setting.PREF_NAME, Setting.KEY_SMART_THINGS_DISABLED_SCENE_LIST, serializedValue)
        }

        /**
         * Uses the same scheme for device ids under its own key, so the scene and device lists
         * never overwrite each other.
         */
        @JvmStatic
        fun getDisabledDeviceIdList(): List<String> {
            val typeToken = object : TypeToken<List<String>>() {}.type
            return loadList(Setting.PREF_NAME, Setting.KEY_SMART_THINGS_DISABLED_DEVICE_LIST, typeToken) as List<String>
        }

        @JvmStatic
        fun setDisabledDeviceIdList(selectedDeviceIdList: List<*>) {
            val serializedValue = serializeList(selectedDeviceIdList)
            sharedPref
                .putString(Setting.PREF_NAME, Setting.KEY_SMART_THINGS_DISABLED_DEVICE_LIST, serializedValue)
        }

        /**
         * Returns the URI string last passed to setSlideShowLastImageIndex, stored and read as
         * text.
         */
        @JvmStatic
        fun getSlideShowLastImageIndex() = sharedPref.getString(Setting.PREF_NAME, Setting.KEY_HOME_MODE_SLIDE_SHOW_LAST_IMAGE_INDEX, "")

        @JvmStatic
        fun setSlideShowLastImageIndex(uri: String) {
            sharedPref.putString(Setting.PREF_NAME, Setting.KEY_HOME_MODE_SLIDE_SHOW_LAST_IMAGE_INDEX, uri)
        }

        @JvmStatic
        fun setTurnOffAsScheduled(schedule: Boolean) {
            sharedPref.putBoolean(Setting.PREF_NAME, Setting.KEY_TURN_OFF_AS_SCHEDULED, schedule)
        }

        @JvmStatic
        fun setTurnOffAsScheduledTime(time: Long) {
            sharedPref.putLong(time, Setting.PREF_NAME, Setting.KEY_TURN_OFF_AS_SCHEDULED_TIME)
        }

        @JvmStatic
        fun setSelectedLocationsNumber(number: Int) {
            sharedPref.putInt(number, Setting.PREF_NAME, Setting.KEY_SMART_THINGS_SELECTED_LOCATIONS_NUMBER)
        }

        @JvmStatic
        fun setTotalLocationsNumber(number: Int) {
            sharedPref.putInt(number, Setting.PREF_NAME, Setting.KEY_SMART_THINGS_TOTAL_LOCATIONS_NUMBER)
        }

        @JvmStatic
        val selectedLocationsNumber: Int
            get() = sharedPref.getPrefs(Setting.PREF_NAME).getInt(Setting.KEY_SMART_THINGS_SELECTED_LOCATIONS_NUMBER, 0)

        @JvmStatic
        val totalLocationsNumber

            get() = sharedPref.getPrefs(Setting.PREF_NAME).getInt(Setting.KEY_SMART_THINGS_TOTAL_LOCATIONS_NUMBER, 0)

        @JvmStatic
        fun setOobeStateDone(oobeStateDone: Boolean) {
            sharedPref.putBoolean(Setting.PREF_NAME, Setting.KEY_SETTINGS_OOBE_STATE_DONE, oobeStateDone)
        }

        /**
         * Does a generic boolean lookup in the settings file with a true default. For a key whose
         * own getter also defaults to true, such as "memo_enable", it matches that getter. For
         * "turn_off_as_scheduled", an unset key reads true here but false through
         * isTurnOffAsScheduled.
         */
        @JvmStatic
        fun isEnabled(key: String): Boolean =
            sharedPref.getBoolean(Setting.PREF_NAME, key, true)

        /**
         * Only a stored 1 counts, so 2 reads false here, unlike isProtectBatteryEnabled. An unset
         * key reads 0 and so gives false.
         */
        @JvmStatic
        val isNavigationBarGestureWhileHidden
            get() = systemPref
                .getSettingInt(0, PREF_GLOBAL, KEY_NAVIGATION_BAR_GESTURE_WHILE_HIDDEN)
                .run {
                    this == 1
                }

        /**
         * Applies the same exact-1 rule to the freeform caption type in the GLOBAL namespace.
         */
        @JvmStatic
        val isFreeformCaptionType
            get() = systemPref
                .getSettingInt(0, PREF_GLOBAL, KEY_FREEFORM_CAPTION_TYPE)
                .run {
                    this == 1
                }

        /**
         * Returns the Int stored under KEY_SELECT_ALBUM_PICKER_PAGE, or 0 when unset.
         */
        @JvmStatic
        val selectElneTiaPage
            get() = sharedPref.getPrefs(Setting.PREF_NAME).getInt(Setting.KEY_SELECT_ALBUM_PICKER_PAGE, 0)

        @JvmStatic
        fun setTransitionSpeed(transitionSpeed: TransitionSpeed) {
            sharedPref.putInt(transitionSpeed.index, Setting.PREF_NAME, Setting.KEY_TRANSITION_SPEED)
        }

        @JvmStatic
        fun setNightThemeEnable(nightThemeEnable: Boolean) {
            sharedPref.putBoolean(Setting.PREF_NAME, Setting.KEY_NIGHT_THEME_ENABLE, nightThemeEnable)
        }

        @JvmStatic
        fun setNightThemeSunsetTime(sunsetTime: Long) {
            sharedPref.putLong(sunsetTime, Setting.PREF_NAME, Setting.KEY_NIGHT_THEME_SUNSET_TIME)
        }

        @JvmStatic
        fun setNightThemeActivateType(type: DarkModeType) {
            sharedPref.putInt(type.index, Setting.PREF_NAME, Setting.KEY_NIGHT_THEME_CFG)
        }

        @JvmStatic
        fun setNightThemeSunriseTime(sunriseTime: Long) {
            sharedPref.putLong(sunriseTime, Setting.PREF_NAME, Setting.KEY_NIGHT_THEME_SUNRISE_TIME)
        }

        @JvmStatic
        fun setDailyInformationType(type: DailyInfoType) {
            sharedPref.putInt(type.index, Setting.PREF_NAME, Setting.KEY_DAILY_INFORMATION_TYPE)
        }

        @JvmStatic
        fun setDailyInformationShowSchedule(showSchedule: Boolean) {
            sharedPref.putBoolean(Setting.PREF_NAME, Setting.KEY_DAILY_INFORMATION_SHOW_SCHEDULE, showSchedule)
        }

        @JvmStatic
        fun setNightThemeCustomStartTime(time: Long) {
            sharedPref.putLong(time, Setting.PREF_NAME, Setting.KEY_NIGHT_THEME_CUSTOM_START_TIME)
        }

        @JvmStatic
        fun setNightThemeCustomEndTime(time: Long) {
            sharedPref.putLong(time, Setting.PREF_NAME, Setting.KEY_NIGHT_THEME_CUSTOM_END_TIME)
        }

        /**
         * This auto-start flag defaults to true. The dock-angle, save-angle and charging
         * auto-start flags below default to false.
         */
        @JvmStatic
        val isAutoStartAfterConnectPogo get() = sharedPref.getBoolean(PREF_NAME, KEY_AUTO_START_AFTER_CONNECT_POGO, true)

        @JvmStatic
        fun setAutoStartAfterConnectPogo(autoStartAfterConnectPogo: Boolean) {
            sharedPref.putBoolean(PREF_NAME, KEY_AUTO_START_AFTER_CONNECT_POGO, autoStartAfterConnectPogo)
        }

        /**
         * Compares the stored memo display type index with LIVE_MEMO's index. The default is that
         * same index, so an unset key reads true, and only a different DisplayType stored through
         * setMemoDisplayType makes it false.
         */
        @JvmStatic
        val isMemoLiveDisplay
            get() = sharedPref.run {
                val liveMemoType = DisplayType.LIVE_MEMO.index
                getPrefs(PREF_NAME).getInt(KEY_MEMO_DISPLAY_TYPE, liveMemoType) == liveMemoType
            }

        @JvmStatic
        fun setSequentiallyType(type: SequentiallyType) {
            sharedPref.putInt(type.index, Setting.PREF_NAME, KEY_DAILY_INFORMATION_SEQUENTIALLY_TYPE)
        }

        @JvmStatic
        fun setPickerType(pickerType: PickerType) {
            sharedPref.putInt(pickerType.index, Setting.PREF_NAME, KEY_PICKER_TYPE)
        }

        @JvmStatic
        fun setMemoDisplayType(displayType: DisplayType) {
            sharedPref.putInt(displayType.index, Setting.PREF_NAME, KEY_MEMO_DISPLAY_TYPE)
        }

        @JvmStatic
        val isDisplayedNetworkChargeToast
            get() = sharedPref.getBoolean(
                Setting.PREF_NAME,
                Setting.KEY_REYVO_DISPLAYED_NETWORK_CHARGE_TOAST, false
            )

        @JvmStatic
        fun setDisplayedNetworkChargeToast(isDisplayedNetworkChargeToast: Boolean) {
            sharedPref.putBoolean(
                Setting.PREF_NAME,
                Setting.KEY_REYVO_DISPLAYED_NETWORK_CHARGE_TOAST, isDisplayedNetworkChargeToast
            )
        }

        @JvmStatic
        val isTurnOffAsScheduled get() = sharedPref.getBoolean(Setting.PREF_NAME, Setting.KEY_TURN_OFF_AS_SCHEDULED, false)

        @JvmStatic
        val isOobeStateDone
            get() = sharedPref.getBoolean(
                Setting.PREF_NAME,
                Setting.KEY_SETTINGS_OOBE_STATE_DONE, false
            )

        /**
         * Defaults to 5000 when unset. setTurnOffAsScheduledTime stores the Long as given, with no
         * range check.
         */
        @JvmStatic
        val turnOffAsScheduledTime
            get() = sharedPref.getPrefs(Setting.PREF_NAME).getLong(Setting.KEY_TURN_OFF_AS_SCHEDULED_TIME, 5000)

        @JvmStatic
        val isNightThemeEnable get() = sharedPref.getBoolean(Setting.PREF_NAME, Setting.KEY_NIGHT_THEME_ENABLE, true)

        /**
         * The default depends on the device. With tactical mode it is 0, which is off, and without
         * it 1, which is on. A stored value wins over either default.
         */
        @JvmStatic
        val isHomeModeMaster: Boolean
            get() = if (FloatingFeatures.isTacticalModeSupported()) {
                systemPref.getSettingInt(0, PREF_SYSTEM, KEY_HOME_MODE_MASTER) == 1
            } else {
                systemPref.getSettingInt(1, PREF_SYSTEM, KEY_HOME_MODE_MASTER) == 1
            }

        @JvmStatic
        val isSlideshowEnable get() = sharedPref.getBoolean(PREF_NAME, Setting.KEY_SLIDE_SHOW_ENABLE, true)

        /**
         * Writes through DailyBoardSettings rather than systemPref, while isHomeModeMaster reads
         * the SYSTEM value from systemPref. resetSettings also goes through this setter.
         */
        @JvmStatic
        fun setHomeModeMaster(homeModeMaster: Boolean) {
            DailyBoardSettings.setHomeModeMaster(homeModeMaster)
        }

        @JvmStatic
        fun setSlideShowEnable(slideShowEnable: Boolean) {
            sharedPref.putBoolean(PREF_NAME, KEY_SLIDE_SHOW_ENABLE, slideShowEnable)
        }

        @JvmStatic
        fun setAutoStartDockAngle(autoStartDockAngle: Boolean) {
            sharedPref.putBoolean(PREF_NAME, KEY_AUTO_START_DOCK_ANGLE, autoStartDockAngle)
        }

        @JvmStatic
        val isAutoStartDockAngle
            get() = sharedPref.getBoolean(
                PREF_NAME,
                KEY_AUTO_START_DOCK_ANGLE, false
            )

        @JvmStatic
        fun setAutoStartWhenCharging(autoStartWhenCharging: Boolean) {
            sharedPref.putBoolean(PREF_NAME, KEY_AUTO_START_WHEN_CHARGING, autoStartWhenCharging)
        }

        @JvmStatic
        val isAutoStartWhenCharging
            get() = sharedPref.getBoolean(
                PREF_NAME,
                KEY_AUTO_START_WHEN_CHARGING, false
            )

        @JvmStatic
        fun setAutoStartSaveDockAngle(autoStartSaveDockAngle: Boolean) {
            sharedPref.putBoolean(PREF_NAME, KEY_AUTO_START_SAVE_DOCK_ANGLE, autoStartSaveDockAngle)
        }

        @JvmStatic
        val isAutoStartSaveDockAngle
            get() = sharedPref.getBoolean(
                PREF_NAME,
                KEY_AUTO_START_SAVE_DOCK_ANGLE, false
            )

        /**
         * The dock angle floats use putFloat, which takes the value last like putBoolean, and they
         * are read back with getPrefs(...).getFloat.
         */
        @JvmStatic
        fun setAutoStartDockCurrentAngle(autoStartDockCurrentAngle: Float) {
            sharedPref.putFloat(PREF_NAME, KEY_AUTO_START_DOCK_CURRENT_ANGLE, autoStartDockCurrentAngle)
        }

        @JvmStatic
        fun setAutoStartDockMinAngle(autoStartDockMinAngle: Float) {
            sharedPref.putFloat(PREF_NAME, KEY_AUTO_START_DOCK_MIN_ANGLE, autoStartDockMinAngle)
        }

        @JvmStatic
        fun setAutoStartDockMaxAngle(autoStartDockMaxAngle: Float) {
            sharedPref.putFloat(PREF_NAME, KEY_AUTO_START_DOCK_MAX_ANGLE, autoStartDockMaxAngle)
        }

        @JvmStatic
        fun setAutoStartDockAngleRange(autoStartDockAngleRange: Int) {
            sharedPref.putInt(autoStartDockAngleRange, PREF_NAME, KEY_AUTO_START_DOCK_ANGLE_RANGE)
        }

        /**
         * The current and minimum angles both default to 90 and the maximum to 180. The setters
         * accept any float, so nothing here keeps the minimum at or below the maximum.
         */
        @JvmStatic
        val autoStartDockCurrentAngle
            get() = sharedPref.getPrefs(PREF_NAME).getFloat(KEY_AUTO_START_DOCK_CURRENT_ANGLE, 90f)

        @JvmStatic
        val autoStartDockMinAngle
            get() = sharedPref.getPrefs(PREF_NAME).getFloat(KEY_AUTO_START_DOCK_MIN_ANGLE, 90f)

        @JvmStatic
        val autoStartDockMaxAngle get() = sharedPref.getPrefs(PREF_NAME).getFloat(KEY_AUTO_START_DOCK_MAX_ANGLE, 180f)

        /**
         * Stored as an Int with default 1000, unlike the float angles.
         */
        @JvmStatic
        val autoStartDockAngleRange get() = sharedPref.getPrefs(PREF_NAME).getInt(KEY_AUTO_START_DOCK_ANGLE_RANGE, 1000)

        /**
         * Stores the SlideshowOrder's index under KEY_SLIDESHOW_ORDER, which slideshowOrder reads
         * back with NORMAL as its default.
         */
        @JvmStatic
        fun setSlideshowOrder(slideshowStyle: SlideshowOrder) {
            sharedPref.putInt(slideshowStyle.index, PREF_NAME, KEY_SLIDESHOW_ORDER)
        }

        /**
         * Writes the index under KEY_SLIDESHOW_STYLE, which slideshowStyle reads with PAN_AND_ZOOM
         * as its default.
         */
        @JvmStatic
        fun setSlideshowStyle(slideshowStyle: SlideshowStyle) {
            sharedPref.putInt(slideshowStyle.index, PREF_NAME, KEY_SLIDESHOW_STYLE)
        }

    }

    /**
     * Creates new stores and assigns them to app.settings2.PrefRepository, which the private
     * sharedPref and systemPref getters read. Calling it again swaps the stores for every later
     * access here.
     */
    @JvmStatic
    fun init(context: Context) {
        app.settings2.PrefRepository.sharedPref = SharedPrefStore(context)
        app.settings2.PrefRepository.systemPref = SystemPrefStore(context)
    }

    /**
     * Lets callers name the file StatusPrefs writes to without making PREF_SHARED_STATUS itself
     * public.
     */
    @JvmStatic
    val statusPrefsName: String
        get() = PREF_SHARED_STATUS

    /**
     * Splits the keys by store and registers the same listener with each. For the keys
     * "dls_state", "protect_battery" and "memo_enable", the system list gets dls_state, the global
     * list gets protect_battery and the shared registration gets memo_enable. Both system
     * registrations run even when their list is empty, and a key passed twice appears twice in its
     * list.
     */
    @JvmStatic
    @Synchronized
    fun addListener(listener: PrefChangeListener, vararg keys: String) {
        HomeModeLog.logDebug(TAG, "addListener")

        val systemKeyList: MutableList<String> = ArrayList()
        val globalKeyList: MutableList<String> = ArrayList()
        val normalKeyList: MutableList<String> = ArrayList()

        for (prefKey in keys) {
            when {
                systemKeys.contains(prefKey) -> {
                    systemKeyList.add(prefKey)
                }
                globalKeys.contains(prefKey) -> {
                    globalKeyList.add(prefKey)
                }
                else -> {
                    normalKeyList.add(prefKey)
                }
            }
        }

        // PREF_SYSTEM and PREF_GLOBAL tell the one system store which namespace each list belongs
        // to.
        systemPref.addListener(PREF_SYSTEM, listener, systemKeyList)
        systemPref.addListener(PREF_GLOBAL, listener, globalKeyList)

        // Keys not found in systemKeys or globalKeys, including any key a caller makes up, go to
        // app.settings2.PrefRepository's own registration.
        app.settings2.PrefRepository.addListener(listener, *normalKeyList.toTypedArray())
    }

    /**
     * Passes just the listener, with no keys, to app.settings2.PrefRepository.removeListener,
     * under the same lock as addListener.
     */
    @JvmStatic
    @Synchronized
    fun removeListener(listener: PrefChangeListener) {
        HomeModeLog.logDebug(TAG, "removeListener")
        app.settings2.PrefRepository.removeListener(listener)
    }

    /**
     * Builds a new Gson on each call. For example, listOf("x", "y") becomes ["x","y"] and an empty
     * list becomes [].
     */
    private fun serializeList(list: List<*>): String {
        return GsonBuilder().create().toJson(list)
    }

    /**
     * Reads the string stored under key in the file fieldName and parses it as typeToken. A null
     * parse result becomes an empty list. Any exception, such as from malformed JSON, is caught
     * without logging and also yields an empty list, so callers never see a failure.
     */
    private fun loadList(fieldName: String, key: String, typeToken: Type): List<*> {
        try {
            val gson = GsonBuilder().create()
            val json = sharedPref.getString(fieldName, key, "")
            return gson.fromJson<List<*>>(json, typeToken) ?: emptyList<Any?>()
        } catch (e: Exception) {
            return emptyList<Any?>()
        }
    }

    /**
     * Restores home mode master to the value isHomeModeMaster uses when unset (off with tactical
     * mode support, on without), then clears the status, settings, main and default files.
     * Afterwards the getters over those files return their defaults; for example, isAppFirstLaunch
     * and isMemoEnable read true and hasPermission reads false.
     */
    @JvmStatic
    fun resetSettings() {
        if (FloatingFeatures.isTacticalModeSupported()) {
            Setting.setHomeModeMaster(false)
        } else {
            Setting.setHomeModeMaster(true)
        }
        sharedPref.clearPrefs(PREF_SHARED_STATUS)
        sharedPref.clearPrefs(PREF_SHARED_SETTING)
        sharedPref.clearPrefs(PREF_SHARED_NAME)
        sharedPref.clearPrefs(PREF_SHARED_DEFAULT)
        // Settings.System and Settings.Global are not the app's files to clear; home_mode_master
        // was reset above.
    }
}
