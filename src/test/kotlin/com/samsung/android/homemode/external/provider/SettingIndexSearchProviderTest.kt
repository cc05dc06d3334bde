/*
 * Queries the settings-search content provider as the system settings' search would. Each
 * indexable XML row must name an activity that opens with a non-empty preference screen, and the
 * rows must come in a fixed order. The non-indexable keys and the secGetAvailability answers must
 * match a device that has an accelerometer and a compass. The FeatureFlags cache is cleared around
 * each test so the features set here are read afresh.
 */
package com.samsung.android.homemode.external.provider

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.SearchIndexablesContract
import app.settings.Screens
import com.samsung.android.homemode.infra.utils.FeatureFlags
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingIndexSearchProviderTest {
    private val app = RuntimeEnvironment.getApplication()
    private val authority = "content://com.samsung.android.homemode.settings.search"

    @Before
    fun tabletWithTheAngleSensors() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, true)
        // The cache is cleared after the features are set, so answers cached by another test
        // cannot hide them.
        FeatureFlags.featureCache.clear()
    }

    @After
    fun end() {
        Screens.closeAll()
        FeatureFlags.featureCache.clear()
    }

    @Test
    fun theSettingsSearchFindsEachScreenAndItsIntentOpensIt() {
        val rows = app.contentResolver.query(Uri.parse("$authority/settings/indexables_xml_res"), null, null, null, null)!!
        val opened = ArrayList<String>()
        while (rows.moveToNext()) {
            // The system settings' search opens a result as its row says: action, package, class.
            val intent = Intent(rows.getString(SearchIndexablesContract.COLUMN_INDEX_XML_RES_INTENT_ACTION))
                .setClassName(
                    rows.getString(SearchIndexablesContract.COLUMN_INDEX_XML_RES_INTENT_TARGET_PACKAGE),
                    rows.getString(SearchIndexablesContract.COLUMN_INDEX_XML_RES_INTENT_TARGET_CLASS)
                )
            val screen = Screens.open(intent)
            // Screens.open resolves the intent through the package manager, so this checks that
            // the row's action leads to the class the row names.
            assertEquals(intent.component!!.className, screen.javaClass.name)
            assertTrue(Screens.preferences(screen).preferenceScreen.preferenceCount > 0)
            opened.add(screen.javaClass.simpleName)
        }
        // Exactly these six screens, in this order: a missing, extra or reordered row fails.
        assertEquals(
            listOf("HomeModeSettingsActivity", "SettingsSlideshowActivity", "SettingsDailyInfoActivity",
                "SettingsDarkModeActivity", "AutoStartWhenChargeActivity", "DockAngleActivity"),
            opened
        )
    }

    @Test
    fun aKeyIsAvailableToTheSearchUnlessItIsListedAsNotIndexable() {
        val hidden = app.contentResolver.query(Uri.parse("$authority/settings/non_indexables_key"), null, null, null, null)!!
        // The sequence ends at the first null, which reading past the last row yields, so column 0
        // of every row is collected.
        val keys = generateSequence { if (hidden.moveToNext()) hidden.getString(0) else null }.toList()
        // A tablet with the angle sensors hides the pogo and no-sensor auto-start rows.
        assertTrue(keys.containsAll(listOf("auto_start_with_options", "auto_start_when_charging_no_sensor")))
        assertTrue("auto_start_dock_angle" !in keys)

        fun availability(key: String) = app.contentResolver.call(
            Uri.parse(authority), "secGetAvailability", null, Bundle().apply { putString("preference_key", key) }
        )!!.getInt("availability")
        // A key listed as not indexable answers 0, and an available key answers 1.
        assertEquals(0, availability("auto_start_with_options"))
        assertEquals(1, availability("dark_mode_enable"))
    }
}
