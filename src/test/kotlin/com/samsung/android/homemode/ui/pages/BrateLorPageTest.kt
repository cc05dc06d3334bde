/*
 * Drives the board's smart-home page under Robolectric against a companion service whose home the
 * tests fill and inspect through CompanionService.home. Setup clears the process-wide subscription
 * aggregate before installing hosts, and stores the page as the last one shown so the main
 * activity opens on it. Each test then waits in real time for the companion's answers, reads the
 * shown TextViews, and clicks list rows or popups. It checks both the page and what the home
 * recorded: switched devices, run scenes and opened pages. Teardown ends the board and keeps
 * pumping the looper, so the background unsubscribe work finishes before the next test.
 */
package com.samsung.android.homemode.ui.pages

import Boards
import Hosts
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.widget.ListPopupWindow
import android.widget.TextView
import android.view.Window
import androidx.recyclerview.widget.RecyclerView
import app.resources.Strings
import app.resources.ViewIds
import com.samsung.android.homemode.ui.widget.bratelor.BrateLorLayout
import com.samsung.android.homemode.ui.widget.bratelor.BrateLorLocationLayout
import com.samsung.android.oneconnect.companionservice.CompanionService
import com.samsung.android.sdk.bratelor.companionservice.SubscriberAggregate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowListPopupWindow
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import app.settings.Screens
import app.settings.Screens.views

/**
 * The smart-home page of the board, started as the README's start does, with the companion app's
 * stand-in holding a home of two rooms, a device in each and a scene.
 */
