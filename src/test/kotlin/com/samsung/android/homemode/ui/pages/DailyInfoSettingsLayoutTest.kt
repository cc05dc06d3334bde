/*
 * Tests the daily-information style picker opened from the top action bar. Setup starts the board
 * on style type 1, finds the page and the bar, and opens the picker, so every test begins in
 * SETTING mode. pick clicks a list row by adapter position, and tap presses a shown button and
 * then lets the looper run for two seconds. The tests read the stored style back through
 * ClockTypeSettings and DailyBoardSettings and check the page's mode and front view.
 */
package com.samsung.android.homemode.ui.pages

import Boards
import Hosts
import android.app.Application
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.clock.ClockTypeSettings
import app.settings2.DailyBoardSettings
import com.samsung.android.homemode.R
import com.samsung.android.homemode.infra.common.Constant
import com.samsung.android.homemode.ui.widget.actionbar.TopActionBarLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import app.settings.Screens.views

/**
 * The daily-information page's own style picker, opened from the board's action bar: a style
 * picked and confirmed is stored and shown; a pick left by the back button is dropped.
 */
@RunWith(RobolectricTestRunner::class)
class DailyInfoSettingsLayoutTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var page: DailyInfoPageLayout
    private lateinit var bar: TopActionBarLayout

    @Before
    fun board() {
        Hosts.install(app, demo = false)
        ClockTypeSettings.setClockType(Constant.Sequentially.Type.TYPE1.index)
        val window = Boards.start(".ui.activity.main.HomeModeActivity")
        // Lets the board lay out before the page and the bar are looked up.
        idle()
        page = views(window.decorView).filterIsInstance<DailyInfoPageLayout>().single()
        bar = views(window.decorView).filterIsInstance<TopActionBarLayout>().single()
        openPicker()
    }

    private fun openPicker() {
        // The icon's first child is the view that takes the click.
        bar.binding.dailyInfoTypeIcon.getChildAt(0).performClick()
        idle()
        // Also used for a second opening, so it checks each time that the page has entered SETTING
        // mode.
        assertEquals(PageMode.SETTING, page.mode)
    }

    @After
    fun end() = Boards.endAll()

    /**
     * Twenty rounds of 100 ms give two seconds of looper time.
     */
    private fun idle() = repeat(20) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }

    private fun pick(index: Int) {
        val list = views(page).filterIsInstance<RecyclerView>().single { it.id == R.id.daily_info_type_list_view }
        // Rows are chosen by the same index the style types carry;
        // findViewHolderForAdapterPosition gives null for a row not laid out, which fails here.
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
    }

    private fun tap(id: Int) {
        views(page).single { it.id == id && it.isShown }.performClick()
        idle()
    }

    @Test
    fun aStylePickedAndConfirmedIsStoredAndThePageShowsIt() {
        pick(Constant.Sequentially.Type.TYPE4.index)
        tap(R.id.done_button)
        // The pick is stored only once done is pressed.
        assertEquals(Constant.Sequentially.Type.TYPE4.index, ClockTypeSettings.getSelectedIndex())
        assertEquals(PageMode.CONTENT, page.mode)
        assertTrue(page.frontView is SequentialType4Page && page.frontView!!.isShown)
    }

    @Test
    fun backDropsThePick() {
        pick(Constant.Sequentially.Type.TYPE3.index)
        tap(R.id.back_button)
        // The type-1 style from setup is still the stored one.
        assertEquals(Constant.Sequentially.Type.TYPE1.index, ClockTypeSettings.getSelectedIndex())
        assertEquals(PageMode.CONTENT, page.mode)
        assertTrue(page.frontView is SequentiallyPageType1Layout)
    }

    @Test
    fun theAllOnOneStyleCanBePickedAndLeftForASequentialOne() {
        // The all-on-one style sits in the same list as the sequential styles, under its own
        // index.
        pick(ClockTypeSettings.ALL_ON_ONE_INDEX)
        tap(R.id.done_button)
        assertEquals(Constant.DailyInfo.Type.ALL, DailyBoardSettings.getDailyInformationType())
        assertTrue(page.frontView is AllOnOnePageMonthlyLayout && page.frontView!!.isShown)

        openPicker()
        pick(Constant.Sequentially.Type.TYPE2.index)
        tap(R.id.done_button)
        // Confirming a sequential style moves the daily type from ALL back to SEQUENTIALLY as well
        // as storing the type.
        assertEquals(Constant.DailyInfo.Type.SEQUENTIALLY, DailyBoardSettings.getDailyInformationType())
        assertEquals(Constant.Sequentially.Type.TYPE2, DailyBoardSettings.getSequentiallyType())
        assertTrue(page.frontView is SequentialPageType2Layout && page.frontView!!.isShown)
    }
}
