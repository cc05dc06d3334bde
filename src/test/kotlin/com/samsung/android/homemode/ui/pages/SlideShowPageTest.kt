package com.samsung.android.homemode.ui.pages

import Boards
import Hosts
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.view.View
import android.view.Window
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.asset.AssetMediaItem
import app.resources.ViewIds
import app.settings.Screens
import app.settings2.PrefRepository
import app.slideshow.mosaic.PictureMosaicViewHolder
import app.slideshow.mosaic.SlideShowPictureMosaicLayout
import app.slideshow.mosaic.SlideShowSingleLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit
import app.settings.Screens.views

/**
 * The slideshow page on the board started as the README's start does, showing the albums picked
 * in the album picker, and the slideshow settings screen changing what it does.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SlideShowPageTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var window: Window

    /**
     * The demo pictures by their colour (Hosts): Camera 1-4, Holidays 5-7, the shared Lisbon trip
     * 8-10; and the default pictures in the app's assets, 11-14.
     */
    private val pictures = mapOf(
        0x1E88E5 to 1, 0x43A047 to 2, 0xFB8C00 to 3, 0x8E24AA to 4, 0x00897B to 5, 0xE53935 to 6,
        0x3949AB to 7, 0xD81B60 to 8, 0x6D4C41 to 9, 0x039BE5 to 10,
        0x1565C0 to 11, 0x2E7D32 to 12, 0xEF6C00 to 13, 0x6A1B9A to 14
    )

    @Before
    fun hosts() {
        Hosts.install(app, demo = true)
        // The board opens on the page it showed last.
        PrefRepository.sharedPref.putString("DailyBoardPrefs", "last_page_index", "slideshow")
    }

    @After
    fun end() {
        Screens.closeAll()
        Boards.endAll()
    }

    private fun idle(seconds: Int) = repeat(seconds * 4) {
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS)
        // The pictures are decoded on their own threads.
        Thread.sleep(20)
    }

    private fun openSettings() = Screens.preferences(Screens.open(Intent("com.samsung.android.homemode.settings.SLIDESHOW")))

    /**
     * Opens the album picker from the slideshow settings, takes off the default album (ticked
     * while none is chosen), ticks the albums [names] and taps Done.
     */
    private fun pick(vararg names: String) {
        val settings = openSettings()
        Screens.row(settings, "select_album").findViewById<View>(ViewIds.setting_icon_layout)!!.performClick()
        val picker = Screens.openStarted()
        idle(1)
        val grid = picker.findViewById<RecyclerView>(ViewIds.recyclerView)!!
        views(grid).filterIsInstance<TextView>().filter { it.text in names || it.text == "Home Mode" }.forEach {
            generateSequence(it as View) { v -> v.parent as? View }.first { v -> v.parent == grid }.performClick()
        }
        picker.onOptionsItemSelected(org.robolectric.fakes.RoboMenuItem(ViewIds.done))
        Screens.closeAll()
    }

    /** Chooses entry [index] of the settings screen's drop-down [key], as the user does. */
    private fun choose(key: String, index: Int) {
        val settings = openSettings()
        Screens.tap(settings, key)
        views(Screens.row(settings, key)).filterIsInstance<Spinner>().single().setSelection(index)
        Screens.idle()
        Screens.closeAll()
    }

    private fun startBoard() {
        window = Boards.start(".ui.activity.main.HomeModeActivity")
        idle(1)
    }

    /** The picture the screen shows (by the colour around its middle), or null during a change. */
    private fun shownPicture(): Int? {
        val root = window.decorView
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        val c = shot.getPixel(200, 120)
        return pictures.entries.firstOrNull { (color, _) ->
            Math.abs(Color.red(c) - Color.red(color)) + Math.abs(Color.green(c) - Color.green(color)) + Math.abs(Color.blue(c) - Color.blue(color)) < 24
        }?.value
    }

    /** The pictures shown one after another during [seconds]. */
    private fun sequence(seconds: Int): List<Int> {
        val shown = ArrayList<Int>()
        repeat(seconds * 2) {
            repeat(2) { ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS) }
            Thread.sleep(20)
            shownPicture()?.let { if (shown.lastOrNull() != it) shown.add(it) }
        }
        return shown
    }

    @Test
    fun thePickedAlbumsPicturesShowOneByOneInTheirOrder() {
        pick("Holidays", "Lisbon trip")
        startBoard()
        assertTrue(views(window.decorView).any { it is SlideShowSingleLayout })
        // Newest first in each album, the albums in the picker's order.
        assertEquals(listOf(7, 6, 5, 10, 9), sequence(26).take(5))
    }

    @Test
    fun withNoAlbumChosenTheDefaultPicturesShowInTurn() {
        startBoard()
        assertEquals(listOf(11, 12, 13, 14), sequence(26).take(4))
    }

    @Test
    fun inMosaicStyleThePickedPicturesFillTheTiles() {
        PrefRepository.sharedPref.putInt(2, "DailyBoardSettingPrefs", "home-mode-slide-show-style")
        pick("Camera album")
        startBoard()
        idle(3)
        val mosaic = views(window.decorView).filterIsInstance<SlideShowPictureMosaicLayout>().single()
        val grid = views(mosaic).filterIsInstance<RecyclerView>().first()
        val tiles = (0 until grid.childCount).mapNotNull {
            ((grid.getChildViewHolder(grid.getChildAt(it)) as PictureMosaicViewHolder).pictureImage.drawable as? BitmapDrawable)?.bitmap
        }
        assertTrue(tiles.size > 4)
        val shown = tiles.map { bitmap -> pictures.entries.minBy { (color, _) -> distance(bitmap.getPixel(2, 2), color) }.value }.toSet()
        assertEquals(setOf(1, 2, 3, 4), shown)
    }

    private fun distance(a: Int, b: Int) =
        Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b))

    @Test
    fun aStyleChosenInTheSettingsRebuildsTheRunningPage() {
        startBoard()
        assertTrue(views(window.decorView).any { it is SlideShowSingleLayout })
        choose("home-mode-slide-show-style", 2)
        assertTrue(views(window.decorView).any { it is SlideShowPictureMosaicLayout })
        assertFalse(views(window.decorView).any { it is SlideShowSingleLayout })
    }

    /** The time from the next picture to the one after it, in the board's time. */
    private fun pictureTime(): Long {
        val appeared = ArrayList<Long>()
        var last = shownPicture()
        while (appeared.size < 2) {
            repeat(2) { ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS) }
            Thread.sleep(20)
            shownPicture()?.let { if (it != last) appeared.add(SystemClock.uptimeMillis()); last = it }
        }
        return appeared[1] - appeared[0]
    }

    @Test
    fun aFasterSpeedShowsEachPictureForAShorterTime() {
        // Zoom and fade zooms each picture for a time that the speed scales.
        PrefRepository.sharedPref.putInt(1, "DailyBoardSettingPrefs", "home-mode-slide-show-style")
        pick("Camera album", "Holidays")
        choose("home-mode-transition-speed", 0)
        startBoard()
        val slow = pictureTime()
        choose("home-mode-transition-speed", 2)
        val fast = pictureTime()
        assertTrue("slow $slow fast $fast", fast < slow - 3000)
    }

    @Test
    fun shuffleShowsThePicturesInAnotherOrder() {
        pick("Camera album", "Holidays", "Lisbon trip")
        choose("home-mode-slide-show-order", 1)
        startBoard()
        val shown = sequence(26).take(5)
        assertEquals(5, shown.size)
        assertNotEquals(listOf(4, 3, 2, 1, 7), shown)
    }

    @Test
    fun theClockAndTheWeatherOverTheSlideshowFollowTheirSwitches() {
        startBoard()
        val clock = window.decorView.findViewById<View>(ViewIds.time_date_layout)!!
        val weather = window.decorView.findViewById<View>(ViewIds.weather_information_layout)!!
        assertTrue(clock.isShown && weather.isShown)

        Screens.tapSwitch(openSettings(), "content_clock")
        assertFalse(clock.isShown)
        assertTrue(weather.isShown)
    }

    @Test
    fun aPictureAskedForAtNoSizeDecodesToNoBitmapInsteadOfFailing() {
        // A mosaic tile of a very wide picture can round to no height.
        val item = AssetMediaItem(File(app.cacheDir, "wide.png").path, 1, 0, 1, 4000, 10)
        assertNull(com.bumptech.glide.d.decodeItemBitmap(app, item, 1, Rect(0, 0, 300, 0)))
    }
}
