/*
 * Steps through the first-run screens by tapping their buttons, as a user would, from the
 * apps-screen icon onward. Each screen reached is passed to Boards.track so that tearDown ends it,
 * and the looper is idled after each start so that its views and listeners are ready. The tests
 * check which screen follows which, when the first-run-done flag is set, what the chosen board
 * contents become, and that a sales-code override puts a permission screen before the board.
 */
package com.samsung.android.homemode.ui.activity.oobe

import Boards
import Launcher
import android.Manifest
import android.app.Activity
import android.view.View
import android.view.Window
import app.resources.ViewIds
import app.settings2.DailyBoardSettings
import com.samsung.android.homemode.infra.utils.DeviceUtils
import com.samsung.android.homemode.ui.activity.main.HomeModeActivity
import com.samsung.android.homemode.ui.interfaces.Page
import com.samsung.android.homemode.ui.pages.PageLayout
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemProperties
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.TimeUnit
import app.settings.Screens.views

@RunWith(RobolectricTestRunner::class)
class FirstRunTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The screen that [window] shows, ended after the test. */
    private fun screen(window: Window?): Activity = Boards.track(window).context as Activity

    /**
     * Runs the main looper for ten 100 ms steps, one second in all.
     */
    private fun idle() = repeat(10) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }

    /** The user taps the apps-screen icon, which hands the start to HomeModeStartReceiver. */
    private fun startFromAppsIcon(): Activity = screen(Launcher.start(".ui.activity.main.HomeModeIconActivity")).also { idle() }

    /**
     * findViewById with !! throws if the screen has no view with that id, so a missing button
     * fails the test at once.
     */
    private fun Activity.tap(id: Int) = window.decorView.findViewById<View>(id)!!.performClick()

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @After
    fun tearDown() = Boards.endAll()

    @Test
    fun aFreshStartRunsFromWelcomeThroughGetStartedToTheBoardWithTheChosenContents() {
        // With the first run not yet done, the icon is expected to lead to the welcome screen.
        val welcome = startFromAppsIcon()
        assertTrue(welcome is OOBESettingsActivity)
        welcome.tap(ViewIds.welcome_agree_button)
        val getStarted = screen(Launcher.follow(null)).also { idle() }
        assertTrue(getStarted is OOBEGetStartedActivity)
        // The user leaves daily information and memo out of the board.
        getStarted.tap(ViewIds.daily_info_item_layout)
        getStarted.tap(ViewIds.memo_item_layout)
        getStarted.tap(ViewIds.oobe_get_started_continue_button)
        // The choices are saved as soon as continue is tapped, before the board opens.
        assertFalse(DailyBoardSettings.isDailyInformationEnabled() || DailyBoardSettings.isMemoEnabled())
        val board = screen(Launcher.follow(null)).also { idle() }
        assertTrue(board is HomeModeActivity)
        assertTrue(DailyBoardSettings.isOobeStateDone())
        assertTrue(getStarted.isFinishing)
        // Only PageLayouts on screen count, and exactly one must be shown, one of the two pages
        // that stay enabled.
        val shown = views(board.window.decorView).filterIsInstance<PageLayout>().filter { it.isShown }.map { it.page }
        assertEquals(1, shown.size)
        assertTrue(shown.single() in listOf(Page.SlideShowPage, Page.BrateLorPage))
    }

    @Test
    fun aSecondStartGoesStraightToTheBoard() {
        startFromAppsIcon().tap(ViewIds.welcome_agree_button)
        // Continuing with the default contents completes the first run.
        screen(Launcher.follow(null)).also { idle() }.tap(ViewIds.oobe_get_started_continue_button)
        // The board is closed so that the next icon start must decide again which screen to open.
        screen(Launcher.follow(null)).finish()
        assertTrue(startFromAppsIcon() is HomeModeActivity)
    }

    @Test
    fun decliningTheWelcomeLeavesTheFirstRunUndone() {
        val welcome = startFromAppsIcon()
        // Going back from the welcome screen is the only step taken, so the first run stays
        // undone.
        welcome.onBackPressed()
        assertTrue(welcome.isFinishing)
        assertFalse(DailyBoardSettings.isOobeStateDone())
        assertTrue(startFromAppsIcon() is OOBESettingsActivity)
    }

    @Test
    fun onAChineseModelThePermissionListComesBeforeTheBoard() {
        // The sales code is overridden and DeviceUtils' cached result cleared, so that the next
        // check reads the new property.
        ShadowSystemProperties.override("ro.csc.sales_code", "CHC")
        ReflectionHelpers.setStaticField(DeviceUtils::class.java, "chinaSalesCache", null)
        try {
            val getStarted = screen(Launcher.start(".ui.activity.oobe.OOBEGetStartedActivity")).also { idle() }
            getStarted.tap(ViewIds.oobe_get_started_continue_button)
            val permissions = screen(Launcher.follow(null)).also { idle() }
            assertTrue(permissions is OOBEPermissionActivity)
            // The flag stays unset while the permission list is showing; only agreeing sets it.
            assertFalse(DailyBoardSettings.isOobeStateDone())
            assertTrue((permissions as OOBEPermissionActivity).permissionList.childCount > 0)
            permissions.tap(ViewIds.oobe_permissions_agree_button)
            assertTrue(screen(Launcher.follow(null)) is HomeModeActivity)
            assertTrue(DailyBoardSettings.isOobeStateDone())
        } finally {
            // The property is overridden again and the cache cleared in finally, so later tests do
            // not inherit this test's result even when an assertion fails.
            ShadowSystemProperties.override("ro.csc.sales_code", "")
            ReflectionHelpers.setStaticField(DeviceUtils::class.java, "chinaSalesCache", null)
        }
    }
}
