/*
 * Gathers stateless helpers and a little shared state for the home-mode screens: launching the
 * calendar app, hit-testing and snapshotting views, blurring bitmaps, building locale-aware date,
 * time and schedule text, naming photo albums, and recording BrateLor selection counts. The date
 * helpers depend on each other: formatDate lazily fills dateFormat through initDateFormat,
 * getUpdatedTimeString builds on getDatePattern, and the schedule texts build on formatTimeMillis
 * and formatTime. Callers set the selected and total counters before calling the matching save
 * methods, which write them to preferences and the status log. startSyncTask owns disposables and
 * replaces any earlier sync subscription.
 */
package com.samsung.android.homemode.ui.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RSIllegalArgumentException
import android.renderscript.RSInvalidStateException
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.View
import android.widget.ImageView
import android.widget.TextClock

import androidx.preference.Preference

import analytics.AppUtils

import app.log.HomeModeLog
import app.media.AbstractItem
import com.samsung.android.homemode.R
import app.settings2.DailyBoardSettings
import app.settings2.PrefRepository

import com.samsung.android.homemode.external.repository.photo.PhotoRepository
import com.samsung.android.homemode.external.repository.bratelor.BrateLorRepository
import com.samsung.android.homemode.infra.manager.DateTimeChangeManager
import com.samsung.android.homemode.infra.utils.StoragePaths

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object UiUtils {
    /**
     * Pattern for formatDate, filled on first use by initDateFormat and then reused; it is not
     * refreshed by itself after a locale change, so call initDateFormat again for that.
     */
    lateinit var dateFormat: String

    /**
     * Written by callers before saveBrateLorDeviceCounts, which stores it as the selected device
     * count.
     */
    @JvmField
    var selectedDeviceCount = 0

    @JvmField
    var selectedSceneCount = 0

    @JvmField
    var selectedLocationCount = 0

    /**
     * Paired with selectedLocationCount. Both are set by callers because
     * saveBrateLorLocationCounts, unlike the device and scene savers, has no repository map to
     * count.
     */
    @JvmField
    var totalLocationCount = 0

    /**
     * Holds at most the sync subscription made by startSyncTask; clear() disposes it before a new
     * one starts.
     */
    @JvmField
    val disposables = CompositeDisposable()

    /**
     * Picks one of three calendar intents. With showEvent and showEventCount it opens the month
     * view with a popup. With only showEvent it opens an insert-event screen. Otherwise it opens a
     * plain view at the selected time.
     */
    @JvmStatic
    fun openCalendar(context: Context, showEvent: Boolean, showEventCount: Boolean) {
        // The current time, with Calendar field 14 set to zero, is the instant every branch passes
        // as extra_selected_millis.
        val calendar: Calendar = Calendar.getInstance()
        calendar.set(14, 0)
        val calendarTimeInMillis: Long = calendar.getTimeInMillis()

        val intent: Intent
        if (showEvent) {
            if (showEventCount) {
                intent = Intent("android.intent.action.VIEW")
                intent.setClassName(
                        "com.samsung.android.calendar",
                        "com.samsung.android.app.calendar.activity.MainActivity")

                intent.setDataAndType(
                        Uri.parse("content://com.android.calendar/events"), "time/epoch")
                intent.putExtra("calendar_view_type", 4)
                intent.putExtra("extra_need_month_popup", true)
                intent.putExtra("extra_selected_millis", calendarTimeInMillis)
            } else {
                intent = Intent("android.intent.action.INSERT")
                intent.setClassName(
                        "com.samsung.android.calendar",
                        "com.samsung.android.app.calendar.activity.DetailProxyActivity")

                intent.setType("vnd.android.cursor.item/event")
                intent.putExtra("extra_selected_millis", calendarTimeInMillis)
                intent.putExtra("beginTime", calendarTimeInMillis)
                // The new event ends 3600000 ms after it begins, so a start of 1000 gives an end
                // of 3601000.
                intent.putExtra("endTime", calendarTimeInMillis + 3600000)
            }
        } else {
            intent = Intent("android.intent.action.VIEW")
            intent.setClassName(
                    "com.samsung.android.calendar",
                    "com.samsung.android.app.calendar.activity.MainActivity")

            intent.setDataAndType(
                    Uri.parse("content://com.android.calendar/events"), "time/epoch")
            intent.putExtra("extra_selected_millis", calendarTimeInMillis)
        }

        intent.setFlags(337641472)
        // The launch goes through runWithKeyguardDismissed with an ActivityLauncher, not
        // startActivity directly.
        runWithKeyguardDismissed(context, ActivityLauncher(context, intent, 0))
    }

    /**
     * Returns true at once when the flag stored under prefKey is false (a missing key reads as
     * true). Otherwise it returns true only when more than one board feature is on. For example,
     * slideshow plus memo gives a count of 2 and true, while memo alone gives 1 and false.
     */
    @JvmStatic
    fun shouldShowModeHint(prefKey: String): Boolean {
        val pref = PrefRepository.sharedPref
        if (!pref.getBoolean(
                "DailyBoardSettingPrefs", prefKey, true)) {
            return true
        }

        var count = if (DailyBoardSettings.isSlideShowEnabled()) 1 else 0
        if (DailyBoardSettings.isDailyInformationEnabled()) {
            count++
        }
        if (DailyBoardSettings.isMemoEnabled()) {
            count++
        }
        // BrateLor counts toward the total only when the board is not used as a screen saver.
        if (DailyBoardSettings.isBrateLorEnabled() && !DailyBoardSettings.isUseAsScreenSaver()) {
            count++
        }

        return count > 1
    }

    /**
     * Expects x and y in screen coordinates. The view's drawing rect is local, so it is shifted by
     * the view's on-screen position. A view at screen (100, 200) that is 50 wide covers x from 100
     * up to, but not including, 150, because RectF.contains excludes the right and bottom edges.
     */
    @JvmStatic
    fun isPointInsideView(view: View, x: Float, y: Float): Boolean {
        if (view.getVisibility() != 0) {
            return false
        }

        val globalRect: Rect = Rect()
        val location: IntArray = IntArray(2)
        view.getDrawingRect(globalRect)
        view.getLocationOnScreen(location)
        globalRect.offset(location[0], location[1])

        return RectF(globalRect).contains(x, y)
    }

    @JvmStatic
    fun createCachedBitmap(mainView: View): Bitmap? {
        val w: Int = mainView.getWidth()
        val h: Int = mainView.getHeight()
        if (w == 0 || h == 0) {
            HomeModeLog.logInfo("BitmapUtils", "createCachedBitmap() : Layout is not properly displaying. width = " + w + " height = " + h)
            return null
        }

        val cachedBitmap: Bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        mainView.draw(Canvas(cachedBitmap))
        return cachedBitmap
    }

    @JvmStatic
    fun blurBitmap(context: Context, bitmap: Bitmap, radius: Float): Bitmap {
        var bitmap: Bitmap = bitmap
        if (bitmap.getWidth() > 640 || bitmap.getHeight() > 640) {
            bitmap.setPremultiplied(true)
            bitmap = Bitmap.createScaledBitmap(
                    bitmap, bitmap.getWidth() / 4, bitmap.getHeight() / 4, false)
        }

        val outBitmap = Bitmap.createBitmap(
                bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888)
        val rs = RenderScript.create(context)
        try {
            val config: Bitmap.Config? = bitmap.getConfig()
            // The blur runs on a U8_4 element, so RGB_565 and RGBA_F16 sources are first copied to
            // ARGB_8888 and other configs are used as they are.
            val tmpIn: Allocation = if (config === Bitmap.Config.RGB_565
                    || config === Bitmap.Config.RGBA_F16) {
                Allocation.createFromBitmap(
                        rs, bitmap.copy(Bitmap.Config.ARGB_8888, false))
            } else {
                Allocation.createFromBitmap(rs, bitmap)
            }
            val tmpOut: Allocation = Allocation.createTyped(rs, tmpIn.getType())
            val intrinsicBlur: ScriptIntrinsicBlur = ScriptIntrinsicBlur.create(
                    rs, Element.U8_4(rs))
            // A radius the intrinsic rejects raises RSIllegalArgumentException. The catch below
            // then returns the unblurred input, possibly downscaled, instead of outBitmap.
            intrinsicBlur.setRadius(radius)
            intrinsicBlur.setInput(tmpIn)
            intrinsicBlur.forEach(tmpOut)
            tmpOut.copyTo(outBitmap)
            return outBitmap
        } catch (e: RSInvalidStateException) {
            HomeModeLog.logError("BitmapUtils", "getBlurredBitmap. Invalid bitmap config = " + e.message)
            return bitmap
        } catch (e: RSIllegalArgumentException) {
            HomeModeLog.logError("BitmapUtils", "getBlurredBitmap. Invalid bitmap config = " + e.message)
            return bitmap
        } finally {
            rs.destroy()
        }
    }

    @JvmStatic
    fun formatDate(cal: Calendar, context: Context): String {
        if (!::dateFormat.isInitialized) {
            initDateFormat(context)
        }

        return DateFormat.format(dateFormat, cal).toString()
    }

    /**
     * Converts hour and minute into a time String in system locale
     *
     * @param hour   : hour of the day
     * @param minute : minute of the hour
     * @return : Hour text with locale and am/pm
     */
    @JvmStatic
    fun formatTime(context: Context, hour: Int, minute: Int): String {
        val cal: Calendar = Calendar.getInstance()
        cal.set(0, 0, 0, hour, minute)
        return DateFormat.getTimeFormat(context).format(cal.getTime())
    }

    @JvmStatic
    fun formatTimeMillis(context: Context, timeMillis: Long): String {
        val hours: Int = TimeUnit.MILLISECONDS.toHours(timeMillis).toInt()
        val minutes: Int = (TimeUnit.MILLISECONDS.toMinutes(timeMillis) - TimeUnit.HOURS.toMinutes(hours.toLong())).toInt()
        return formatTime(context, hours, minutes)
    }

    @JvmStatic
    fun getHour12(cal: Calendar): Int {
        var hour: Int
        if (DateTimeChangeManager.is24HourFormat) {
            hour = cal.get(Calendar.HOUR_OF_DAY)
        } else {
            hour = cal.get(Calendar.HOUR)
            if (hour == 0) {
                hour = 12
            }
        }
        return hour
    }

    @JvmStatic
    fun getHour24(cal: Calendar): Int {
        return cal.get(Calendar.HOUR_OF_DAY)
    }

    @JvmStatic
    fun formatHourPadded(cal: Calendar): String {
        if (DateTimeChangeManager.is24HourFormat) {
            return String.format(Locale.getDefault(), "%02d", cal.get(Calendar.HOUR_OF_DAY))
        } else {
            var hour: Int = cal.get(Calendar.HOUR)
            if (hour == 0) {
                hour = 12
            }

            return String.format(Locale.getDefault(), "%d", hour);
        }
    }

    @JvmStatic
    fun getAlbumDisplayName(context: Context, item: AbstractItem): String {
        val filePath: String = item.file?.filePath ?: ""
        val parent: String? = File(filePath).getParent()
        val cameraAlbumName: String? = item.label

        if (cameraAlbumName != "DCIM/Camera/"
                && (parent == null || !(parent + "/").startsWith(StoragePaths.REMOVABLE_SD_DIR_PATH + "DCIM/Camera/"))) {
            if (cameraAlbumName == "DCIM/Screenshots/") {
                return context.getString(R.string.album_picker_screenshot_album)
            } else if (cameraAlbumName
                            == "Download/") {
                return context.getString(R.string.album_picker_download_album)
            } else if (cameraAlbumName
                            == "/") {
                return if (filePath.startsWith(StoragePaths.removableSdRoot)) {
                    context.getString(R.string.album_picker_sdcard)
                } else {
                    context.getString(R.string.album_picker_internal_storage)
                }
            }
            return item.folderName
        } else {
            return context.getString(R.string.album_picker_camera_album)
        }
    }

    @JvmStatic
    fun getMinute(cal: Calendar): Int {
        return cal.get(Calendar.MINUTE)
    }

    @JvmStatic
    fun formatMinutePadded(cal: Calendar): String {
        return String.format(Locale.getDefault(), "%02d", cal.get(Calendar.MINUTE))
    }

    @JvmStatic
    fun getDatePattern(context: Context): String {
        val dateFormat: java.text.DateFormat = DateFormat.getDateFormat(context)
        var systemFormatText: String = (dateFormat as SimpleDateFormat).toPattern()
        val yearIdx: Int = systemFormatText.indexOf('y')
        val monthIdx: Int = systemFormatText.indexOf('M')
        val dateIdx: Int = systemFormatText.indexOf('d')
        var dateFormatText: String = ""

        // For Korean with the day before the month, this swaps the two. "dd.MM.yyyy" becomes
        // "M.MM.yyyy", then "M.d.yyyy", then "MM.d.yyyy", then "MM.dd.yyyy". The positions used
        // below still come from the unswapped text.
        if (isLanguageSupported(context, "ko")
                && monthIdx > dateIdx) {
            systemFormatText = systemFormatText.replace("dd", "M")
                    .replace("MM", "d")
                    .replace("M", "MM")
                    .replace("d", "dd")
        }

        if (yearIdx >= 0) {
            if (yearIdx == 0) {
                dateFormatText = if (monthIdx > dateIdx) {
                    systemFormatText.substring(dateIdx)
                } else {
                    systemFormatText.substring(monthIdx)
                }
            } else if (yearIdx > monthIdx && yearIdx > dateIdx) {
                // The character just before the year is dropped as its separator, which is why the
                // end index is yearIdx − 1.
                dateFormatText = systemFormatText.substring(0, yearIdx - 1)
            } else if (monthIdx > dateIdx) {
                val substring1: String = systemFormatText.substring(0, yearIdx)
                val substring2: String = systemFormatText.substring(monthIdx)
                dateFormatText = substring1 + substring2
            } else {
                val substring1: String = systemFormatText.substring(0, yearIdx)
                val substring2: String = systemFormatText.substring(dateIdx)
                dateFormatText = substring1 + substring2
            }
        } else {
            dateFormatText = systemFormatText
        }

        // For Finnish and Japanese, a day-first order is replaced by the locale's best "ddMM"
        // pattern. Leading zeros are then dropped in every case, so "dd.MM" becomes "d.M".
        if (isLanguageSupported(
                context,
                "fi",
                "ja")) {
            if (monthIdx > dateIdx) {
                dateFormatText =
                        DateFormat.getBestDateTimePattern(Locale.getDefault(), "ddMM")
            }

            dateFormatText = dateFormatText.replace("dd", "d").replace("MM", "M")
        }

        HomeModeLog.logDebug(
                "DateFormatUtils",
                "systemFormatText : "
                        + systemFormatText
                        + ", yearPos : "
                        + yearIdx
                        + " , monthPos : "
                        + monthIdx
                        + " , dayPos : "
                        + dateIdx
                        + ", dateFormatText : "
                        + dateFormatText)
        return dateFormatText
    }

    @JvmStatic
    fun getScheduleSummary(context: Context, startMillis: Long, endMillis: Long): String {
        var temporaryScheduledTimeText = ""
        val startTimeStr: String = formatTimeMillis(context, startMillis)
        val endTimeStr: String = formatTimeMillis(context, endMillis)
        if (startMillis > endMillis) {
            temporaryScheduledTimeText = context.getString(
                    R.string.dark_mode_summary_scheduled_time_next_day_format, startTimeStr, endTimeStr)

            // In Vietnamese : need to end with space
            if ("vi"
                            == Locale.getDefault().getLanguage()) {
                temporaryScheduledTimeText += " "
            }
        } else {
            temporaryScheduledTimeText = context.getString(
                    R.string.dark_mode_summary_scheduled_time_format, startTimeStr, endTimeStr)
        }

        return temporaryScheduledTimeText
    }

    @JvmStatic
    fun getSelectedAlbumsSummary(context: Context): String {
        val selAlbums: List<AbstractItem> = PhotoRepository.getSelectedAlbumListFromBucket()
        var selFolderName: String = context.getString(R.string.app_name)
        if (selAlbums.isEmpty()) {
            return context.getString(R.string.album_selected, selFolderName)
        }

        for (item: AbstractItem in selAlbums) {
            // Version 0 uses the app name, 1 the display-name rules above, and 2 the raw folder
            // name. Any other version keeps the previous value, which starts as the app name. As a
            // result, an unknown first item still ends the loop.
            when (item.version) {
                0 -> selFolderName = context.getResources().getString(R.string.app_name)
                1 -> selFolderName = getAlbumDisplayName(context, item)
                2 -> selFolderName = item.folderName
                else -> {}
            }
            if (selFolderName.length > 0) {
                break
            }
        }

        HomeModeLog.logDebug("SettingUtils", "getSummaryFromSelectedAlbum - $selFolderName")
        var summaryText: String
        if (selFolderName.length == 0) {
            // Reached only when every album checked produced an empty name; the app name alone is
            // then returned.
            summaryText = context.getString(R.string.app_name)
            return summaryText
        } else {
            if (selAlbums.size == 1) {
                summaryText = context.getString(R.string.album_selected, selFolderName)
            } else {
                summaryText = context.getResources().getQuantityString(
                        R.plurals.number_of_selected_albums,
                        selAlbums.size - 1,
                        selFolderName,
                        selAlbums.size - 1)
            }
        }
        return summaryText
    }

    @JvmStatic
    fun getScheduledTimeText(context: Context, startTimeMillis: Long, endTimeMillis: Long): String {
        var temporaryScheduledTimeText = ""

        if (startTimeMillis > endTimeMillis) {
            temporaryScheduledTimeText = context.getString(
                    R.string.dark_mode_summary_scheduled_time_next_day_format,
                    (context.getString(R.string.dark_mode_scheduled_as_user_start) + " "
                            + formatTimeMillis(context, startTimeMillis)),
                    (context.getString(R.string.dark_mode_scheduled_as_user_end) + " "
                            + formatTimeMillis(context, endTimeMillis)))
        } else {
            temporaryScheduledTimeText = (context.getString(R.string.dark_mode_scheduled_as_user_start) + " "
                    + formatTimeMillis(context, startTimeMillis)
                    + " "
                    + context.getString(R.string.dark_mode_scheduled_as_user_end)
                    + " "
                    + formatTimeMillis(context, endTimeMillis))
        }

        return temporaryScheduledTimeText
    }

    @JvmStatic
    fun saveBrateLorDeviceCounts() {
        val totalDevices: Int = BrateLorRepository.deviceDataMap.size
        val selectedDevices: Int = selectedDeviceCount
        val pref = PrefRepository.sharedPref
        pref.putInt(
                selectedDevices,
                "DailyBoardSettingPrefs",
                "smart_things_selected_devices_number")
        pref.putInt(
                totalDevices,
                "DailyBoardSettingPrefs",
                "smart_things_devices_number")
        AppUtils.insertStatusLog(
                "STDB_Devices", selectedDeviceCount.toString() + "")
        AppUtils.insertStatusLog(
                "STDB_Total_Devices", totalDevices.toString() + "")
    }

    @JvmStatic
    fun saveBrateLorLocationCounts() {
        val pref = PrefRepository.sharedPref
        pref.putInt(
                selectedLocationCount,
                "DailyBoardSettingPrefs",
                "smart_things_selected_locations_number")
        pref.putInt(
                totalLocationCount,
                "DailyBoardSettingPrefs",
                "smart_things_total_locations_number")
        AppUtils.insertStatusLog(
                "STDB_Locations", selectedLocationCount.toString() + "")
        AppUtils.insertStatusLog(
                "STDB_Total_Locations", totalLocationCount.toString() + "")
    }

    @JvmStatic
    fun saveBrateLorSceneCounts() {
        val totalScenes: Int = BrateLorRepository.sceneDataMap.size
        val selectedScenes: Int = selectedSceneCount
        val pref = PrefRepository.sharedPref
        pref.putInt(
                selectedScenes,
                "DailyBoardSettingPrefs",
                "smart_things_selected_scenes_number")
        pref.putInt(
                totalScenes,
                "DailyBoardSettingPrefs",
                "smart_things_scenes_number")
        AppUtils.insertStatusLog(
                "STDB_Scenes", selectedSceneCount.toString() + "")
        AppUtils.insertStatusLog(
                "STDB_Total_Scenes", totalScenes.toString() + "")
    }

    @JvmStatic
    fun startSyncTask() {
        disposables.clear()
        val syncAction = DataRefreshTask(0)
        val completable: Completable = Completable.fromAction(syncAction)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val observer = CallbackCompletableObserver(DataRefreshTask(1))
        completable.subscribe(observer)
        disposables.add(observer)
    }

    @JvmStatic
    fun getUpdatedTimeString(context: Context, timeInMillis: Long): String {
        var dateTimeString: String = ""

        try {
            val date: Date? = Date(timeInMillis)

            val timeFormat: java.text.DateFormat = DateFormat.getTimeFormat(context)

            var timeString: String? = timeFormat.format(date)
            val tView: TextClock = TextClock(context)
            val format: String? = tView.getFormat12Hour().toString()
            // A throwaway TextClock supplies the 12-hour format. When that format contains "A",
            // the formatted time is upper-cased in the current locale.
            val is12Hour: Boolean? = format?.contains("A")

            if (is12Hour == true) {
                val currentLocale: Locale = Locale.getDefault()
                timeString = timeString?.uppercase(currentLocale)
            }

            val selectedPattern: String = getDatePattern(context)
            val simpleDateFormat: SimpleDateFormat = SimpleDateFormat(
                    selectedPattern, Locale.getDefault())
            dateTimeString = simpleDateFormat.format(date) + " " + timeString
        } catch (e: Exception) {
            HomeModeLog.logError("DateFormatUtils", "getDateTimeString_exception " + e)
        }

        val weatherUpdateText: String = context.getString(R.string.updated)

        val textDirection: Int = TextUtils.getLayoutDirectionFromLocale(getDeviceLocale(context))

        if (textDirection == View.LAYOUT_DIRECTION_RTL
                && isLanguageSupported(context, "ur")) {
            dateTimeString += " $weatherUpdateText"
        } else {
            dateTimeString = "$weatherUpdateText $dateTimeString"
        }

        return dateTimeString
    }

    @JvmStatic
    fun recycleImageBitmap(imageView: ImageView?) {
        if (imageView == null) {
            return
        }

        val mSrcBitmap: Bitmap?
        val polaroidLogImageDrawable: Drawable? = imageView.getDrawable()

        mSrcBitmap = (polaroidLogImageDrawable as? BitmapDrawable)?.bitmap
        if (mSrcBitmap != null && !mSrcBitmap.isRecycled()) {
            mSrcBitmap.recycle()
        }

        imageView.setImageBitmap(null)
    }

    @JvmStatic
    fun initDateFormat(context: Context) {
        if (isLanguageSupported(context, "ko")) {
            dateFormat = context.getResources().getString(R.string.abbrev_wday_month_day_no_year)
        } else {
            dateFormat =
                    DateFormat.getBestDateTimePattern(
                            getDeviceLocale(context),
                            context.getResources().getString(R.string.abbrev_wday_month_day_no_year))
        }
    }

    @JvmField
    val lock: Any = Object()

    @JvmStatic
    fun setSummaryColor(context: Context, pref: Preference) {
        // seslSetSummaryColor belongs to the vendor preference library; androidx Preference has
        // no public summary colour, so the call is skipped.
    }

    @JvmStatic
    fun setDateDescription(view: View, extraText: String?) {
        val calendar: Calendar = Calendar.getInstance()
        if (extraText == null) {
            val dayOfWeek: CharSequence? = DateFormat.format("EEEE", calendar)
            val bestPattern: String? = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMMM d")
            val formattedDate: CharSequence? = DateFormat.format(bestPattern, calendar)
            val contentDescription: CharSequence = "$dayOfWeek, $formattedDate"
            setContentDescriptionSafe(view, contentDescription)
        } else {
            val dayOfWeek: CharSequence? = DateFormat.format("EEEE", calendar)
            val bestPattern: String? = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMMM d")
            val formattedDate: CharSequence? = DateFormat.format(bestPattern, calendar)
            val contentDescription: CharSequence = "$dayOfWeek, $formattedDate$extraText"
            setContentDescriptionSafe(view, contentDescription)
        }
    }
}
