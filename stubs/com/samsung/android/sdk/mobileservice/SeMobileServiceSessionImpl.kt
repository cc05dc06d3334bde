// Stands in for the vendor Mobile Service SDK's session (SeMobileServiceSessionImpl; the app's code
// also names it mobileservice.g_2). Only the members the app touches, under the names it uses.
// No mobile-service agent runs on this device, so the session never connects.
package com.samsung.android.sdk.mobileservice

import android.content.BroadcastReceiver
import android.content.Context
import android.os.Handler
import com.samsung.android.sdk.mobileservice.util.SdkLog
import java.util.concurrent.ExecutorService

class SeMobileServiceSessionImpl {
    /** Application context. */
    lateinit var a_3: Context
    /** Requested service names. */
    var b: HashSet<Any?> = HashSet()
    /** Package-change receiver while registered. */
    var c: BroadcastReceiver? = null
    /** Connection listener. */
    var d: Any? = null
    /** Service listener. */
    var e: Any? = null
    /** Connection result callback given to the session builder. */
    var f: Any? = null
    /** App id. */
    var g: String? = null
    /** Manager shared per app id. */
    lateinit var h: e_2
    /** Sign-in app supports stand-alone use. */
    var i = false
    /** Bound agent service, null while disconnected. */
    var j: Any? = null
    /** Agent installed. */
    var k = false
    /** Agent enabled. */
    var l = false
    var m: ExecutorService? = null
    var n: Handler? = null

    /** connect: there is no agent to bind, so the session stays disconnected. */
    fun b() {
        SdkLog.i("SeMobileServiceSession", "connect : agent not available " + SdkLog.getReference(this))
    }

    /** disconnect. */
    fun d() {
        j = null
    }

    /** The social service of the bound agent; null while disconnected. */
    fun f(): Any? = j

    fun isConnected(): Boolean = j != null

    /** Whether the agent supports the named API; there is no agent here. */
    fun i(apiName: String): Boolean = false

    /** Version of the mobile-service agent (b); 0 as no agent is installed. */
    fun g(): AgentVersion = AgentVersion(0)

    class AgentVersion(@JvmField val b: Int)
}
