/*
 * Checks the board's daily-information page in each of its styles against calendar events and
 * weather filled in through Hosts. Setup installs hosts, grants calendar reading and turns the
 * schedule on. Each test then picks a style through ClockTypeSettings or PrefRepository, adds
 * data, and starts the main activity through startAndWatch. startAndWatch steps the looper in
 * half-second beats and gathers every shown text, so styles that rotate their views can be checked
 * over time. monthDays also sleeps in real time, because the month grid's cells are built off the
 * main thread.
 */
package com.samsung.android.homemode.ui.pages

import Boards
import Hosts
import android.Manifest
import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.clock.ClockTypeSettings
import app.schedule.widget.EventDotView
import calendar.widget.MonthDayView
import calendar.widget.SequentialType1CalendarLayout
import com.samsung.android.homemode.R
import app.settings2.DailyBoardSettings
import com.samsung.android.homemode.infra.common.Constant
import com.samsung.android.homemode.infra.preference.PrefRepository
import com.samsung.android.homemode.ui.widget.schedule.SequentialType4ScheduleWidget
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import java.util.Calendar
import java.util.concurrent.TimeUnit
import app.settings.Screens.views

/**
 * The daily-information page, started with the board, shows the calendar provider's events and
 * the weather app's weather in each of its styles.
 */
