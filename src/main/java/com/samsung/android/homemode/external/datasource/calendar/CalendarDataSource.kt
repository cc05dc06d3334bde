/*
 * Loads calendar data for a range of Julian days passed as a MultiRoleTask: primary is the start
 * CalendarTime and secondary the end. getEventsByPeriod queries calendar instances and tasks,
 * folds identical adjacent events into one grouped item and buckets every item into per-day lists.
 * getDayInfo queries holidays and builds one LayoutRecord per day, carrying a color flag.
 * getDateRangeForWeekday returns a range in that same shape, and getFirstDayOfWeek supplies its
 * starting weekday. All work goes through the context's ContentResolver.
 */
package com.samsung.android.homemode.external.datasource.calendar

import android.content.Context
import android.database.sqlite.SQLiteException
import android.net.Uri
import android.provider.CalendarContract
import analytics.AppUtils
import app.core.MultiRoleTask
import app.dispatch.MultiTypeHolder
import app.entity.calendar.CalendarTime
import entity.HolidayInfo
import app.entity.calendar.LayoutRecord
import app.entity.calendar.ListItem
import app.entity.calendar.ListItemData
import app.log.HomeModeLog
import app.resources.ColorIds
import com.samsung.android.homemode.R
import tasks.TaskContract
import app.entity.calendar.CalendarTime.WeekDay
import decoders.AppState
import dlsdata.ContentChangeObserver
import java.util.Calendar
import java.util.Locale

class CalendarDataSource {
    var settings: ContentChangeObserver? = null
    var resolver: AppState? = null

