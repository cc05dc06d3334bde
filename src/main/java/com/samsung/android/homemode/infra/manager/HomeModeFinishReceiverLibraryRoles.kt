package com.samsung.android.homemode.infra.manager

import android.content.Context
import android.content.Intent
import analytics.BrightnessHandler
import app.log.HomeModeLog
import com.samsung.android.homemode.external.datasource.photo.sems.SemsSharingService
import com.samsung.android.sdk.mobileservice.util.SdkLog

/**
 * Kind 4 that R8 merged into [HomeModeFinishReceiver]: the vendor Mobile Service SDK session's own
 * package receiver (agent or sign-in package added or changed), with the SDK's listener callback
 * inlined. Only the SDK's session registers it and no app code builds a kind 4 receiver, so it is
 * kept here, out of the build.
 */
class HomeModeFinishReceiverLibraryRoles(val kind: Int, val target: Any) {
    fun onReceive(context: Context, intent: Intent?) {
        when (kind) {
            4 -> {
                // This kind requires a non-null intent. A null one throws here.
                SdkLog.i("SeMobileServiceSession", "onReceive - receive " + intent!!.action)
                val data = intent.data
                if (data != null) {
                    // For a package: URI the scheme-specific part is the package name.
                    val pkg = data.schemeSpecificPart
                    val session = target as com.samsung.android.sdk.mobileservice.SeMobileServiceSessionImpl
                    if ("android.intent.action.PACKAGE_ADDED" == intent.action) {
                        // The sign-in package only counts while session.i is already set. The
                        // mobile service package always counts.
                        if ("com.samsung.android.mobileservice" == pkg || session.i && "com.osp.app.signin" == pkg) {
                            SdkLog.i(
                                "SeMobileServiceSession",
                                "handlePackageAdded - package is $pkg"
                            )

                            val listener = session.e
                            if (listener != null) {
                                val service = listener.service as SemsSharingService
                                HomeModeLog.logDebug("SemsSharingService", "connectSession : onAgentUpdated")
                                // These are cleared first, so the service reports not ready until
                                // a new session is connected.
                                service.sessionClient = null
                                service.sessionService = null
                                service.sessionHandler = null
                                service.sessionReady = false
                                val connectedSession = service.session
                                if (connectedSession != null) {
                                    SdkLog.i(
                                        "SeMobileServiceSession",
                                        "disconnect " + SdkLog.getReference(connectedSession)
                                    )
                                    // unregisterReceiver throws if the receiver isn't registered.
                                    // The catch lets the disconnect go on, and c is nulled only
                                    // when unregistering succeeded.
                                    try {
                                        if (connectedSession.c != null) {
                                            SdkLog.i("SeMobileServiceSession", "unregisterReceiver Receiver")
                                            connectedSession.a_3.unregisterReceiver(connectedSession.c)
                                            connectedSession.c = null
                                        }
                                    } catch (e: Exception) {
                                        SdkLog.i(
                                            "SeMobileServiceSession",
                                            "receiver is not registered. " + SdkLog.getReference(connectedSession)
                                        )
                                    }
                                    connectedSession.j = null
                                    connectedSession.d()
                                    SdkLog.i(
                                        "SeMobileServiceSession",
                                        "disconnect done " + SdkLog.getReference(connectedSession)
                                    )
                                    connectedSession.b()
                                }
                            }
                            // Installed and enabled state are re-read only when the mobile service
                            // package itself was added.
                            if ("com.samsung.android.mobileservice" == pkg) {
                                session.k = BrightnessHandler.isMobileServiceInstalled(session.a_3)
                                session.l = BrightnessHandler.isMobileServiceEnabled(session.a_3)
                            }
                            session.i = com.samsung.context.sdk.samsunganalytics.internal.sender.SenderUtils.supportsStandAlone(context)
                            session.h.j(session.i, session.k, session.l)
                        }
                    } else if ("android.intent.action.PACKAGE_CHANGED" == intent.action) {
                        if ("com.samsung.android.mobileservice" == pkg) {
                            SdkLog.i(
                                "SeMobileServiceSession",
                                "handlePackageChanged - package is $pkg"
                            )
                            val l = BrightnessHandler.isMobileServiceEnabled(session.a_3)
                            // session.h.j is called only when the enabled state actually changed,
                            // so repeated PACKAGE_CHANGED broadcasts with no change are dropped.
                            if (l != session.l) {
                                session.l = l
                                session.h.j(session.i, session.k, l)
                            }
                        }
                    }
                }
            }
        }
    }
}
