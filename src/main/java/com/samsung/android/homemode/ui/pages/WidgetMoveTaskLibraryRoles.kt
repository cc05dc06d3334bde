package com.samsung.android.homemode.ui.pages

import com.samsung.android.sdk.mobileservice.SeMobileServiceSessionImpl
import com.samsung.android.sdk.mobileservice.util.SdkLog

/**
 * Moved verbatim out of WidgetMoveTask: its mode-1 role, the mobile service SDK's session
 * reconnect, which no app code constructs. Kept out of the build.
 */
internal class WidgetMoveTaskLibraryRoles {

    private var mMode: Int = 0
    private var mSequentiallyPageType3Layout: Any? = null
    private var mDirection: Int = 0
    private var widget: String = ""

    internal constructor(
        direction: Int,
        companionThread: SeMobileServiceSessionImpl?,
        widget: String
    ) {
        mMode = 1
        mSequentiallyPageType3Layout = companionThread
        mDirection = direction
        this.widget = widget
    }

    fun run() {
        when (mMode) {
            else -> {
                val adapter = (mSequentiallyPageType3Layout as SeMobileServiceSessionImpl).connectionListener
                if (adapter != null) {
                    val client = adapter.target as SeMobileServiceSessionImpl
                    // Only direction -1 reconnects. Any other value, or a null connection
                    // listener, does nothing.
                    if (mDirection == -1) {
                        SdkLog.i("SeMobileServiceSession", "reconnect " + SdkLog.getReference(client))
                        // An already connected session is only logged, so connect is never called
                        // on a live session.
                        if (client.isConnected()) {
                            SdkLog.i(
                                "SeMobileServiceSession",
                                "reconnect : already connected" + SdkLog.getReference(client)
                            )
                        } else {
                            client.connect()
                        }
                    }
                }
            }
        }
    }
}
