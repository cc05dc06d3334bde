/*
 * Opens the About screen and checks its update check and its two legal buttons. The update test
 * publishes a version one higher than the installed one to UpdateCheckServer, then switches the
 * active network between no transports and Wi-Fi. It checks the retry path offline, the
 * new-version state once online and the store link the update button starts. Screens.closeAll and
 * UpdateCheckServer.clear run after each test, so no screen and no published version carries over.
 */
package com.samsung.android.homemode.ui.activity.setting

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import app.settings.Screens
import com.samsung.android.homemode.R
import com.samsung.android.homemode.settings.aboutpage.OpenSourceLicenseActivity
import com.samsung.android.homemode.settings.aboutpage.TermsAndConditionsActivity
import com.sec.android.app.samsungapps.UpdateCheckServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.net.URLDecoder

@RunWith(RobolectricTestRunner::class)
class AboutHomeModeActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun end() {
        Screens.closeAll()
        UpdateCheckServer.clear()
    }

    /** The active network now uses [transports] (none: the tablet is offline). */
    private fun network(vararg transports: Int) {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        // A fresh capabilities object each time, so the transports of an earlier call do not
        // remain.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        transports.forEach { shadowOf(capabilities).addTransportType(it) }
        // The capabilities are set on whatever network is currently active, so the About screen
        // sees the change on its next check.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    private fun openAbout() = Screens.open(Intent("com.samsung.android.homemode.settings.aboutpage"))

    @Test
    fun aFailedUpdateCheckIsRetriedOnceOnlineAndANewVersionOpensTheStore() {
        val installed = app.packageManager.getPackageInfo(app.packageName, 0)
        // Publishing installed + 1 ensures that a successful check finds a newer version, for
        // example 1001 when 1000 is installed.
        UpdateCheckServer.publish(app.packageName, installed.longVersionCode + 1)
        // Starting offline makes the first check, run as the screen opens, fail.
        network()
        val about = openAbout()
        val button = about.requireViewById<Button>(R.id.update_button)
        // Waits until the retry label appears, which marks the end of the failed first check.
        Screens.idleUntil { Screens.texts(about).contains(app.getString(R.string.retry_button)) }
        assertTrue(Screens.texts(about).containsAll(listOf(
            app.getString(R.string.version_name, installed.versionName),
            app.getString(R.string.unable_to_check_for_updates),
            app.getString(R.string.retry_button)
        )))

        button.performClick()
        // While still offline, the retry produces the no-network error.
        Screens.idleUntil { Screens.texts(about).contains(app.getString(R.string.no_network_connection_error)) }
        // The retry stays offline: a snackbar says so.
        assertTrue(Screens.views(about.window.decorView).filterIsInstance<TextView>()
            .any { it.text.toString() == app.getString(R.string.no_network_connection_error) })
        // After a failed retry the screen still says it cannot check.
        assertTrue(Screens.texts(about).contains(app.getString(R.string.unable_to_check_for_updates)))

        network(NetworkCapabilities.TRANSPORT_WIFI)
        button.performClick()
        Screens.idleUntil { Screens.texts(about).contains(app.getString(R.string.new_version_is_available)) }
        assertTrue(Screens.texts(about).contains(app.getString(R.string.new_version_is_available)))
        // The same button now reads as the update action, so the next click opens the store.
        assertEquals(app.getString(R.string.update), button.text.toString())
        assertTrue(com.bumptech.glide.c.isBadgeShown())

        button.performClick()
        // The started intent's data is the store's product-detail URI for this package name.
        assertEquals(Uri.parse("samsungapps://ProductDetail/" + app.packageName), Screens.started()!!.data)
    }

    @Test
    fun theLegalButtonsOpenTheTermsAndTheOpenSourceLicences() {
        network(NetworkCapabilities.TRANSPORT_WIFI)
        val about = openAbout()

        about.requireViewById<Button>(R.id.terms_and_conditions_button).performClick()
        // openStarted opens the screen that the click started, so its views can be read.
        val terms = Screens.openStarted()
        assertTrue(terms is TermsAndConditionsActivity)
        assertTrue(Screens.texts(terms).contains(app.getString(R.string.terms_and_conditions)))

        about.requireViewById<Button>(R.id.open_source_button).performClick()
        val licences = Screens.openStarted()
        assertTrue(licences is OpenSourceLicenseActivity)
        // single() requires exactly one WebView on the licence screen, and the data it last loaded
        // is what is checked.
        val page = shadowOf(Screens.views(licences.window.decorView).filterIsInstance<WebView>().single()).lastLoadData
        // The loaded data is URL-encoded, so it is decoded before the licence text is searched.
        assertTrue(URLDecoder.decode(page.data, "utf-8").contains("Apache License"))
    }
}
