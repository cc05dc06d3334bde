/*
 * Caches calendar events and per-day layout records for a window around the current month, read
 * from CalendarDataSource and shared with registered AppThemeListener observers. The window is the
 * data source's weekday-aligned range widened by MORE_DAY_INFO days on each side, and
 * getIndexOfToday turns today into an offset into that window, which the OfToday and FromNow
 * methods use to index the cached lists. Both caches are rebuilt lazily under lock once their
 * stale flags are set, which happens on date, time and timezone messages and on the schedule
 * preference change. The first registerObserver call starts those listeners, and the last
 * unregisterObserver call stops them and empties the caches.
 */
package app.calendar

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.CalendarContract
import app.core.MultiRoleTask
import app.entity.calendar.CalendarTime
import app.entity.calendar.LayoutRecord
import app.entity.calendar.ListItem
import app.log.HomeModeLog
import app.settings2.DailyBoardSettings
import app.settings2.PrefChangeListener
import app.settings2.PrefRepository
import com.samsung.android.homemode.external.datasource.calendar.CalendarDataSource
import com.samsung.android.homemode.infra.manager.DateTimeChangeManager
import com.samsung.android.homemode.infra.manager.MessageLogger
import com.samsung.android.homemode.infra.manager.PermissionGroupMgr
import decoders.AppState
import dlsdata.ContentChangeObserver
import java.util.Calendar
import java.util.Locale

object CalendarRepository : MessageLogger, PrefChangeListener {
    /**
     * Days added before the start and after the end of the data source's range, so the window
     * gains 8 days on each side.
     */
    private const val MORE_DAY_INFO = 8
    private const val TAG = "CalendarRepository"
    /**
     * One inner list per day of the extended window, in order, so index 0 is the window's first
     * day and getIndexOfToday gives today's slot.
     */
    private val calendarInfoList: ArrayList<ArrayList<ListItem>> = ArrayList()
    /**
     * Indexed by the same day offset as the event list, which is why getDayInfoFromNow can slice
     * it with getIndexOfToday.
     */
    private val dayInfoList: ArrayList<LayoutRecord> = ArrayList<LayoutRecord>()
    val observers = ArrayList<AppThemeListener>()
    /**
     * Both stale flags start true so the first read of each cache loads from the data source.
     */
    private var dayInfoStale = true
    var calendarInfoStale = true
    private val mainHandler = Handler(Looper.getMainLooper())
    private var appState: AppState? = null
    private val calendarSource: CalendarDataSource = CalendarDataSource()
    /**
     * Starts as the unwidened range and is replaced by every getExtendedMonthPeriod call;
     * getIndexOfToday measures from its start, so the index matches the window of the most recent
     * refresh.
     */
    private var extendedMonthPeriod: MultiRoleTask =
        CalendarDataSource.getDateRangeForWeekday(CalendarDataSource.getFirstDayOfWeek())

    lateinit var appContext: Context

    /**
     * Guards both caches; every refresh clears and refills a list in place while holding it.
     */
    val lock = Any()

    fun getCalendarInfoOfMonth(context: Context): ArrayList<ArrayList<ListItem>> {
        synchronized(CalendarRepository.lock) {
            // An empty cache also forces a reload, so a window that yields no days is fetched
            // again on every call.
            if (calendarInfoStale || calendarInfoList.isEmpty()) {
                HomeModeLog.logDebug(
                    TAG,
                    "getCalendarInfoOfMonth refresh CalendarInfoData from data source"
                )

                calendarInfoList.clear()

                // Calling this also stores the new window in the field, which keeps
                // getIndexOfToday aligned with the list being loaded.
                val extendedMonthPeriod = getExtendedMonthPeriod()

                calendarInfoList.addAll(
                    CalendarDataSource.getEventsByPeriod(context, extendedMonthPeriod)
                )

                calendarInfoStale = false
            } else {
                HomeModeLog.logDebug(TAG, "getCalendarInfoOfMonth")
            }

            // Returns the cached list itself rather than a copy, so a later refresh or
            // unregisterObserver changes what the caller holds.
            return calendarInfoList
        }
    }

    fun getCalendarInfoOfToday(context: Context): List<ListItem> {
        HomeModeLog.logInfo(TAG, "getCalendarInfoOfToday")

        // Without the permission or with the schedule setting off, an empty list is returned and
        // the cache is left untouched.
        return if (canReadCalendar(context)) {
            // Each element of the month list is one day's events; the list must cover today's
            // index.
            getCalendarInfoOfMonth(context)[getIndexOfToday()]
        } else {
            emptyList<ListItem>()
        }
    }

