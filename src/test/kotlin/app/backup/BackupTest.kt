/*
 * Checks the settings backup by running every handler in BackupStepRegistry: values are backed up
 * under a temporary folder, overwritten, then restored and read back. The round trip runs once
 * with a password and once without, and a separate test reads one preference map file with the
 * right and with a wrong password.
 */
package app.backup

import android.content.Context
import org.robolectric.RuntimeEnvironment
import app.settings2.DailyBoardSettings
import app.settings2.PrefRepository
import app.settings2.SharedPrefStore
import app.settings2.SystemPrefStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BackupTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Fetched anew on each use, so writes and reads go through the same preferences file that
     * DailyBoardSettings uses.
     */
    private val settings get() = context.getSharedPreferences("DailyBoardSettingPrefs", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        // The repository's stores are pointed at this test's application before any
        // DailyBoardSettings call reads or writes through them.
        PrefRepository.sharedPref = SharedPrefStore(context)
        PrefRepository.systemPref = SystemPrefStore(context)
    }

    private fun backupChangeAndRestore(bnrVer: Int, password: String) {
        val base = folder.newFolder().absolutePath + "/"
        settings.edit().putBoolean("memo_enable", false).putString("select_album_picker_page", "device").commit()
        context.getSharedPreferences("DailyBoardPrefs", Context.MODE_PRIVATE).edit().putInt("homemode_brightness", 70).commit()
        DailyBoardSettings.setHomeModeMaster(true)

        // All handlers write into one folder path ending in "/", and each must return 0.
        for (handler in BackupStepRegistry.handlers) {
            assertEquals(0, handler.backup(context, bnrVer, base, password))
        }

        // Each backed-up value is flipped or cleared, so an assertion after the restore can pass
        // only if the restore wrote that value back.
        settings.edit().clear().putBoolean("memo_enable", true).putString("select_album_picker_page", "shared").commit()
        context.getSharedPreferences("DailyBoardPrefs", Context.MODE_PRIVATE).edit().clear().commit()
        DailyBoardSettings.setHomeModeMaster(false)

        for (handler in BackupStepRegistry.handlers) {
            handler.restore(context, bnrVer, base, password)
        }

        assertFalse(DailyBoardSettings.isMemoEnabled())
        // A device-local key keeps its current value instead of the backed-up one.
        assertEquals("shared", settings.getString("select_album_picker_page", null))
        assertEquals(70, context.getSharedPreferences("DailyBoardPrefs", Context.MODE_PRIVATE).getInt("homemode_brightness", -1))
        assertTrue(DailyBoardSettings.isHomeModeEnabled())
    }

    @Test
    fun settingsBackupRestoresWithAPassword() {
        backupChangeAndRestore(1, "s3cret")
    }

    @Test
    fun settingsBackupRestoresWithoutAPassword() {
        backupChangeAndRestore(0, "")
    }

    @Test
    fun aWrongPasswordReadsNothing() {
        val file = folder.newFile().absolutePath
        // A map written with "right" reads back whole with that password, while "wrong" gives an
        // empty map rather than an error.
        assertEquals(0, writePreferenceMap(mapOf("memo_enable" to false), file, "right", 1))
        assertEquals(mapOf("memo_enable" to false), readPreferenceMap(1, file, "right"))
        assertEquals(emptyMap<String, Any>(), readPreferenceMap(1, file, "wrong"))
    }
}
