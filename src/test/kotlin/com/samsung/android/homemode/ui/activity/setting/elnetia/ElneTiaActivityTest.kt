/*
 * Opens the album picker the way a user reaches it from the slideshow settings and checks its
 * grid, its limit of ten albums and its permission prompt. Hosts.install gives the test either
 * demo media or no media access. The picker's title counts the albums chosen, and while none is
 * chosen the default album counts as one, so the first tap on that album takes it off. Choices are
 * saved by the done menu item, after which both PhotoRepository and DailyBoardSettings hold them.
 */
package com.samsung.android.homemode.ui.activity.setting.elnetia

import Hosts
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.elnetia.ActionViewHolder
import app.resources.Strings
import app.resources.ViewIds
import app.settings.Screens
import app.settings2.DailyBoardSettings
import com.samsung.android.homemode.external.repository.photo.PhotoRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The album picker, opened from the slideshow settings as the user opens it: the device's albums
 * from the media store and the shared albums from the mobile-service agent.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ElneTiaActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun end() = Screens.closeAll()

    /**
     * Each step runs 100 ms of looper time and then sleeps 20 ms of real time, so that results
     * decoded on other threads can be posted back; ten steps make one second of looper time.
     */
    private fun idle() = repeat(10) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        // The thumbnails are decoded on their own threads.
        Thread.sleep(20)
    }

    private fun openPicker(): Activity {
        // The picker is started from the select-album row of the slideshow settings, not opened
        // directly.
        val settings = Screens.preferences(Screens.open(Intent("com.samsung.android.homemode.settings.SLIDESHOW")))
        Screens.row(settings, "select_album").findViewById<View>(ViewIds.setting_icon_layout)!!.performClick()
        return Screens.openStarted().also { idle() }
    }

    private fun cells(picker: Activity): List<ActionViewHolder> {
        val grid = picker.findViewById<RecyclerView>(ViewIds.recyclerView)!!
        // Only the cells the RecyclerView has attached are returned, so a cell that is not laid
        // out is missing from the list.
        return (0 until grid.childCount).map { grid.getChildViewHolder(grid.getChildAt(it)) as ActionViewHolder }
    }

    /**
     * The title has the form chosen/limit, as in "2/10".
     */
    private fun title(picker: Activity) = (picker as ElneTiaActivity).supportActionBar!!.title.toString()

    @Test
    fun theDevicesAlbumsAndTheSharedAlbumAreOfferedAndThePicksAreSaved() {
        Hosts.install(app, demo = true)
        val picker = openPicker()
        val cells = cells(picker)
        assertEquals(listOf("Home Mode", "Camera album", "Holidays", "Lisbon trip"), cells.map { it.binding.textView.text.toString() })
        // The shared album's subtext counts members, while each device album's subtext counts its
        // pictures.
        assertEquals(listOf("4", "4", "3", "3 members"), cells.map { it.binding.tvSubText.text.toString() })
        // Each album shows its newest picture.
        repeat(50) { if (cells.any { it.binding.ivThumbnail.drawable == null }) idle() }
        assertTrue(cells.all { it.binding.ivThumbnail.drawable != null })

        // While no album is chosen the app's default album is; the user takes it off.
        assertEquals("1/10", title(picker))
        // Tapping the default album takes it off, which leaves 0 chosen; the next two taps choose
        // Holidays and Lisbon trip, giving 2/10.
        cells[0].itemView.performClick()
        cells[2].itemView.performClick()
        cells[3].itemView.performClick()
        assertEquals("2/10", title(picker))
        // The done item saves the choices and closes the picker.
        picker.onOptionsItemSelected(RoboMenuItem(ViewIds.done))

        assertTrue(picker.isFinishing)
        assertEquals(listOf("Holidays", "Lisbon trip"), PhotoRepository.getSelectedAlbumList().map { it.filePath })
        // Kept for the next start of the app.
        assertEquals(listOf("Holidays", "Lisbon trip"), DailyBoardSettings.getSlideShowBucketSet()!!.map { (_, path) -> path })
    }

    @Test
    fun anEleventhAlbumIsRefused() {
        Hosts.install(app, demo = true)
        (1..8).forEach { Hosts.addPicture(app, "Pictures/Trip $it", "trip.jpg", Color.GRAY, 20 + it) }
        val picker = openPicker()
        val cells = cells(picker)
        assertEquals(12, cells.size)
        // The first tap takes off the default album, ticked while no album is chosen.
        cells.forEach { it.itemView.performClick() }
        idle()

        assertEquals("10/10", title(picker))
        // Exactly ten checkboxes are ticked, and the refused twelfth cell is left unticked.
        assertEquals(10, cells.count { it.binding.checkbox.isChecked })
        assertFalse(cells[11].binding.checkbox.isChecked)
        // A checked album can still be taken off.
        cells[1].itemView.performClick()
        assertEquals("9/10", title(picker))
    }

    @Test
    fun withoutMediaAccessThePickerAsksForItAndOffersTheAppsSettings() {
        // Without demo media the picker has no media access and asks for it with a dialog.
        Hosts.install(app, demo = false)
        val picker = Screens.open(Intent("com.samsung.android.homemode.settings.elnetia").setPackage(app.packageName))
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(Strings.runtime_permission_read_media_info), shadowOf(dialog).message.toString())

        // The positive button is expected to send the user to the app's details in the system
        // settings.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val request = shadowOf(picker).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, request.action)
        // For a package URI the scheme-specific part is the package name, so the settings open on
        // this app.
        assertEquals(app.packageName, request.data!!.schemeSpecificPart)
    }
}