    fun getDayInfoOfMonth(context: Context): ArrayList<LayoutRecord> {
        synchronized(CalendarRepository.lock) {
            // Checks the middle record; with 50 records that is index 25. The cache is kept only
            // if that record's label equals the current default country, so a locale change forces
            // a reload even when not stale.
            val todayIndex = dayInfoList.size / 2
            if (!dayInfoStale && dayInfoList.isNotEmpty() && dayInfoList[todayIndex].label.equals(
                    Locale.getDefault().country
                )
            ) {
                HomeModeLog.logDebug(TAG, "getDayInfoOfMonth")
            } else {
                HomeModeLog.logDebug(
                    TAG,
                    "getDayInfoOfMonth refresh CalendarInfoData from data source"
                )

                dayInfoList.clear()

                val extendedMonthPeriod = getExtendedMonthPeriod()

                dayInfoList.addAll(
                    CalendarDataSource.getDayInfo(
                        context,
                        extendedMonthPeriod
                    )
                )

                dayInfoStale = false
            }
        }
        // Returned outside the lock, and as the live list rather than a copy.
        return dayInfoList
    }

    /**
     * Builds a fresh range on every call, then moves its start 8 days earlier and its end 8 days
     * later by changing the calendars in place.
     */
    fun getExtendedMonthPeriod(): MultiRoleTask {
        HomeModeLog.logDebug(TAG, "getExtendedMonthPeriod")

        val extendedMonthPeriod =
            CalendarDataSource.getDateRangeForWeekday(CalendarDataSource.getFirstDayOfWeek())

        (extendedMonthPeriod.primary as CalendarTime).calendar.add(
            Calendar.DATE,
            MORE_DAY_INFO * -1
        )
        (extendedMonthPeriod.secondary as CalendarTime).calendar.add(Calendar.DATE, MORE_DAY_INFO)

        CalendarRepository.extendedMonthPeriod = extendedMonthPeriod

        return extendedMonthPeriod
    }

    fun getIndexOfToday(): Int {
        // Milliseconds are cleared; the remaining seconds vanish when the time is divided into
        // whole days below.
        val todayMillis = Calendar.getInstance().also { it[Calendar.MILLISECOND] = 0 }

        // Subtracting 86399999 first makes division round negative times down to the earlier day;
        // adding the zone offset gives local time, dividing by 86,400,000 ms per day gives days
        // since 1970-01-01, and 2440588 is that date's Julian day. If the window starts at Julian
        // day J and today is J+15, the result is 15.
        val todayMilli = todayMillis.timeInMillis

        // Julian day number of today, counted from the start of the extended month period
        var julianDayIndexToday: Int =
            (((if (todayMilli < 0L) todayMilli - 86399999L
            else todayMilli) + todayMillis.timeZone.getOffset(todayMilli)) / 86400000L).toInt() + 2440588 - (extendedMonthPeriod.primary as CalendarTime).julianDayNumber

        HomeModeLog.logDebug(TAG, "getIndexOfToday index : $julianDayIndexToday")

        return julianDayIndexToday
    }

    /**
     * Returns seven names starting at the locale's first day of the week. With Monday (2) first
     * and today Sunday (1), first becomes -5 and dayDiff is -6, moving back six days to Monday.
     */
    fun getDayNames(isLong: Boolean): Array<String?> {
        val calendar = Calendar.getInstance()
        val dayNames = arrayOfNulls<String>(7)
        val longDayNames = arrayOfNulls<String>(7)

        calendar.firstDayOfWeek.also {
            val today: Int = calendar[Calendar.DAY_OF_WEEK]

            var firstDayOfWeek: Int = it

            // Keeps dayDiff at zero or below, so the calendar always moves back to the start of
            // the current week, never forward.
            if (it > today) {
                firstDayOfWeek -= 7
            }

            val dayDiff = today* -1 + firstDayOfWeek

            for (index in 0..<7) {
                if (index == 0) {
                    // The first pass jumps to the week's start; every later pass steps one day.
                    calendar.add(Calendar.DAY_OF_YEAR, dayDiff)
                } else {
                    calendar.add(Calendar.DAY_OF_YEAR, 1)
                }

                dayNames[index] = calendar.getDisplayName(
                    Calendar.DAY_OF_WEEK, Calendar.SHORT_FORMAT, Locale.getDefault()
                )
                longDayNames[index] = calendar.getDisplayName(
                    Calendar.DAY_OF_WEEK, Calendar.LONG_FORMAT, Locale.getDefault()
                )
            }
        }

        // Both arrays are always filled; only the requested one is returned.
        return if (isLong) longDayNames else dayNames
    }

    /**
     * Returns number days starting with today; subList throws IndexOutOfBoundsException when
     * today's index is negative or index plus number passes the end of the window.
     */
    fun getCalendarInfoFromNow(context: Context, number: Int): List<List<ListItem>> {
        HomeModeLog.logInfo(TAG, "getNumberOfCalendarInfoFromNow : $number")

        return if (canReadCalendar(context)) {
            val calendarInfoOfNow = getCalendarInfoOfMonth(context)
            val indexOfToday = getIndexOfToday()

            // Copied so the caller does not keep a view of the cached list, which is cleared in
            // place on refresh.
            ArrayList(calendarInfoOfNow.subList(indexOfToday, indexOfToday + number))
        } else {
            emptyList()
        }
    }

