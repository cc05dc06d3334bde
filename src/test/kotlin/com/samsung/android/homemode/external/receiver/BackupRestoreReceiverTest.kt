package com.samsung.android.homemode.external.receiver

import Hosts
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import app.settings2.DailyBoardSettings
import com.android.externalstorage.ExternalStorageProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BackupRestoreReceiverTest {
    private val app = RuntimeEnvironment.getApplication()
    private val folder = "SmartSwitch/DailyBoard"

    /** A place in the shared storage, as the device-transfer app names it to this app. */
    private fun document(path: String): Uri = DocumentsContract.buildDocumentUri(ExternalStorageProvider.AUTHORITY, "primary:$path")

    /** The device-transfer app asks for a backup or a restore at [uris] and gets the answer. */
    private fun request(kind: String, uris: List<Uri>): Intent {
        app.sendBroadcast(
            Intent("com.samsung.android.intent.action.REQUEST_${kind}_DAILY_BOARD")
                .putExtra("SESSION_KEY", "s3cret").putExtra("SECURITY_LEVEL", 1).putExtra("SOURCE", "transfer")
                .putStringArrayListExtra("SAVE_PATH_URIS", ArrayList(uris.map { it.toString() }))
        )
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            shadowOf(app).broadcastIntents.toList().lastOrNull { it.action == "com.samsung.android.intent.action.RESPONSE_${kind}_DAILY_BOARD" }?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("No answer to the $kind request")
    }

    @Before
    fun setUp() {
        Hosts.install(app, false)
        // The device-transfer app holds the permission that the receiver asks of its senders.
        shadowOf(app).grantPermissions("com.wssnps.permission.COM_WSSNPS")
        File(Environment.getExternalStorageDirectory(), folder).mkdirs()
    }

    @Test
    fun aBackupWrittenToTheGivenPlaceRestoresTheSettingsItSaved() = backUpWithTheMemoOffAndRestore(folder)

    @Test
    fun aBackupInAFolderWhoseNameHoldsParenthesesRestoresTheSettingsItSaved() {
        // The name the storage gives a second "DailyBoard" folder.
        File(Environment.getExternalStorageDirectory(), "SmartSwitch/DailyBoard (1)").mkdirs()
        backUpWithTheMemoOffAndRestore("SmartSwitch/DailyBoard (1)")
    }

    /** Backs up to [folder] with the memo off, turns the memo on and restores from [folder]. */
    private fun backUpWithTheMemoOffAndRestore(folder: String) {
        DailyBoardSettings.setMemoEnabled(false)
        assertEquals(0, request("BACKUP", listOf(document(folder))).getIntExtra("RESULT", -1))
        val saved = File(Environment.getExternalStorageDirectory(), "$folder/tmp").listFiles()!!.map { document("$folder/tmp/${it.name}") }
        assertTrue(saved.isNotEmpty())
        DailyBoardSettings.setMemoEnabled(true)
        assertEquals(0, request("RESTORE", listOf(document(folder)) + saved).getIntExtra("RESULT", -1))
        assertFalse(DailyBoardSettings.isMemoEnabled())
    }
}