@RunWith(RobolectricTestRunner::class)
class BrateLorPageTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read reaches the home installed for the current test rather than one
     * captured when the class was built.
     */
    private val home get() = CompanionService.home
    /**
     * Set by startBoard or by a direct Boards.start; every helper that reads the window needs one
     * of these first.
     */
    private lateinit var window: Window

    @Before
    fun hosts() {
        // Each test is a new start of the program: the companion client's process-wide
        // subscription aggregate, which keeps the application context of the start that made it
        // (and so the companion app bound there), begins anew as in a new process.
        SubscriberAggregate.instance = null
        Hosts.install(app, demo = false)
        Hosts.addDemoHome()
        // The board opens on the page it showed last.
        app.getSharedPreferences("DailyBoardPrefs", 0).edit().putString("last_page_index", "bratelor").commit()
    }

    /**
     * Ends the board; the companion client unsubscribes and unbinds on its own threads, which are
     * let finish so that they do not reach into the next test's companion app.
     */
    @After
    fun tearDown() {
        Boards.endAll()
        // Fifty rounds of 10 ms looper time plus 10 ms real sleep give the companion's threads
        // roughly half a second of each clock.
        repeat(50) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    /**
     * Only TextViews currently shown count, so rows scrolled away or on a hidden page never
     * satisfy a wait.
     */
    private fun shownTexts(): List<String> =
        views(window.decorView).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

    /** The list row that shows [text]. */
    private fun row(text: String): View {
        // Throws if no shown TextView has exactly this text; from the match it climbs parents to
        // the child directly under a RecyclerView, which is the row item that takes clicks.
        var view: View = views(window.decorView).first { it is TextView && it.isShown && it.text.toString() == text }
        while (view.parent !is RecyclerView) view = view.parent as View
        return view
    }

    /**
     * Runs the board until [done] holds, for at most ten seconds; the companion app answers from
     * its own thread, so the board's clock goes on at the pace of the real one.
     */
    private fun waitFor(done: () -> Boolean) {
        // 10_000_000_000 ns is ten seconds of real time; each round advances the looper 10 ms and
        // sleeps 10 ms, so replies from the companion's own thread can arrive in between.
        val end = System.nanoTime() + 10_000_000_000L
        while (!done() && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        // done is checked once more, so a timeout fails here with a message rather than passing
        // silently.
        assertTrue("condition not reached", done())
    }

    private fun startBoard() {
        window = Boards.start(".ui.activity.main.HomeModeActivity")
    }

    /**
     * Null both when no BrateLorLayout exists and when more than one does, which lets waits use a
     * safe call instead of throwing.
     */
    private fun page(): BrateLorLayout? = views(window.decorView).filterIsInstance<BrateLorLayout>().singleOrNull()

    @Test
    fun theDevicesOfBothRoomsAndTheSceneShow() {
        startBoard()
        // The scene is the last part of the home to be checked for, so its text marks the data as
        // loaded.
        waitFor { "Good night" in shownTexts() }
        val texts = shownTexts()
        assertTrue(texts.containsAll(listOf("My home", "Ceiling light", "On", "Bedside lamp", "Off", "Good night")))
    }

    @Test
    fun inTheReversedOrderTheScenesAndWeatherShowWholeAtTheBottom() {
        // The reversed layout is read at start, so the flag has to be committed before startBoard.
        app.getSharedPreferences("DailyBoardPrefs", 0).edit().putBoolean("smart_things_is_reverse", true).commit()
        startBoard()
        waitFor { "Good night" in shownTexts() }
        val container = views(window.decorView).single { it.id == ViewIds.smart_things_layout_container }
        val devices = views(container).single { it.id == ViewIds.smart_things_main_layout }
        for (id in listOf(ViewIds.scene_list, ViewIds.weather_widget)) {
            val band = views(container).single { it.id == id }
            // Each band must start below the device list's top and end within the container's
            // height, so it is shown whole.
            assertTrue(band.top > devices.top && band.bottom <= container.height)
        }
    }

    @Test
    fun thePageOfAnEndedBoardJumpsNoMore() {
        startBoard()
        waitFor { "Good night" in shownTexts() }
        val container = page()!!.containerLayout
        // The content's place is taken while the page is shown, before the board ends.
        val place = container.translationX to container.translationY
        Boards.endAll()
        // A shown page moves its content a step every minute.
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES)
        // An unchanged place after a minute of looper time shows that the per-minute move stopped
        // with the board.
        assertEquals(place, container.translationX to container.translationY)
    }

    /** A finger drawn across the board from x [from] to [to], below the page's content. */
    private fun swipe(from: Float, to: Float) =
        Screens.drag(window.decorView, (0..3).map { from + (to - from) * it / 3 to 780f })

    @Test
    fun aSwipeLeavesThePageAndOneBackShowsItAgain() {
        startBoard()
        waitFor { "Good night" in shownTexts() }
        swipe(950f, 200f)
        // page()?.isShown != true holds both when the layout is gone and when it is only hidden.
        waitFor { page()?.isShown != true }
        swipe(200f, 950f)
        waitFor { page()?.isShown == true && "Good night" in shownTexts() }
    }

    @Test
    fun tappingADeviceSwitchesItInTheCompanionAppAndOnThePage() {
        startBoard()
        waitFor { "Bedside lamp" in shownTexts() }
        val status = row("Bedside lamp").requireViewById<TextView>(ViewIds.device_status)
        assertEquals("Off", status.text.toString())
        row("Bedside lamp").performClick()
        // The wait on the companion's state comes first; the page then shows the new state only
        // once the companion reports it.
        waitFor { home.isOn("lamp") }
        waitFor { row("Bedside lamp").requireViewById<TextView>(ViewIds.device_status).text.toString() == "On" }
        // The ceiling light stays on, so the tap switched only the lamp.
        assertTrue(home.isOn("light"))
    }

    @Test
    fun tappingASceneRunsItInTheCompanionApp() {
        startBoard()
        waitFor { "Good night" in shownTexts() }
        row("Good night").performClick()
        waitFor { home.runScenes == listOf("night") }
        waitFor { !home.isOn("light") }
        waitFor { row("Ceiling light").requireViewById<TextView>(ViewIds.device_status).text.toString() == "Off" }
    }

    @Test
    fun tappingADeviceGroupSwitchesItsDevices() {
        // The ceiling light is added again, switched off, so the group tap has to turn on both
        // members.
        home.addSwitch("light", "Ceiling light", "home", "living", false)
        home.addGroup("lights", "All lights", "home", "living", listOf("light", "lamp"))
        startBoard()
        waitFor { "All lights" in shownTexts() }
        row("All lights").performClick()
        waitFor { home.isOn("light") && home.isOn("lamp") }
        // A lit group shows the group string resource instead of a device's plain On text.
        waitFor { row("All lights").requireViewById<TextView>(ViewIds.device_status).text.toString() == app.getString(Strings.smart_things_group_light_on) }
    }

    @Test
    fun pickingAnotherLocationShowsItsDevices() {
        home.addLocation("office", "Office")
        home.addRoom("desk", "office", "Desk room")
        home.addSwitch("fan", "Desk fan", "office", "desk", false)
        // The user chose the home before.
        app.getSharedPreferences("DailyBoardSettingPrefs", 0).edit().putString("smart_things_location_id", "home").commit()
        startBoard()
        waitFor { "Ceiling light" in shownTexts() }
        views(window.decorView).filterIsInstance<BrateLorLocationLayout>().single().performClick()
        val popup = ShadowListPopupWindow.getLatestListPopupWindow() as ListPopupWindow
        // The popup's items are read by name, so Office is found by its text rather than by an
        // assumed position.
        val names = (0 until popup.listView!!.adapter.count).map { popup.listView!!.adapter.getItem(it).toString() }
        popup.performItemClick(names.indexOf("Office"))
        waitFor { "Desk fan" in shownTexts() }
        assertTrue("Office" in shownTexts() && "Ceiling light" !in shownTexts())
    }

    @Test
    fun holdingADeviceOrAGroupOpensItsPageInTheCompanionApp() {
        home.addGroup("lights", "All lights", "home", "living", listOf("light", "lamp"))
        startBoard()
        waitFor { "All lights" in shownTexts() }
        row("Bedside lamp").performLongClick()
        // Long presses are recorded as prefixed ids: device-id: for a device and group: for a
        // group, in the order they were made.
        waitFor { home.openedPages == listOf("device-id:lamp") }
        row("All lights").performLongClick()
        waitFor { home.openedPages == listOf("device-id:lamp", "group:lights") }
    }

    @Test
    fun withoutTheCompanionAppThePageAsksToDownloadIt() {
        shadowOf(app.packageManager).removePackage(CompanionService.PACKAGE)
        // With the package removed and binding to the service action refused, the page finds the
        // companion neither installed nor reachable.
        shadowOf(app).declareActionUnbindable(CompanionService.ACTION)
        startBoard()
        waitFor { page()?.oobeLayout?.isShown == true }
        assertTrue("Download SmartThings to use SmartThings here" in shownTexts())
        page()!!.oobeLayout.oobeButton.performClick()
        assertEquals("samsungapps://ProductDetail/com.samsung.android.oneconnect", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun aCompanionAppWithoutMetaDataCountsAsNotInstalled() {
        // An older app of the companion's package: no companion-service version, no such service.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            // Only the package name is set, with no application metadata.
            packageName = CompanionService.PACKAGE
            applicationInfo = ApplicationInfo().apply { packageName = CompanionService.PACKAGE }
        })
        shadowOf(app).declareActionUnbindable(CompanionService.ACTION)
        startBoard()
        waitFor { page()?.oobeLayout?.isShown == true }
        assertTrue("Download SmartThings to use SmartThings here" in shownTexts())
    }

    @Test
    fun signedOutThePageAsksToSetUpTheCompanionApp() {
        // The companion is reachable but reports no signed-in user.
        home.signedIn = false
        startBoard()
        waitFor { page()?.oobeLayout?.isShown == true }
        assertTrue("Set up SmartThings first to use SmartThings here" in shownTexts())
        page()!!.oobeLayout.oobeButton.performClick()
        // In this state the button starts the companion's main activity by its component, not a
        // store link.
        assertEquals("com.samsung.android.oneconnect/.ui.SCMainActivity", shadowOf(app).nextStartedActivity.component!!.flattenToShortString())
    }

    @Test
    fun aNotificationOfTheCompanionAppShows() {
        startBoard()
        waitFor { "Bedside lamp" in shownTexts() }
        // The notification is pushed only after the device list shows, so it arrives at a page
        // that is already running.
        home.notify("n1", "Door open", "The front door is open", "2024-01-01 10:00")
        waitFor { page()!!.mainLayout.isNotificationVisible() }
        assertTrue(shownTexts().containsAll(listOf("Door open", "The front door is open")))
    }

    @Test
    fun aDeviceTurnedOffInTheSettingsLeavesThePage() {
        // The settings activity lists the same devices; tapping a row there changes whether that
        // device is shown on the board page.
        window = Boards.start(".ui.activity.setting.SettingsBrateLorActivity")
        waitFor { "Bedside lamp" in shownTexts() }
        row("Bedside lamp").performClick()
        // The main activity started afterwards shows the other device but leaves out the one
        // tapped in settings.
        startBoard()
        waitFor { "Ceiling light" in shownTexts() }
        assertTrue("Bedside lamp" !in shownTexts())
    }
}