    fun getDayInfoFromNow(context: Context, dayNumber: Int): ArrayList<LayoutRecord> {
        HomeModeLog.logInfo(TAG, "getNumberOfDayInfoFromNow dayNumber : $dayNumber")

        // Unlike the event variant, this path does not check canReadCalendar.
        return getDayInfoOfMonth(context).let {
            val indexOfToday: Int = getIndexOfToday()

            ArrayList(it.subList(indexOfToday, indexOfToday + dayNumber))
        }
    }

    /**
     * Requires both the permission group check and the daily schedule setting; either one failing
     * hides events.
     */
    fun canReadCalendar(context: Context): Boolean {
        return PermissionGroupMgr.isGranted(
            context, 103
        ) && DailyBoardSettings.isDailyInformationShowSchedule()
    }

    fun registerObserver(context: Context, appThemeListener: AppThemeListener) {
        // Only the first observer starts the shared listeners; appContext is set here and later
        // used by onPrefChanged.
        if (observers.isEmpty()) {
            HomeModeLog.logInfo(TAG, "registerObserver start observing")

            this.appContext = context

            setCalendarDataChangeListener(context)

            DateTimeChangeManager.addObserver(
                context,
                this,
                Intent.ACTION_TIME_CHANGED,
                Intent.ACTION_DATE_CHANGED,
                Intent.ACTION_TIMEZONE_CHANGED
            )

            // Same key that onPrefChanged reacts to.
            PrefRepository.addListener(this, "daily_information_show_schedule")
        }

        // Duplicates are not checked, so a listener added twice is notified twice and must be
        // removed twice.
        observers.add(appThemeListener)
    }

    /**
     * Registers one content observer on calendar events and their descendant URIs, only with
     * permission and only while appState is null; a SecurityException resets both fields so a
     * later call can retry.
     */
    fun setCalendarDataChangeListener(context: Context) {
        if (!PermissionGroupMgr.isGranted(context, 103)) {
            HomeModeLog.logDebug(
                TAG,
                "setCalendarDataChangeListener() : Calendar Permission is not granted"
            )
            return
        }

        if (appState == null) {
            appState = AppState(24)

            calendarSource.resolver = appState

            if (calendarSource.settings == null) {
                calendarSource.settings = object : ContentChangeObserver(Handler(Looper.getMainLooper())) {
                    override fun onContentChanged(uri: Uri?) {
                        // Runs whatever resolver is set at the time; after unregisterObserver
                        // clears it, the call does nothing.
                        calendarSource.resolver?.run()
                    }
                }

                try {
                    context.applicationContext.contentResolver
                        .registerContentObserver(
                            CalendarContract.Events.CONTENT_URI,
                            true,
                            calendarSource.settings!!
                        )
                } catch (securityException: SecurityException) {
                    calendarSource.settings = null

                    HomeModeLog.logError(
                        "CalendarDataSource",
                        "Calendar SecurityException : " + securityException.message
                    )

                    appState = null
                }
            }
        }
    }

    /**
     * Teardown runs whenever the list ends up empty, including when the removed listener was never
     * registered.
     */
    fun unregisterObserver(context: Context, appThemeListener: AppThemeListener) {
        observers.remove(appThemeListener)

        if (observers.isEmpty()) {
            HomeModeLog.logInfo(TAG, "unregisterObserver stop observing")

            DateTimeChangeManager.removeObserver(context, this)

            if (appState != null) {
                calendarSource.settings?.let { settings ->
                    context.applicationContext.contentResolver
                        .unregisterContentObserver(settings)

                    calendarSource.settings = null
                }

                calendarSource.resolver = null

                appState = null
            }

            PrefRepository.removeListener(this)

            // Emptied caches are reloaded on the next read because both getters treat an empty
            // list as needing a refresh.
            calendarInfoList.clear()
            dayInfoList.clear()
        }
    }

    /**
     * The message text is ignored; both caches are only marked stale, and the reload happens when
     * an observer reads again.
     */
    override fun onMessage(msg: String?) {
        dayInfoStale = true
        calendarInfoStale = true

        observers.forEach {
            it.onDayInfoChanged()
            it.onCalendarInfoChanged()
        }
    }

    /**
     * Retries the content observer setup, since permission may have been granted since, and
     * notifies only about events because day info does not depend on this setting.
     */
    override fun onPrefChanged(key: String) {
        if (key == "daily_information_show_schedule") {
            HomeModeLog.logInfo(TAG, "onPrefRepositoryChanged")

            calendarInfoStale = true

            // appContext is set only by the first registerObserver, so this guard keeps the
            // lateinit property from being read unset.
            if (observers.isNotEmpty()) {
                setCalendarDataChangeListener(appContext)

                calendarInfoStale = true

                observers.forEach {
                    it.onCalendarInfoChanged()
                }
            }
        }
    }
}
