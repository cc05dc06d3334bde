package com.samsung.android.homemode.ui

import Launcher
import android.view.View
import android.widget.TextView
import com.samsung.android.homemode.ui.pages.PageContainerLayout
import com.samsung.android.homemode.ui.widget.actionbar.TopActionBarLayout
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
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val shown = views(window.decorView).filter { it.isShown }
        assertTrue(shown.any { it is PageContainerLayout })
        val bar = shown.single { it is TopActionBarLayout }
        // The clock shows the minute it was started in, which may have just passed.
        val now = Calendar.getInstance()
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
}