@RunWith(RobolectricTestRunner::class)
class DailyInfoPageTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun hosts() {
        Hosts.install(app, demo = false)
        // The grant and the schedule switch are set before any start, so the page can read events
        // from its first load.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR)
        DailyBoardSettings.setDailyInformationShowSchedule(true)
    }

    private fun putEventsAndWeather() {
        val calendar = Hosts.addCalendar(app, "Work", 0xFF43A047.toInt())
        // Both events are today and not over, whatever the hour: one all day, one in this hour.
        val hour = Calendar.getInstance().apply { set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        // Next midnight. At 14:37 the event runs from 14:00 to min(15:00, 00:00 next day) = 15:00.
        // At 23:20 both bounds are 00:00 next day, so the event still ends today.
        val midnight = (hour.clone() as Calendar).apply { set(Calendar.HOUR_OF_DAY, 0); add(Calendar.DATE, 1) }
        Hosts.addEvent(app, calendar, "Budget review", hour.timeInMillis, minOf(hour.timeInMillis + 3_600_000L, midnight.timeInMillis))
        Hosts.addAllDayEvent(app, calendar, "Company holiday", hour)
        // The weather is dated at the current time.
        Hosts.putWeather(app, "Porto", 17f, 1, "Sunny", System.currentTimeMillis())
    }

    /**
     * Starts the board and gathers the texts its daily-information page shows, until [enough] holds
     * or [seconds] have passed; [each] looks at the page every half second.
     */
    private fun startAndWatch(seconds: Int, enough: (Set<String>) -> Boolean = { false }, each: (View) -> Unit = {}): Pair<DailyInfoPageLayout, Set<String>> {
        val window = Boards.start(".ui.activity.main.HomeModeActivity")
        // One second of looper time lets the page attach before the single DailyInfoPageLayout is
        // looked up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val page = views(window.decorView).filterIsInstance<DailyInfoPageLayout>().single()
        val texts = HashSet<String>()
        // seconds * 2 beats of 500 ms; for example, 180 gives 360 beats, or three minutes of
        // looper time.
        for (step in 1..seconds * 2) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
            // Texts gather in a set across all beats, so a text shown in any single beat counts;
            // each sees every shown view, not only TextViews.
            views(page).filter { it.isShown }.forEach { if (it is TextView) texts.add(it.text.toString()); each(it) }
            // enough is checked after each beat, so the watch stops as soon as it holds.
            if (enough(texts)) break
        }
        return page to texts
    }

    private val expected = listOf("Budget review", "Company holiday", "Porto", "17")

    private fun assertShowsEventsAndWeather(texts: Set<String>) {
        for (text in expected) {
            // A match on part of a text, so a label holding more than the expected word, such as a
            // temperature with its unit, still counts.
            assertTrue("$text not in $texts", texts.any { text in it })
        }
    }

    private fun assertSequentialType(type: Int, front: Class<*>) {
        ClockTypeSettings.setClockType(type)
        putEventsAndWeather()
        // The type-4 page shows each of its four views for about half a minute.
        val (page, texts) = startAndWatch(180, { texts -> expected.all { text -> texts.any { text in it } } })
        assertTrue(front.isInstance(page.frontView))
        assertShowsEventsAndWeather(texts)
    }

    /**
     * The month grid's day cells, once [ready] holds for them or 30 seconds have passed: they are
     * made on a background thread and then read the events.
     */
    private fun monthDays(page: View, ready: (List<MonthDayView>) -> Boolean): List<MonthDayView> {
        val deadline = System.currentTimeMillis() + 30_000
        // Each round sleeps 50 ms of real time and then runs the looper's pending tasks, which
        // lets the background thread's results reach the views; the deadline is 30 real seconds.
        while (!ready(views(page).filterIsInstance<MonthDayView>()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
        return views(page).filterIsInstance<MonthDayView>()
    }

    @After
    fun end() = Boards.endAll()

    @Test
    fun sequentialType1ShowsClockWeatherAndTheDaysWithADotPerEvent() {
        ClockTypeSettings.setClockType(Constant.Sequentially.Type.TYPE1.index)
        putEventsAndWeather()
        // Only an event of the holiday or birthday calendar is named under the days.
        val holidays = Hosts.addCalendar(app, "Holidays", 0xFFE53935.toInt(), accountType = "holiday")
        Hosts.addAllDayEvent(app, holidays, "Founders' day", Calendar.getInstance())
        var dots = 0
        // Keeps the largest count of shown EventDotViews in the type-1 calendar seen in any beat,
        // since the calendar is not shown in every beat.
        val (page, texts) = startAndWatch(60, each = { if (it is SequentialType1CalendarLayout) dots = maxOf(dots, views(it).count { v -> v is EventDotView && v.isShown }) })
        assertTrue(page.frontView is SequentiallyPageType1Layout)
        // Three dots: one each for the two events from putEventsAndWeather and one for the
        // holiday.
        assertEquals(3, dots)
        for (text in listOf("Porto", "17", "Founders' day")) assertTrue("$text not in $texts", texts.any { text in it })
        assertFalse(texts.any { "Budget review" in it })
    }

    @Test
    fun sequentialType2ShowsClockWeatherAndCalendarInTurn() {
        assertSequentialType(Constant.Sequentially.Type.TYPE2.index, SequentialPageType2Layout::class.java)
    }

    @Test
    fun sequentialType3ShowsClockWeatherAndCalendarInTurn() {
        assertSequentialType(Constant.Sequentially.Type.TYPE3.index, SequentialType3Page::class.java)
    }

    @Test
    fun sequentialType4ShowsClockWeatherAndCalendarInTurn() {
        assertSequentialType(Constant.Sequentially.Type.TYPE4.index, SequentialType4Page::class.java)
    }

    @Test
    fun allOnOneShowsMonthTodaysScheduleAndWeather() {
        PrefRepository.Setting.setDailyInformationType(Constant.DailyInfo.Type.ALL)
        putEventsAndWeather()
        val (page, texts) = startAndWatch(3)
        assertTrue(page.frontView is AllOnOnePageMonthlyLayout)
        assertShowsEventsAndWeather(texts)
    }

    @Test
    fun theMonthGridKeepsEveryDateInItsWeekdayColumnOnDaysWithEvents() {
        PrefRepository.Setting.setDailyInformationType(Constant.DailyInfo.Type.ALL)
        putEventsAndWeather()
        val calendar = Hosts.addCalendar(app, "Home", 0xFFE53935.toInt())
        Hosts.addAllDayEvent(app, calendar, "Trip", Calendar.getInstance().apply { add(Calendar.DATE, 1) })
        val (page, _) = startAndWatch(3)
        // Two days hold events: today, with both of its events, and tomorrow, with the trip.
        val days = monthDays(page) { it.count { day -> day.hasEvents } >= 2 }
        assertEquals(2, days.count { it.hasEvents })
        // The seven columns share the width as the weekday names above them do, to a pixel.
        assertTrue(days.maxOf { it.width } - days.minOf { it.width } <= 1)
    }

    @Test
    fun anEmptyCalendarLeavesTheScheduleEmptyAndTheDaysWithoutEvents() {
        PrefRepository.Setting.setDailyInformationType(Constant.DailyInfo.Type.ALL)
        Hosts.putWeather(app, "Porto", 17f, 1, "Sunny", System.currentTimeMillis())
        val (page, texts) = startAndWatch(3)
        val schedule = views(page).filterIsInstance<RecyclerView>().single { it.id == R.id.schedule_recycler }
        // With no events, the schedule list's adapter holds no items.
        assertEquals(0, schedule.adapter!!.itemCount)
        // Once made, every day of the month grid reads "no events".
        val days = monthDays(page) { it.isNotEmpty() }
        // At least 28 cells, the length of the shortest month, and every one's description ends
        // with the no-events string.
        assertTrue(days.size >= 28 && days.all { it.contentDescription.endsWith(", " + app.getString(R.string.no_events)) })
        assertTrue(texts.any { "Porto" in it })
    }

    @Test
    fun theType4PageSkipsItsScheduleWhenTodayHasNoEvents() {
        ClockTypeSettings.setClockType(Constant.Sequentially.Type.TYPE4.index)
        var shown = emptyList<Int>()
        // Records the ids of the type-4 content's direct children in the order each is first seen
        // shown, with no repeats.
        startAndWatch(150, each = { if (it.parent?.let { p -> (p as View).id } == R.id.content_daily_info_type4 && it.id !in shown) shown = shown + it.id })
        // Only three views rotate; with no events today, the schedule view is never shown.
        assertEquals(listOf(R.id.clock_view_type4, R.id.weather_view_type4, R.id.date_view_type4), shown)
    }

    @Test
    fun withNoCalendarAppATapOnTheScheduleOffersToDownloadIt() {
        // The board's own style, type 4, shows today's schedule in turn; no calendar app is installed.
        putEventsAndWeather()
        // True only when the latest alert dialog is showing with the download message.
        fun offered() = ShadowAlertDialog.getLatestAlertDialog()
            ?.let { it.isShowing && shadowOf(it).message == app.getString(R.string.calendar_download_dialog_message) } == true
        // The first schedule item is clicked only while the schedule widget is fully opaque; the
        // watch stops as soon as the dialog is offered.
        startAndWatch(180, { offered() }, each = { if (it is SequentialType4ScheduleWidget && it.alpha == 1f) it.scheduleItems[0]!!.performClick() })
        assertTrue(offered())
    }
}
