/*
 * Gives process-wide entry points around the single SemsSharingService instance: checking whether
 * the social service is usable, registering callbacks that wait for a connection, and sending a
 * shared-item sync request as a raw Binder transaction. isSocialServiceEnabled initializes the
 * instance with the application context before asking whether sharing is supported. The instance's
 * connecting flag links the calls. The first addConnectionResultListener call that finds no
 * connection in progress sets it and starts a SemsConnectRunnable thread with type 1. While it is
 * set, requestSharedItemSync does nothing.
 */
package com.samsung.android.homemode.external.datasource.photo.sems

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.RemoteException
import android.text.TextUtils
import com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException
import com.samsung.android.sdk.mobileservice.util.SdkLog
import app.log.HomeModeLog
import app.settings.MultiCallback
import ipc.share.ShareSyncResultCallbackStub
import shareapi.ShareApiClient
import social.SocialConstants
import social.SocialServiceProxy

object SemsSharingHelper {
    fun isSocialServiceEnabled(context: Context): Boolean {
        // The application context is passed so that the service, which keeps the first context it
        // gets, doesn't hold on to an activity.
        instance.init(context.applicationContext)
        return instance.isSharingServiceSupported()
    }

    /**
     * If the service is already enabled, onSuccess2 is called at once and the listener is not
     * stored. Otherwise the listener waits in the list until notifyConnectListeners reports to it
     * and then clears the list.
     */
    fun addConnectionResultListener(listener: ConnectCallback) {
        if (instance.socialServiceEnabled) {
            HomeModeLog.logDebug("SemsSharingService", "preCheckSocialServiceEnabled : SOCIAL_SERVICE is already enabled.")
            listener.onSuccess2()
            return
        }
        HomeModeLog.logDebug("SemsSharingService", "addConnectionResultListener : $listener")
        instance.connectionListeners.add(listener)
        // Only the first waiting caller starts a connect thread; later callers just join the list.
        if (!instance.connecting) {
            instance.connecting = true
            Thread(SemsConnectRunnable(instance, 1)).start()
        }
    }

    /**
     * Returns silently while a connection is in progress, when sharingApi is null, when the
     * version check fails or when session.g is empty; in none of these cases does the caller get a
     * result.
     */
    fun requestSharedItemSync(spaceId: String) {
        if (instance.connecting) {
            return
        }
        HomeModeLog.logDebug("SemsSharingService", "requestShareItemSync : Sync try : $spaceId")
        val syncClient = instance.sharingApi ?: return
        val callback = MultiCallback(4)
        val shareApiClient = syncClient.dialogMap as ShareApiClient
        shareApiClient.d("requestSharedItemSync : spaceId=[$spaceId] ")
        if (!shareApiClient.isSupportedVersion(1010000000)) {
            return
        }
        val session = shareApiClient.session
        if (TextUtils.isEmpty(session.g)) {
            shareApiClient.d("app id is empty ")
            return
        }
        // This stub is written into the parcel as a binder, so the remote service can report the
        // sync result back through it.
        val resultCallback = ShareSyncResultCallbackStub(shareApiClient, callback, 1)
        val bundle = Bundle()
        bundle.putString("space_id", spaceId)
        bundle.putString("thumbnail_resolution", "hd")
        // no cid is given, so the request without extras is sent
        val cid: String? = null
        try {
            val empty = TextUtils.isEmpty(cid)
            val appId = session.g
            if (!empty) {
                val extras = Bundle()
                extras.putString("extra_cid", cid)
                val proxy = session.f() as SocialServiceProxy
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.social.IMobileServiceSocial")
                    data.writeString(appId)
                    data.writeInt(1)
                    bundle.writeToParcel(data, 0)
                    data.writeInt(1)
                    extras.writeToParcel(data, 0)
                    data.writeStrongBinder(resultCallback)
                    if (!proxy.remote.transact(97, data, reply, 0)) {
                        SocialConstants.TRANSACTION_FALLBACK
                    }
                    reply.readException()
                    reply.readInt()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
                return
            }
            // The parcel follows the usual AIDL layout: the interface token, then the appId
            // string, then 1 to mark a non-null Bundle followed by the Bundle itself, and finally
            // the callback binder. It is sent with transaction code 82.
            val proxy = session.f() as SocialServiceProxy
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            try {
                data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.social.IMobileServiceSocial")
                data.writeString(appId)
                data.writeInt(1)
                bundle.writeToParcel(data, 0)
                data.writeStrongBinder(resultCallback)
                if (!proxy.remote.transact(82, data, reply, 0)) {
                    SocialConstants.TRANSACTION_FALLBACK
                }
                // readException rethrows any exception the remote side wrote into the reply.
                reply.readException()
            } finally {
                // Both parcels go back to the pool in finally, even when transact or readException
                // throws.
                reply.recycle()
                data.recycle()
            }
        } catch (e: RemoteException) {
            // These failures are only logged, and the method returns normally, so callers cannot
            // tell that the request was not sent.
            SdkLog.s(e)
        } catch (e: NullPointerException) {
            SdkLog.s(e)
        } catch (e: NotConnectedException) {
            SdkLog.s(e)
        }
    }
    /**
     * The one service object shared by every caller of this helper.
     */
    val instance = SemsSharingService()
}
