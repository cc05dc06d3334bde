/*
 * Starts the board as an activity and as a screen saver and checks what each one shows.
 * assertBoardShown starts a component through Launcher, runs the looper for a second and looks
 * among the shown views for the page container and the single top bar, whose clock must show the
 * current or the previous minute. colours collects the window background followed by the colour of
 * each shown text, so that the dark-mode test can compare the two components value by value.
 */
package com.samsung.android.homemode.ui

import Boards
import Launcher
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import com.samsung.android.homemode.ui.pages.PageContainerLayout
import com.samsung.android.homemode.ui.widget.actionbar.TopActionBarLayout
import app.settings2.DailyBoardSettings
import com.samsung.android.homemode.infra.common.Constant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.Calendar
import java.util.concurrent.TimeUnit
import app.settings.Screens.views

@RunWith(RobolectricTestRunner::class)
class BoardStartTest {
    private fun assertBoardShown(component: String) {
        val window = Launcher.start(component)!!
        // One second of looper time lets the first frames lay out, so that isShown reflects the
        // screen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val shown = views(window.decorView).filter { it.isShown }
        assertTrue(shown.any { it is PageContainerLayout })
        // single() also fails when more than one top bar is shown.
        val bar = shown.single { it is TopActionBarLayout }
        // The clock shows the minute it was started in, which may have just passed.
        val now = Calendar.getInstance()
        // Both minutes are formatted with two digits, so at 10:00 the accepted texts are "00" and
        // "59"; the second one covers a clock drawn just before the minute turned.
        val minutes = listOf(now, (now.clone() as Calendar).apply { add(Calendar.MINUTE, -1) }).map { "%02d".format(it.get(Calendar.MINUTE)) }
        assertTrue(views(bar).any { it is TextView && it.isShown && it.text.toString() in minutes })
    }

    @Test
    fun theBoardActivityShowsThePagesAndTheTopBarClock() {
        assertBoardShown(".ui.activity.main.HomeModeActivity")
    }

    @Test
    fun theScreenSaverShowsTheSameBoard() {
        assertBoardShown(".ui.dream.HomeModeDreamService")
    }

    /** The window's background colour, then the colours of the texts that it shows. */
    private fun colours(component: String): List<Int> {
        // Boards.start puts the window in Boards' list, so the caller's endAll() closes it.
        val window = Boards.start(component)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val texts = views(window.decorView).filter { it.isShown && it is TextView }.map { (it as TextView).currentTextColor }
        // The background has to be a ColorDrawable or the cast throws; the list order follows the
        // view walk, so equal lists mean the same colours in the same places.
        return listOf((window.decorView.background as ColorDrawable).color) + texts
    }

    @Test
    fun withDarkModeAlwaysOnTheScreenSaverIsAsDarkAsTheBoardApp() {
        // Both settings are written before either component starts, so both read dark mode as
        // always on.
        DailyBoardSettings.setNightThemeEnabled(true)
        DailyBoardSettings.setNightThemeActivateType(Constant.DarkMode.Type.ALWAYS)
        val app = colours(".ui.activity.main.HomeModeActivity")
        // The activity is ended before the screen saver starts, so the second list holds only the
        // screen saver's views.
        Boards.endAll()
        // A background luminance below 0.5 is taken to mean dark.
        assertTrue(Color.luminance(app[0]) < 0.5f)
        assertEquals(app, colours(".ui.dream.HomeModeDreamService"))
        Boards.endAll()
    }
}
