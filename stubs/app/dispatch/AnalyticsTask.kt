// Stands in for the vendor Analytics SDK's setting-preference registration task (the app names it
// app.dispatch.AnalyticsTask; kind 1 registers the preference sets whose values the SDK reports as
// setting status). No analytics agent runs on this device: the sets only go to the Android log.
package app.dispatch

import android.util.Log
import app.analytics.EventLogger

class AnalyticsTask(
    val session: EventLogger.Session,
    val prefs: Map<String, Set<String>>,
    val kind: Int
) : Runnable {
    override fun run() {
        Log.d("SamsungAnalytics", "registerSettingPref $prefs")
    }
}
