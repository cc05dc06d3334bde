// Stands in for the vendor Mobile Service SDK's per-app-id session manager (R8 name e_2): it keeps
// the availability flags it was built or updated with.
package com.samsung.android.sdk.mobileservice

class e_2(val appId: String?, var supportStandAlone: Boolean, var agentInstalled: Boolean, var agentEnabled: Boolean) {
    /** Updates the availability flags after an agent package change. */
    fun j(supportStandAlone: Boolean, agentInstalled: Boolean, agentEnabled: Boolean) {
        this.supportStandAlone = supportStandAlone
        this.agentInstalled = agentInstalled
        this.agentEnabled = agentEnabled
    }

    /** The state of the named service for this app id. */
    fun h(serviceName: String): ServiceState = ServiceState(serviceName)

    /** One service's state: c(session) tells whether it is connected for that session. */
    class ServiceState(val name: String) {
        fun c(session: SeMobileServiceSessionImpl): Boolean = session.isConnected()
    }

    companion object {
        /** Managers by app id. */
        @JvmField
        val p = HashMap<Any?, Any?>()
    }
}
