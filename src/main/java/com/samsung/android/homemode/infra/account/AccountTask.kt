/*
 * Turns a bind to an account service into a single suspending request that yields a string result.
 * getCountryCodeResult takes the mutex, stores a continuation in pendingContinuation and binds.
 * The connection object, or a failed bind, later calls completeRequest, which resumes that
 * continuation. connection, serviceToken and serviceInterface are shared with
 * SamsungAccountConnection and are reset by unbindService whenever a request ends, fails or is
 * cancelled. getCountryCode and getCountryCodeAsync wrap the request for callback and suspend
 * callers, and both map any exception to "FAIL".
 */
package com.samsung.android.homemode.infra.account

import android.content.Context
import android.content.Intent
import android.os.Parcel
import app.log.HomeModeLog
import sa.SaServiceInterface
import sa.SaServiceProxy
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object AccountTask {
    private const val TAG = "AccountTask"

    private var connection: SamsungAccountConnection? = null
    /**
     * Holds the one request waiting for a result; completeRequest clears it after resuming, so a
     * later completeRequest call finds nothing to resume.
     */
    private var pendingContinuation: Continuation<String>? = null
    /**
     * Held for the whole of getCountryCodeResult, so requests run one after another and never
     * share the fields below at the same time.
     */
    private val mutex = Mutex()

    /**
     * Set by the connection after registration; unbindService needs both this and serviceInterface
     * before it sends the unregister transaction.
     */
    var serviceToken: String? = null
    var serviceInterface: SaServiceInterface? = null

    private val serviceIntent = Intent("com.msc.action.samsungaccount.REQUEST_SERVICE").apply {
        setClassName("com.osp.app.signin", "com.msc.sa.service.RequestService")
    }

    private fun bindService(context: Context) {
        HomeModeLog.logDebug(TAG, "bindService")
        SamsungAccountConnection(context).also {
            val bindResult = context.bindService(
                serviceIntent,
                it,
                Context.BIND_AUTO_CREATE
            )
            HomeModeLog.logInfo(TAG, "bindService result : $bindResult")
            // Stored even when binding fails, so the finally block in getCountryCodeResult still
            // passes it to context.unbindService.
            connection = it
            if (!bindResult) {
                // A failed bind never reaches onServiceConnected, so the request is resumed here.
                // This runs inside suspendCancellableCoroutine after pendingContinuation is set,
                // so the continuation is already in place.
                completeRequest("FAIL")
            }
        }
    }

    /**
     * Resumes the waiting request with code and clears the field; if nothing is pending, the call
     * does nothing.
     */
    fun completeRequest(code: String) {
        pendingContinuation?.resume(code)
        pendingContinuation = null
    }

    fun getCountryCode(context: Context, callback: AccountCallback) {
        // Each call launches on a new IO scope that nothing cancels, and callback is invoked on
        // that IO thread.
        CoroutineScope(Dispatchers.IO).launch {
            HomeModeLog.logInfo(TAG, "launch")

            try {
                callback.onResult(getCountryCodeResult(context))
            } catch (e: Exception) {
                HomeModeLog.logError(TAG, "launch Exception")
                callback.onResult("FAIL")
            }
        }
    }

    suspend fun getCountryCodeAsync(context: Context): String {
        HomeModeLog.logInfo(TAG, "getCountryCodeAsync")
        return try {
            // A cancellation of the caller is also an Exception, so it lands in the catch below
            // and yields "FAIL".
            coroutineScope {
                getCountryCodeResult(context)
            }
        } catch (e: Exception) {
            HomeModeLog.logError(TAG, "getCountryCodeAsync Exception")
            "FAIL"
        }
    }

    /**
     * Suspends until completeRequest runs, while holding the mutex. The finally block unbinds
     * whether a result came back, the bind failed or the coroutine was cancelled.
     */
    private suspend fun getCountryCodeResult(context: Context): String = mutex.withLock {
        try {
            suspendCancellableCoroutine { continuation ->
                pendingContinuation?.resume("CANCEL")
                pendingContinuation = continuation
                // The finally below calls unbindService again, still under the lock. The second
                // call only resets fields, because they are already null.
                continuation.invokeOnCancellation {
                    unbindService(context)
                }
                // Binding comes after the continuation is stored, so a bind that fails at once can
                // already resume it.
                bindService(context)
            }
        } finally {
            unbindService(context)
        }
    }

    /**
     * The unregister transaction goes out while the binder is still bound. Only then is the
     * connection released and every shared field reset for the next request.
     */
    private fun unbindService(context: Context) {
        HomeModeLog.logInfo(TAG, "unbindService ${serviceInterface != null}, ${serviceToken != null}, ${serviceInterface != null}")
        // Unregistering happens only after setup completed; unbinding happens whenever a connection
        // exists. An unregister failure is logged, not thrown, so the unbind below still runs.
        serviceInterface?.let { saService ->
            serviceToken?.let { token ->
                try {
                    val saServiceProxy = saService as SaServiceProxy
                    val data = Parcel.obtain()
                    val reply = Parcel.obtain()
                    try {
                        data.writeInterfaceToken("com.msc.sa.aidl.ISAService")
                        data.writeString(token)
                        saServiceProxy.remote.transact(2, data, reply, 0)
                        reply.readException()
                        reply.readInt()
                    } finally {
                        reply.recycle()
                        data.recycle()
                    }
                } catch (e: Exception) {
                    HomeModeLog.logError(TAG, "unbindService unregisterCallback failed. e=${e.message}")
                }
            }
        }

        connection?.let { connection ->
            context.unbindService(connection)
        }
        connection = null
        serviceToken = null
        serviceInterface = null
    }
}
