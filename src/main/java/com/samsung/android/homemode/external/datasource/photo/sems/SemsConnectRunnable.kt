/*
 * Runnable that either checks whether the sharing service is supported (taskType 0) or, for any
 * other taskType, connects the service's mobile-service session. The connect path runs under a
 * lock on the SemsSharingService class. It builds a session only when none is stored, stores it on
 * the service and asks it to connect. Any exception clears the session and the connecting flag and
 * notifies the waiting listeners.
 */
package com.samsung.android.homemode.external.datasource.photo.sems

import app.settings.CallbackAdapter
import com.caverock.androidsvg.u_2
import com.samsung.android.sdk.mobileservice.SeMobileServiceSessionImpl
import com.samsung.android.sdk.mobileservice.util.SdkLog
import app.log.HomeModeLog

class SemsConnectRunnable(val sharingService: SemsSharingService, val taskType: Int) : Runnable {
    override fun run() {
        when (taskType) {
            0 -> sharingService.isSharingServiceSupported()
            else -> {
                try {
                    // Because the lock is on the class, two connect runnables cannot both see a
                    // null client and build two sessions.
                    synchronized(SemsSharingService::class.java) {
                        var client = sharingService.mobileServiceClient
                        // An existing session is reused. A new one is built for the SocialService
                        // with two callback adapters, codes 8 and 9, bound to the session and the
                        // service.
                        if (client == null) {
                            val builder = u_2(sharingService.context, com.bumptech.glide.g_2(3, sharingService))
                            (builder.source as HashSet<String>).add("SocialService")
                            SdkLog.d("SeMobileServiceSessionFactory", "set YOUR_SEMS_APP_ID in factory")
                            builder.result = "YOUR_SEMS_APP_ID"
                            client = builder.buildSession() as SeMobileServiceSessionImpl
                            client.d = CallbackAdapter(8, client)
                            client.e = CallbackAdapter(9, sharingService)
                        }
                        // The session is stored before connecting, so the catch below can clear it
                        // again if the connect throws.
                        sharingService.mobileServiceClient = client
                        HomeModeLog.logDebug("SemsSharingService", "connectSession : Session connect try")
                        sharingService.mobileServiceClient?.b()
                    }
                } catch (ex: Exception) {
                    HomeModeLog.logError("SemsSharingService", "Session connect failed. : " + ex.message)
                    // Clearing the session makes the next connect build a fresh one instead of
                    // reusing a failed session.
                    sharingService.mobileServiceClient = null
                    // As after a finished connect, the waiting listeners hear of the failure and a
                    // later request may connect again.
                    sharingService.connecting = false
                    sharingService.notifyConnectListeners()
                    return
                }
            }
        }
    }
}
