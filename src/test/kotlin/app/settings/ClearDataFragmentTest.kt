package app.settings

import android.app.AlertDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import com.samsung.android.homemode.ui.dream.HomeModeDreamService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowApplicationPackageManager
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ClearDataFragmentTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun end() = Screens.closeAll()

    private fun button(which: Int) {
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        // The dialog hands the click on through its handler, then the screen waits a moment.
        Screens.idle()
        Screens.idle()
    }

    @Test
    fun theSystemsManageSpaceScreenClearsTheDataOnlyWhenDeleteIsConfirmed() {
        // The system's app-storage screen opens the activity the app names as its manage-space one.
        val manageSpace = app.packageManager.getApplicationInfo(app.packageName, 0).manageSpaceActivityName
        val activity = Screens.open(Intent().setClassName(app, manageSpace))
        val screen = Screens.preferences(activity)
        // What the screen asks the activity manager to clear, its package manager clears.
        val packages = Shadow.extract<ShadowApplicationPackageManager>(activity.packageManager)

        Screens.tap(screen, "clear_data")
        button(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(app.packageName in packages.clearedApplicationUserDataPackages)

        Screens.tap(screen, "clear_data")
        button(DialogInterface.BUTTON_POSITIVE)
        assertTrue(app.packageName in packages.clearedApplicationUserDataPackages)
        assertEquals(
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            app.packageManager.getComponentEnabledSetting(ComponentName(app, HomeModeDreamService::class.java))
        )
    }
}
