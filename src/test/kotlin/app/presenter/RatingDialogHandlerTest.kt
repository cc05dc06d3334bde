/*
 * Starts the board with the rating count already at the due point, so that Back brings up the
 * rating dialog. Each test clicks one of the dialog's three buttons. It then checks what that
 * button stores, and what follows: a store page being started, or the board finishing on the next
 * Back.
 */
package app.presenter

import Boards
import Hosts
import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import app.resources.Strings
import app.settings2.PrefRepository
import com.samsung.android.homemode.ui.activity.main.HomeModeActivity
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Back on the board offers the rating dialog once the app has been entered often enough, and the
 * dialog's answers decide whether and when it is offered again.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RatingDialogHandlerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var board: HomeModeActivity

    private fun prefs() = PrefRepository.sharedPref.getPrefs("DailyBoardPrefs")

    /**
     * Runs the main looper's clock forward by ms, one second by default, so posted work due within
     * that time runs.
     */
    private fun idle(ms: Long = 1000) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    @Before
    fun start() {
        Hosts.install(app, demo = false)
        // The tenth counted entry makes the rating due.
        PrefRepository.sharedPref.putInt(10, "DailyBoardPrefs", "app_entering_count_for_rating_popup")
        board = Boards.start(".ui.activity.main.HomeModeActivity").context as HomeModeActivity
        // Lets the board finish starting before any test presses Back.
        idle()
    }

    @After
    fun end() = Boards.endAll()

    /**
     * Presses Back, lets 100 ms pass and returns the latest alert dialog only while it is showing.
     * Null means no dialog is up, as when Back finished the board instead.
     */
    private fun back(): AlertDialog? {
        board.onBackPressedDispatcher.onBackPressed()
        idle(100)
        return ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }
    }

    @Test
    fun backOffersTheRatingAndLaterPutsItOffForAWeek() {
        val dialog = back()!!
        assertEquals(app.getString(Strings.rating_popup_title), shadowOf(dialog).title)
        // The dialog takes the place of leaving: the board keeps running while it shows.
        assertFalse(board.isFinishing)
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        idle(100)
        assertFalse(dialog.isShowing)
        // The neutral button closes the dialog and stores a positive click time.
        assertTrue(prefs().getLong("later_click_time", -1) > 0)
        // Within the week Back ends the board.
        back()
        assertTrue(board.isFinishing)
    }

    @Test
    fun rateItNowOpensTheStorePageOfTheApp() {
        back()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(100)
        val intent = shadowOf(app).nextStartedActivity
        // The started intent is a details link for the app's own package, addressed to the store
        // app's package, and the rating is then marked done.
        assertEquals("market://details?id=com.samsung.android.homemode", intent.dataString)
        assertEquals("com.android.vending", intent.`package`)
        assertTrue(prefs().getBoolean("is_app_rating_done", false))
    }

    @Test
    fun noThanksNeverOffersItAgain() {
        back()!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle(100)
        // The negative button stores the never-show flag; after that, Back finishes the board
        // without a dialog.
        assertTrue(prefs().getBoolean("is_never_show_app_rating_popup", false))
        back()
        assertTrue(board.isFinishing)
    }
}
