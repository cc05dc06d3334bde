/*
 * Opens a settings screen through its intent action and checks that the toolbar shows the screen's
 * title as a text that is laid out and visible.
 */
package com.samsung.android.homemode.ui.activity.setting

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.settings.Screens
import com.samsung.android.homemode.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseSettingsActivityTest {
    @After
    fun end() = Screens.closeAll()

    @Test
    fun aSettingsScreenShowsItsTitleInTheToolbar() {
        val screen = Screens.open(Intent("com.samsung.android.homemode.settings.DAILY_INFO"))
        val toolbar = screen.requireViewById<Toolbar>(R.id.toolbar)
        // single() fails if no text in the toolbar, or more than one, matches the title.
        val title = Screens.views(toolbar).filterIsInstance<TextView>()
            .single { it.text == screen.getString(R.string.daily_information) }
        // A width above zero shows that the title was laid out and not merely added to the
        // toolbar.
        assertTrue(title.isShown && title.width > 0)
    }
}
