/*
 * Handles the account service binding started by AccountTask. On connect it checks for an account
 * of the signin type, registers a callback binder and stores the returned token. It then sends a
 * request for additional data under the key "cc", and finally publishes the proxy through
 * AccountTask.serviceInterface. Every early exit or failed transaction resumes the pending request
 * with "NONE". The success path returns without completing the request, so it stays suspended
 * until completeRequest is called.
 */
package com.samsung.android.homemode.infra.account

import android.accounts.AccountManager
import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import app.log.HomeModeLog
import sa.SaServiceInterface
import sa.SaServiceProxy

class SamsungAccountConnection(private val context: Context) : ServiceConnection {
    override fun onServiceConnected(className: ComponentName, service: IBinder?) {
        HomeModeLog.logInfo(TAG, "onServiceConnected")
        if (service == null) {
            AccountTask.completeRequest("NONE")
            return
        }
        // With no account of this type there is nothing to ask, so the request ends before any
        // transaction is sent.
        val accounts = AccountManager.get(context).getAccountsByType("com.osp.app.signin")
        if (accounts.isEmpty()) {
            AccountTask.completeRequest("NONE")
            return
        }

        val packageName = context.packageName
        val callbackStub = SaCallbackStub()
        // attachInterface makes queryLocalInterface on this stub return the stub itself under the
        // callback descriptor.
        callbackStub.attachInterface(callbackStub, "com.msc.sa.aidl.ISACallback")

        // Use the local interface if the binder lives in this process, otherwise wrap it in a proxy
        val localInterface = service.queryLocalInterface("com.msc.sa.aidl.ISAService")
        val saService: SaServiceInterface = if (localInterface != null && localInterface is SaServiceInterface) {
            localInterface
        } else {
            SaServiceProxy().also { it.remote = service }
        }
        val proxy = saService as SaServiceProxy

        // Register the callback; the service answers with the token used by later calls
        val registerData = Parcel.obtain()
        val registerReply = Parcel.obtain()
        // The reply is read in order: first any remote exception, then the token string. A failure
        // returns before serviceToken is set, so unbindService skips unregistering.
        val token = try {
            registerData.writeInterfaceToken("com.msc.sa.aidl.ISAService")
            registerData.writeString("YOUR_CLIENT_ID")
            registerData.writeString("")
            registerData.writeString(packageName)
            registerData.writeStrongBinder(callbackStub)
            proxy.remote.transact(1, registerData, registerReply, 0)
            registerReply.readException()
            registerReply.readString()
        } catch (e: Exception) {
            HomeModeLog.logInfo(TAG, "register failed : $e")
            AccountTask.completeRequest("NONE")
            return
        } finally {
            registerReply.recycle()
            registerData.recycle()
        }
        // readString can return null here, and unbindService then skips unregistering as well.
        AccountTask.serviceToken = token

        // Request additional account data, delivered through the registered callback
        val requestId = proxy.hashCode()
        val registeredToken = AccountTask.serviceToken
        val bundle = Bundle()
        bundle.putStringArray("additional", arrayOf("cc"))
        val actionData = Parcel.obtain()
        val actionReply = Parcel.obtain()
        try {
            actionData.writeInterfaceToken("com.msc.sa.aidl.ISAService")
            actionData.writeInt(requestId)
            actionData.writeString(registeredToken)
            // Written before the bundle as the non-null marker that AIDL parcels put ahead of a
            // parcelable argument.
            actionData.writeInt(1)
            bundle.writeToParcel(actionData, 0)
            proxy.remote.transact(3, actionData, actionReply, 0)
            actionReply.readException()
            actionReply.readInt()
        } catch (e: Exception) {
            HomeModeLog.logInfo(TAG, "request failed : $e")
            AccountTask.completeRequest("NONE")
            return
        } finally {
            actionReply.recycle()
            actionData.recycle()
        }
        // Published last, so unbindService sends the unregister transaction only after both
        // transactions above have succeeded.
        AccountTask.serviceInterface = proxy
    }

    override fun onServiceDisconnected(componentName: ComponentName) {
        HomeModeLog.logInfo(TAG, "onServiceDisconnected : ${AccountTask.serviceInterface != null}")
        // Only the interface is cleared; serviceToken and the pending request remain, and
        // unbindService later skips unregistering because the interface is gone.
        AccountTask.serviceInterface = null
    }

    companion object {
        private const val TAG = "AccountTask"
    }
}
