/*
 * Tracks whether the companion service can be reached and reports the state and service version to
 * one BrateLorRepositoryCallback. connect() moves connectionState from idle or error to
 * connecting, then runs a service-check chain with timeout and retry whose outcome goes to
 * ConnectResultCallback. disconnect() cancels that work and notifies the listener with the current
 * state. Package events from the status listener either schedule a reconnect for the watched
 * package (onError) or mark the service removed (onInfo).
 */
package com.samsung.android.homemode.external.datasource.bratelor

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.samsung.android.homemode.infra.manager.StatusListener
import com.samsung.android.sdk.bratelor.companionservice.CompanionServiceClient
import com.samsung.android.sdk.bratelor.companionservice.ServiceCheckQuery
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import app.log.HomeModeLog
import app.system.HomeModePackages

class ConnectionManagerModelImpl(context: Context) : BaseBrateLorModel(context),
    LocationManagerApi, StatusListener {

    var observer:  BrateLorRepositoryCallback? = null
    /**
     * 0 is idle, and other values are the STATE_ constants below; only STATE_CONNECTING blocks a
     * new connect() and only STATE_CONNECTED short-circuits it.
     */
    var connectionState = 0
    var serviceVersion = 0
    var retryCount = 0
    var connectDisposables: CompositeDisposable = CompositeDisposable()
    val handler = Handler(Looper.getMainLooper())
    val notifyRunnable = ConnectionRunnable(this, 0)
    val connectRunnable = ConnectionRunnable(this, 1)
    companion object {
        val TIMEOUT_UNIT: TimeUnit = TimeUnit.SECONDS
        const val TIMEOUT = 10L
        const val MAX_RETRY_COUNT = 3
        private const val STATE_CONNECTING = 1
        const val STATE_CONNECTED = 300
        // Set when the service check, sign-in check or sync fails
        const val STATE_ERROR = -1
        // Set when the BrateLor app is uninstalled
        const val STATE_SERVICE_REMOVED = 212
    }

    override fun tag(): String = "ConnectionManagerModelImpl"

    fun connect() {
        HomeModeLog.logInfo(tag(), "connect() isConnected : ${connectionState == STATE_CONNECTED}")
        // Dropping pending posts keeps a delayed reconnect or notify from running after this call
        // has already acted.
        handler.removeCallbacks(connectRunnable)
        handler.removeCallbacks(notifyRunnable)
        when (connectionState) {
            STATE_CONNECTED -> {
                notifyListener()
                return
            }
            STATE_CONNECTING -> {
                HomeModeLog.logWarning(tag(), "connect() Connecting is in progress")
                return
            }
            else -> {
                connectionState = STATE_CONNECTING
            }
        }
        val connectionCallable = ConnectResultCallback(this)

        HomeModeLog.logTrace(tag(), "checkAvailable")
        val query = try {
            ServiceCheckQuery()
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
        // The timeout applies to each attempt, then retry resubscribes while the incremented
        // retryCount stays below 3: from 0 the first and second failures retry and the third
        // propagates, so at most three 10-second attempts.
        val isServiceAvailableObservable =
            CompanionServiceClient.execute<ServiceCheckQuery.Response>(appContext, query)
                .timeout(TIMEOUT, TIMEOUT_UNIT)
                .retry { _ -> ++retryCount < MAX_RETRY_COUNT }
                .observeOn(AndroidSchedulers.mainThread())
                .map(IsServiceAvailableFunction1)
                .doOnSuccess(IsServiceAvailableFunction2(this))
                .doOnError(IsServiceAvailableFunction3(this))

        // The second filter is followed by toSingle() with no default, so a value it rejects
        // becomes a NoSuchElementException for the error consumer; an empty result of the first
        // filter is replaced by the switchIfEmpty source.
        val checkAvailableCallable = isServiceAvailableObservable
            .filter(CheckAvailableFunction1)
            .switchIfEmpty(CheckAvailableFunction2(this))
            .toSingle()
            .flatMap(CheckAvailableFunction3(this))
            .filter(CheckAvailableFunction4)
            .toSingle()
            .flatMap(CheckAvailableFunction5(this))

        // Stored through addDisposable, so disconnect() cancels an in-flight check.
        addDisposable(
            checkAvailableCallable.subscribe(
                CheckAvailableFunction6(connectionCallable),
                CheckAvailableFunction7(connectionCallable)
            )
        )
    }

    fun disconnect() {
        HomeModeLog.logInfo(tag(), "disconnect")
        handler.removeCallbacks(connectRunnable)
        handler.removeCallbacks(notifyRunnable)
        // Only an unfinished attempt goes back to idle; connected, error or removed states are
        // kept and passed to the listener.
        if (connectionState == STATE_CONNECTING) {
            connectionState = 0
        }
        notifyListener()
        dispose()
    }

    fun notifyListener() {
        observer?.onConnectionUpdated(connectionState, serviceVersion)
    }

    override fun onError(packageName: String?) {
        HomeModeLog.logInfo(tag(), "onPackageAdded: $packageName")
        if ("com.samsung.android.oneconnect" == packageName && HomeModePackages.isBrateLorApiCompatible(appContext)) {
            // Delayed by 500 ms on the main looper; connect() removes any such pending post before
            // acting.
            handler.postDelayed(connectRunnable, 500L)
        }
    }

    override fun onInfo(packageName: String?) {
        HomeModeLog.logInfo(tag(), "onPackageRemoved: $packageName")
        if ("com.samsung.android.oneconnect" == packageName) {
            // Set before disconnect() so the listener receives 212; disconnect() leaves it alone
            // because it only resets STATE_CONNECTING.
            connectionState = STATE_SERVICE_REMOVED
            disconnect()
            connectDisposables.dispose()
        }
    }
}
