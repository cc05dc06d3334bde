/*
 * Checks that a clock style picked on the daily-info settings screen reaches a board that is
 * already running. The board and the settings screen are both opened through Screens by their
 * intent actions. The style list is the RecyclerView of the ClockTypePreference. After a tap on
 * the third style, the test checks both the stored index and the page that the board's
 * DailyInfoPageLayout shows in front.
 */
package app.settings

import android.content.Intent
import app.clock.ClockTypeSettings
import com.samsung.android.homemode.R
import com.samsung.android.homemode.infra.common.Constant
import com.samsung.android.homemode.ui.fragment.preference.ClockTypePreference
import com.samsung.android.homemode.ui.pages.DailyInfoPageLayout
import com.samsung.android.homemode.ui.pages.SequentialType3Page
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DailyInfoPreferenceFragmentTest {
    @After
    fun end() = Screens.closeAll()

    @Test
    fun aClockTypeChosenInTheSettingsIsShownByTheRunningBoard() {
        Hosts.install(RuntimeEnvironment.getApplication(), demo = false)
        // Starting from TYPE1 means that finding TYPE3 at the end can only come from the tap
        // below.
        ClockTypeSettings.setClockType(Constant.Sequentially.Type.TYPE1.index)
        val board = Screens.open(Intent("com.samsung.android.homemode.main"))
        val screen = Screens.preferences(Screens.open(Intent("com.samsung.android.homemode.settings.DAILY_INFO")))

        val types = screen.findPreference<ClockTypePreference>("daily_information_clock_type")!!.clockTypeList
        // Each of the five styles shows its picture, as large as the first style's.
        val pictures = Screens.views(types).filter { it.id == R.id.clock_type_image_view }.map { it.width to it.height }
        assertEquals(5, pictures.size)
        // The first width must be above 1, so a list whose pictures were never laid out (all 0 by
        // 0) cannot pass just because every size equals the first.
        assertTrue(pictures[0].first > 1 && pictures.all { it == pictures[0] })
        // The holder is looked up by the adapter position equal to TYPE3's index, so the list must
        // be ordered by type index.
        types.findViewHolderForAdapterPosition(Constant.Sequentially.Type.TYPE3.index)!!.itemView.performClick()
        Screens.idle()

        assertEquals(Constant.Sequentially.Type.TYPE3.index, ClockTypeSettings.getSelectedIndex())
        // single() also fails when the board shows no daily-info page, or more than one.
        val page = Screens.views(board.window.decorView).filterIsInstance<DailyInfoPageLayout>().single()
        assertTrue(page.frontView is SequentialType3Page)
    }
}
