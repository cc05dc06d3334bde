/*
 * Checks PrefRepository's two stores through DailyBoardSettings. Values written under raw file and
 * key names must read back through the typed getters. Unset or unknown values must fall back to
 * defaults. Change listeners must hear keys from both the app store and the system settings.
 * Before each test, the repository gets fresh SharedPrefStore and SystemPrefStore instances built
 * on the application context.
 */
package app.settings2

import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import com.samsung.android.homemode.infra.common.Constant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PrefRepositoryTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Replacing the fields drops any store an earlier test assigned to these shared fields.
        PrefRepository.sharedPref = SharedPrefStore(context)
        PrefRepository.systemPref = SystemPrefStore(context)
    }

    @Test
    fun settingsWrittenThroughTheRepositoryAreReadBackByDailyBoardSettings() {
        PrefRepository.sharedPref.putBoolean("DailyBoardSettingPrefs", "memo_enable", false)
        // putInt takes the value first and then the file and key, unlike putBoolean.
        PrefRepository.sharedPref.putInt(Constant.Slideshow.SlideshowStyle.PICTURE_MOSAIC.index, "DailyBoardSettingPrefs", "home-mode-slide-show-style")
        DailyBoardSettings.setSlideShowPickerType(Constant.Slideshow.PickerType.DLS)
        DailyBoardSettings.setHomeModeMaster(true)

        assertFalse(DailyBoardSettings.isMemoEnabled())
        assertEquals(Constant.Slideshow.SlideshowStyle.PICTURE_MOSAIC, DailyBoardSettings.getSlideShowStyle())
        assertEquals(Constant.Slideshow.PickerType.DLS, DailyBoardSettings.getSlideShowPickerType())
        assertTrue(DailyBoardSettings.isHomeModeEnabled())
    }

    @Test
    fun unsetAndUnknownValuesFallBackAsDocumented() {
        // There are two different fallbacks: an unset type reads as TYPE4, while an unknown index
        // such as 9 reads as TYPE1.
        assertEquals(Constant.Sequentially.Type.TYPE4, DailyBoardSettings.getSequentiallyType())
        PrefRepository.sharedPref.putInt(9, "DailyBoardSettingPrefs", "daily_information_sequentially_type")
        assertEquals(Constant.Sequentially.Type.TYPE1, DailyBoardSettings.getSequentiallyType())
        assertEquals(Constant.DarkMode.eveningStartMillis, DailyBoardSettings.getNightThemeCustomStartTime())
        assertEquals(emptyList<Any>(), DailyBoardSettings.getSlideShowBucketSet())
    }

    @Test
    fun listenersHearAppAndSystemKeysUntilRemoved() {
        val heard = mutableListOf<String>()
        val listener = object : PrefChangeListener {
            override fun onPrefChanged(key: String) {
                heard.add(key)
            }
        }
        PrefRepository.addListener(listener, "memo_enable", "home_mode_master")
        PrefRepository.sharedPref.putBoolean("DailyBoardSettingPrefs", "memo_enable", false)
        // The system key is written through Settings.System directly, not through the repository.
        // It is still heard, so the system store must watch that setting.
        Settings.System.putInt(context.contentResolver, "home_mode_master", 1)
        // Change callbacks arrive through the main looper. They must arrive in write order for the
        // list comparison to pass.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("memo_enable", "home_mode_master"), heard)

        PrefRepository.removeListener(listener)
        PrefRepository.sharedPref.putBoolean("DailyBoardSettingPrefs", "memo_enable", true)
        Settings.System.putInt(context.contentResolver, "home_mode_master", 0)
        ShadowLooper.idleMainLooper()
        // The count stays at two, so after removeListener neither store reports to the listener.
        assertEquals(2, heard.size)
    }
}
