/*
 * Robolectric tests that start the home-mode activity with a music session from Hosts, then check
 * what the top bar and the music page show and what their buttons do. Each test installs the hosts
 * and starts the board. It then idles the main looper in 100 ms frames so layout and animations
 * settle, and searches only the views that are shown. The @After hook ends every board and
 * releases the music repository singleton, so no track carries into the next test. Tests reach the
 * page by clicking the top bar's music touch area.
 */
package com.samsung.android.homemode.ui.pages

import Hosts
import Boards
import android.media.session.PlaybackState
import android.view.View
import android.widget.TextView
import app.resources.ViewIds
import com.samsung.android.homemode.external.repository.music.MusicRepository
import com.samsung.android.homemode.ui.widget.actionbar.TopActionBarIcon
import com.sec.android.app.music.MusicPlayer
import homemode.ui.music.MusicPlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import app.settings.Screens.views

@RunWith(RobolectricTestRunner::class)
class MusicPlayerPageTest {
    /**
     * The Robolectric application, which Hosts installs into and whose shadow records the
     * activities the board starts.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set by startBoard, or directly in the no-session test, before any helper reads it; shown()
     * and texts() throw while it is unset.
     */
    private lateinit var root: View

    /**
     * Only views visible through their whole parent chain count, so hidden bar rows and closed
     * pages never match a lookup.
     */
    private fun shown() = views(root).filter { it.isShown }

    /** The board runs on for [seconds], a frame at a time as Start runs it (so that animations play). */
    private fun idle(seconds: Int) = repeat(seconds * 10) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }

    /**
     * Texts as plain strings, so assertions compare by value; the bar's track row, for example,
     * yields "First Song - Ann".
     */
    private fun texts() = shown().filterIsInstance<TextView>().map { it.text.toString() }

    /** The board with the player playing [tracks]; the top bar's button row has hidden again. */
    private fun startBoard(play: Boolean = true): MusicPlayer {
        Hosts.install(app, demo = false)
        // Each track is an id, title, artist and length in ms: 200_000 ms is 3 min 20 s, shown as
        // 03:20, and 100_000 ms is shown as 01:40.
        val player = Hosts.playMusic(app, listOf(
            MusicPlayer.Track("a", "First Song", "Ann", 200_000L),
            MusicPlayer.Track("b", "Second Song", "Bob", 100_000L),
        ), play)
        root = Boards.start(".ui.activity.main.HomeModeActivity").decorView
        // 60 looper steps of 100 ms, enough for the button row to hide and the track text to take
        // its place.
        idle(6)
        return player
    }

    /** The board ends, and the music repository, which outlives it, drops its track as at the app's end. */
    @After
    fun end() {
        Boards.endAll()
        // The repository is released after the boards end, so a track set in one test is gone when
        // the next installs its hosts.
        MusicRepository.getInstance().release()
    }

    private fun openMusicBoard() {
        // single throws when the touch area is missing, so this step also fails if the bar shows
        // no track.
        shown().single { it.id == ViewIds.music_touch_area }.performClick()
        idle(2)
    }

    @Test
    fun thePlayingTrackShowsInTheTopBarAndOnTheMusicPage() {
        startBoard()
        assertTrue("First Song - Ann" in texts())
        openMusicBoard()
        assertTrue(shown().any { it is MusicPlayerPage })
        // "03:20" is the first track's 200_000 ms length formatted as minutes and seconds.
        assertTrue(texts().containsAll(listOf("First Song", "Ann", "Music", "03:20")))
    }

    @Test
    fun pauseAndNextOnThePageControlTheSessionAndThePageFollows() {
        val player = startBoard()
        openMusicBoard()
        val page = shown().filterIsInstance<MusicPlayerView>().single()
        page.views.pause.performClick()
        idle(1)
        // The page's pause button acts on the player's session, whose state becomes paused.
        assertEquals(PlaybackState.STATE_PAUSED, player.state)
        // The page swaps its controls: play shows and pause hides.
        assertTrue(page.views.play.isShown && !page.views.pause.isShown)
        // The page is looked up again rather than reusing page, so the check does not depend on
        // the earlier reference still being the shown view.
        shown().filterIsInstance<MusicPlayerView>().single().views.next.performClick()
        idle(2)
        assertEquals("Second Song", player.track!!.title)
        // "01:40" is the second track's 100_000 ms length; the first title must be gone from every
        // shown text.
        assertTrue(texts().containsAll(listOf("Second Song", "Bob", "01:40")))
        assertTrue("First Song" !in texts())
    }

    @Test
    fun withNoSessionTheTopBarShowsNoTrackAndItsMusicButtonOffersThePlayers() {
        // No playMusic call here, so the board starts with no session and no track.
        Hosts.install(app, demo = false)
        root = Boards.start(".ui.activity.main.HomeModeActivity").decorView
        idle(1)
        // Without a track, neither the touch area nor the controller layout is shown.
        assertTrue(shown().none { it.id == ViewIds.music_touch_area || it.id == ViewIds.music_controller_layout })
        // A tap lands on the icon's inner frame, which holds the click listener.
        shown().filterIsInstance<TopActionBarIcon>().single { it.id == ViewIds.music_icon }.getChildAt(0).performClick()
        idle(1)
        // With no session the tap opens no music page; a picker dialog comes up instead.
        assertTrue(shown().none { it is MusicPlayerPage })
        // The picker lists the music player; picking it starts the player.
        val picker = ShadowAlertDialog.getLatestAlertDialog()
        // The row is found by its app_name label, and its parent is clicked because the label's
        // container takes the tap.
        views(picker.window!!.decorView).filterIsInstance<TextView>().single { it.text == "Music" && it.id == ViewIds.app_name }
            .let { it.parent as View }.performClick()
        idle(1)
        // Picking the row starts an activity in the player's package; the picker has closed by
        // then.
        assertEquals(MusicPlayer.PACKAGE, shadowOf(app).nextStartedActivity.`package`)
        assertTrue(!picker.isShowing)
    }
}
