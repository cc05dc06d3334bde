// Stands in for the vendor Analytics SDK's entry point (the SamsungAnalytics singleton, which the
// app names app.analytics.EventLogger) and its tracker session. No analytics agent runs on this
// device: logs handed to sendLog only go to the Android log.
package app.analytics

import android.content.Context
import android.util.Log

class EventLogger(val context: Context, config: Any?) {
    /** The tracker of this instance, holding the configuration it was made with. */
    var session: Session? = Session(config)

    class Session(val config: Any?)

    /** Sends one log (a map of SDK keys to values); returns 0 for "accepted". */
    fun sendLog(log: Map<*, *>): Int {
        Log.d("SamsungAnalytics", log.toString())
        return 0
    }

    companion object {
        @JvmField
        var instance: EventLogger? = null

        /** The configured instance; the SDK throws when setConfiguration has not run. */
        @JvmStatic
        fun getInstance(): EventLogger =
            instance ?: throw IllegalStateException("Samsung Analytics is not configured")

        @JvmStatic
        fun get(): EventLogger = getInstance()
    }
}
