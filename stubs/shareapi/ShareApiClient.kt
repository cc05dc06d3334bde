// Stands in for the vendor Mobile Service SDK's share API client (the app's code names it
// shareapi/social/app.share ShareApiClient). Only the members the app touches. No mobile-service
// agent runs on this device, so no agent version is supported.
package shareapi

import android.util.Log
import com.samsung.android.sdk.mobileservice.SeMobileServiceSessionImpl

class ShareApiClient(val kind: Int, val session: SeMobileServiceSessionImpl, val name: String) {
    constructor(session: SeMobileServiceSessionImpl) : this(0, session, "ShareApi")

    /** Writes an SDK debug log line. */
    fun d(message: String?) {
        Log.d(name, message ?: "")
    }

    fun configure(first: Int, second: Int) {
    }

    /** Whether the agent's client version is at least the given one. */
    fun isSupportedVersion(version: Int): Boolean = false

    /** Whether the agent's SEMS version is at least the given one. */
    fun isSupportedSemsAgentVersion(version: Int): Boolean = false
}