    companion object {
        /**
         * Returns one list per day of the range, with index 0 for the start day; an item spanning
         * several days is added to each of those days. A SQLiteException from either query is
         * logged, and that source's items are left out.
         */
        fun getEventsByPeriod(context: Context, calendarTimes: MultiRoleTask): ArrayList<ArrayList<ListItem>> {
            val view_s = "CalendarDataModelImpl"
            val view_t =
                (calendarTimes.secondary as CalendarTime).julianDayNumber - (calendarTimes.primary as CalendarTime).julianDayNumber + 1
            HomeModeLog.logInfo("CalendarDataSource", "getCalendarInfo : $view_t")

            val CalendarItemHolder = MultiTypeHolder(context, 8)
            val mDataList: ArrayList<ListItem>
            HomeModeLog.logDebug(view_s, "getDataListByDateByPeriod: $calendarTimes")
            // get data list by date
            mDataList = ArrayList<ListItem>()
            val startTime = (calendarTimes.primary as CalendarTime).julianDayNumber
            val endTime = (calendarTimes.secondary as CalendarTime).julianDayNumber
            // Instances by-day URI with the start and end Julian days appended; the provider
            // returns one row per occurrence of a recurring event.
            val builder: Uri = AppUtils.appendIds(CalendarContract.Instances.CONTENT_BY_DAY_URI,
                startTime.toLong(), endTime.toLong())
            val resources = context.resources
            val defaultTitle = resources.getString(R.string.my_event)
            val defaultColor = resources.getColor(ColorIds.event_center, null)
            var listItemList = ArrayList<ListItemData>()
            var value: Int
            val uri = context.contentResolver
            val projection = CalendarEventMapper.eventProjection
            val selection = "visible=1 AND deleted=0"
            // Rows that share title, begin, end and all-day flag also share every sort key here,
            // so they come out adjacent. The grouping below only merges neighbours.
            val sortOrder = "startDay,endDay DESC," +
                "allDay DESC,startMinute,title"
            try {
                uri.query(builder, projection, selection, null, sortOrder).use { cursor ->
                    if (cursor?.moveToFirst() == true) {
                        do {
                            // The holder's secondary, tertiary and primary values become
                            // fromCursor's primary, secondary and tertiary calendar ids, giving
                            // status 1, 2 and 3.
                            listItemList.add(
                                CalendarEventMapper.fromCursor(cursor, defaultTitle, defaultColor,
                                    CalendarItemHolder.secondary as String, CalendarItemHolder.tertiary as String,
                                    CalendarItemHolder.primary as String)
                            )
                        } while (cursor.moveToNext())
                    }
                }
            } catch (e: SQLiteException) {
                HomeModeLog.logError(view_s, e.message)
            }
            // Folds runs of adjacent events with equal title, begin, end and all-day flag. A run
            // of two or more becomes one item built from its first event, whose items list holds
            // every event of the run. A run of one keeps the original item. Example: A, A, B
            // becomes [A with two items, B].
            if (listItemList.isNotEmpty()) {
                val tempList = ArrayList<ListItemData>()
                var sliceData: ListItemData? = ListItemData()
                value = 0
                sliceData?.let { itemData ->
                    itemData.items = ArrayList()
                    itemData.summary = ""
                    itemData.status = value
                }
                var currentItem: ListItemData? = ListItemData()
                value = 0
                currentItem?.let { itemData ->
                    itemData.items = ArrayList()
                    itemData.summary = ""
                    itemData.status = value
                }
                for (i: ListItemData in listItemList) {
                    // While sliceData has no title, the item starts the first run instead of being
                    // compared.
                    if (sliceData!!.title == null) {
                        // Initialize sliceData
                        sliceData = ListItemData(i)
                        sliceData.items.clear()
                        sliceData.items.add(i)
                        currentItem = i // Update currentItem
                    } else {
                        // Check if the item matches sliceData criteria
                        if (sliceData!!.title == i.title &&
                            sliceData!!.beginMillis == i.beginMillis &&
                            sliceData!!.endMillis == i.endMillis &&
                            sliceData!!.allDay == i.allDay) {
                            sliceData!!.items.add(i)
                        } else {
                            // Closes the run: adds the grouped copy, or for a single event the
                            // event itself.
                            if (sliceData!!.items.size > 1) {
                                tempList.add(sliceData!!)
                            } else {
                                tempList.add(currentItem!!)
                            }

                            // Create a new sliceData
                            sliceData = ListItemData(i)
                            sliceData!!.items.clear()
                            sliceData!!.items.add(i)
                            currentItem = i // Update currentItem
                        }
                    }
                }
                // Flushes the last run, which the loop never closes.
                if (sliceData!!.items.size > 1) {
                    tempList.add(sliceData!!)
                } else {
                    tempList.add(currentItem!!)
                }
                listItemList = tempList
            }
            mDataList.addAll(listItemList)

            val taskList = ArrayList<ListItem>()
            // Current time with milliseconds zeroed, passed to toTaskItem for every row.
            val todayCalendar = CalendarTime().apply {
                calendar = Calendar.getInstance().apply {
                    set(Calendar.MILLISECOND, 0)
                }
            }
            try {
                // Puts tasks without a due date last; the rest come by earlier due date, then by
                // higher importance.
                context.getContentResolver().query(
                    /* uri = */ TaskContract.CONTENT_URI,
                    /* projection = */ TaskQuery.projection,
                    /* selection = */ TaskQuery.buildDueTodaySelection(calendarTimes),
                    /* selectionArgs = */ null,
                    /* sortOrder = */ "due_date IS NULL, due_date ASC, importance DESC",
                ).use { cursor ->
                    if (cursor?.moveToFirst() == true){
                        do {
                            taskList.add(TaskQuery.toTaskItem(cursor, context, todayCalendar))
                        } while (cursor.moveToNext())
                    }
                }
            } catch (e: SQLiteException) {
                HomeModeLog.logError("CalendarDataModelImpl", e.message)
            }

            // Tasks follow the events, so within each day list events come before tasks.
            mDataList.addAll(taskList)
            val resultList = ArrayList<ArrayList<ListItem>>()
            // Allocates end minus start plus one lists; downTo 0 runs that many times, so start
            // 100 and end 106 give 7.
            for (i in (calendarTimes.secondary as CalendarTime).julianDayNumber - (calendarTimes.primary as CalendarTime).julianDayNumber downTo 0) {
                resultList.add(ArrayList<ListItem>())
            }
            for (i: ListItem in mDataList) {
                // Indices are relative to the start day and are clamped to the range. Example with
                // start 100 and end 106: startDay 98 and endDay 101 give indices 0 to 1. startDay
                // 105 and endDay 110 give 5 to 10, clamped to 5 to 6.
                var firstIndex = i.startDay - (calendarTimes.primary as CalendarTime).julianDayNumber
                var lastIndex = i.endDay - (calendarTimes.primary as CalendarTime).julianDayNumber

                if (firstIndex < 0) {
                    firstIndex = 0
                }
                if(lastIndex >= (calendarTimes.secondary as CalendarTime).julianDayNumber - (calendarTimes.primary as CalendarTime).julianDayNumber +1) {
                    lastIndex = (calendarTimes.secondary as CalendarTime).julianDayNumber - (calendarTimes.primary as CalendarTime).julianDayNumber
                }
                // An item ending before the range or starting after it ends up with firstIndex above
                // lastIndex and is dropped.
                if(firstIndex <= lastIndex) {
                    for (index in firstIndex..lastIndex) {
                        resultList[index].add(i)
                    }
                } else {
                    continue
                }
            }
            return resultList

        }

        /**
         * Returns one LayoutRecord per day from the request's start to end inclusive; the list is
         * the request's own days list, cleared and refilled. If the holiday query throws
         * SQLiteException, the error is logged and every day keeps its weekday flag.
         */
        fun getDayInfo(context: Context, calendarTimes: MultiRoleTask): ArrayList<LayoutRecord> {
            val count =
                (calendarTimes.secondary as CalendarTime).julianDayNumber - (calendarTimes.primary as CalendarTime).julianDayNumber + 1
            HomeModeLog.logInfo("CalendarDataSource", "getDayInfo : $count")

            val request = DayInfoState(calendarTimes)
            val start = request.start
            val end = request.end

            // Holidays in the requested range
            val holidayList = ArrayList<HolidayInfo>()
            try {
                // Appends the start and end Julian days to the holiday URI. Each row's day is
                // later matched against each Julian day of the walk.
                context.contentResolver.query(
                    AppUtils.appendIds(HolidayContract.uri, start.julianDayNumber.toLong(), end.julianDayNumber.toLong()),
                    null, null, null, null
                ).use { cursor ->
                    if (cursor?.moveToFirst() == true) {
                        val dayColumnIndex = cursor.getColumnIndex("day")
                        val calendarTypeIndex = cursor.getColumnIndex("calendarType")
                        val holidayTypeIndex = cursor.getColumnIndex("holidayType")
                        do {
                            val day = cursor.getInt(dayColumnIndex)
                            val calendarType: String = cursor.getString(calendarTypeIndex)
                            val holidayType = cursor.getInt(holidayTypeIndex)
                            holidayList.add(HolidayInfo(day, calendarType, holidayType))
                        } while (cursor.moveToNext())
                    }
                }
            } catch (e: SQLiteException) {
                HomeModeLog.logError("HolidayModelImpl", e.message)
            }
            request.holidays = holidayList

            // Create a copy of start for iteration
            val tempStartTime = start.copy()
            val days = end.julianDayNumber - start.julianDayNumber + 1

            // Loop to process each day
            val result = request.days
            result.clear()
            repeat(days) {
                val item = LayoutRecord()

                // Set the fields for the DayItem object
                item.left = tempStartTime.calendar?.get(Calendar.YEAR)!!
                // Calendar.MONTH is zero-based, so January is stored as 0.
                item.top = tempStartTime.calendar?.get(Calendar.MONTH)!!
                item.right = tempStartTime.calendar?.get(Calendar.DAY_OF_MONTH)!!
                item.bottom = tempStartTime.julianDayNumber
                item.name = tempStartTime.calendar!!.getDisplayName(
                    Calendar.DAY_OF_WEEK,
                    Calendar.LONG,
                    Locale.getDefault()
                )
                tempStartTime.calendar?.getDisplayName(
                    Calendar.DAY_OF_WEEK,
                    Calendar.SHORT,
                    Locale.getDefault()
                )
                item.timestamp = tempStartTime.calendar?.timeInMillis!!
                item.label = Locale.getDefault().country

                // Calculate day index
                val dayIndex = ((tempStartTime.weekDay.value() - getFirstDayOfWeek().value()) + 7) % 7

                // Set flags based on the day's index and holidays
                item.flags = request.colorTable[dayIndex]
                val julianDay = tempStartTime.julianDayNumber
                val isHoliday: (HolidayInfo) -> Boolean = { holiday -> holiday.day == julianDay }

                // Check if the day is a holiday
                if (holidayList.stream().anyMatch(PredicateAdapter(0, isHoliday))) {
                    item.flags = 4 // Holiday color
                }

                // Add the DayItem object to the list
                result.add(item)

                // Move to the next day
                tempStartTime.calendar?.add(Calendar.DATE, 1) // Increment by 1 day
            }
            return result
        }
        /**
         * Maps the default locale's first day of the week onto WeekDay; any other value falls back
         * to Sunday.
         */
        fun getFirstDayOfWeek(): WeekDay {
            return when (Calendar.getInstance().firstDayOfWeek) {
                Calendar.SUNDAY -> WeekDay.SUNDAY
                Calendar.MONDAY -> WeekDay.MONDAY
                Calendar.TUESDAY -> WeekDay.TUESDAY
                Calendar.WEDNESDAY -> WeekDay.WEDNESDAY
                Calendar.THURSDAY -> WeekDay.THURSDAY
                Calendar.FRIDAY -> WeekDay.FRIDAY
                Calendar.SATURDAY -> WeekDay.SATURDAY
                else -> WeekDay.SUNDAY
            }
        }

        /**
         * Returns a 42-day range covering the current month. It starts on the last startWeekday on
         * or before the 1st and ends 41 days later. This always fits, since at most 6 leading days
         * plus at most 31 month days need 37.
         */
        fun getDateRangeForWeekday(startWeekday: WeekDay): MultiRoleTask {
            val currentDate = Calendar.getInstance().apply {
                set(Calendar.MILLISECOND, 0)
            }
            // Start from the first day of the current month
            val calendar = currentDate.clone() as Calendar
            val dateMonth = CalendarTime().also { it.calendar = calendar }
            dateMonth.calendar!!.set(Calendar.DAY_OF_MONTH, 1)
            var dateBegin = dateMonth.copy()

            // Get the day of the week for the first day of the month
            val firstWeekdayOfMonth = dateMonth.weekDay.value()

            // Check the startWeekday parameter and adjust the calendar accordingly
            val requiredWeekday = startWeekday.value()
            if (firstWeekdayOfMonth != requiredWeekday) {
                // Rewind to the start of the week
                val daysToSubtract = (firstWeekdayOfMonth - requiredWeekday + 7) % 7
                dateBegin.calendar!!.add(Calendar.DAY_OF_MONTH, -daysToSubtract)  // Move back to the required weekday
            }

            // End date closes a six-week range starting at the start date
            val dateEnd = dateBegin.copy().apply {
                this.calendar.add(Calendar.DATE, 7 * 6 - 1)  // Move forward 41 days
            }

            return MultiRoleTask(dateBegin, dateEnd)
        }
    }

}
