/*
 * Small RxJava pieces for the connect attempt, each holding at most the model or the result
 * callback. IsServiceAvailableFunction1 turns the service-check reply into a Boolean that the next
 * two classes log. CheckAvailableFunction1 and CheckAvailableFunction4 act as gates, since a
 * predicate returning false drops the value. CheckAvailableFunction2 stands in for an unavailable
 * service by failing. Functions 3 and 5 start the sign-in query and the full sync, each bounded by
 * the model's TIMEOUT. Functions 6 and 7 hand the final reply or any error to
 * ConnectResultCallback.
 */
package com.samsung.android.homemode.external.datasource.bratelor

import app.log.HomeModeLog
import com.samsung.android.sdk.bratelor.companionservice.CompanionServiceClient
import com.samsung.android.sdk.bratelor.companionservice.Response
import com.samsung.android.sdk.bratelor.companionservice.ServiceCheckQuery
import com.samsung.android.sdk.bratelor.companionservice.SignInStateQuery
import com.samsung.android.sdk.bratelor.companionservice.SyncAllRequest
import com.samsung.android.sdk.bratelor.companionservice.SyncAllServiceRequest
import io.reactivex.Maybe
import io.reactivex.MaybeObserver
import io.reactivex.MaybeSource
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

// The steps of ConnectionManagerModelImpl.connect(): is the service available, is the user signed
// in, sync everything, then report the result to ConnectResultCallback.

/** Maps the service-check reply to whether the service is available. */
object IsServiceAvailableFunction1 : Function<ServiceCheckQuery.Response, Boolean> {
    override fun apply(response: ServiceCheckQuery.Response): Boolean = response.isServiceAvailable
}

/**
 * Only logs the availability flag under the model's tag and does not change it.
 */
class IsServiceAvailableFunction2(private val model: ConnectionManagerModelImpl) : Consumer<Boolean> {
    override fun accept(isAvailable: Boolean) {
        HomeModeLog.logInfo(model.tag(), "isServiceAvailable : $isAvailable")
    }
}

/**
 * Only logs a failed service check; the throwable is not handled here.
 */
class IsServiceAvailableFunction3(private val model: ConnectionManagerModelImpl) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        HomeModeLog.logErrorWithThrowable(model.tag(), "isServiceAvailable", throwable)
    }
}

/** Lets only an available service through. */
object CheckAvailableFunction1 : Predicate<Boolean> {
    /**
     * A false value is dropped instead of passed on.
     */
    override fun test(isAvailable: Boolean): Boolean = isAvailable
}

/** Used when the service is not available: fails the attempt. */
class CheckAvailableFunction2(private val model: ConnectionManagerModelImpl) : MaybeSource<Boolean> {
    override fun subscribe(observer: MaybeObserver<in Boolean>) {
        HomeModeLog.logWarning(model.tag(), "checkAvailable : service is not available")
        // Emits the error to the observer at once, so the attempt ends in failure with an
        // IllegalStateException instead of completing empty.
        Maybe.error<Boolean>(IllegalStateException("service is not available")).subscribe(observer)
    }
}

/** Asks for the sign-in state. */
class CheckAvailableFunction3(private val model: ConnectionManagerModelImpl) :
    Function<Boolean, SingleSource<SignInStateQuery.Result>> {
    /**
     * The flag is not read, because this runs only after the service was found available; if no
     * reply comes within TIMEOUT, the Single fails with a TimeoutException.
     */
    override fun apply(isAvailable: Boolean): SingleSource<SignInStateQuery.Result> =
        CompanionServiceClient.execute<SignInStateQuery.Result>(model.appContext, SignInStateQuery())
            .timeout(ConnectionManagerModelImpl.TIMEOUT, ConnectionManagerModelImpl.TIMEOUT_UNIT)
}

/** Lets only a signed-in state through. */
object CheckAvailableFunction4 : Predicate<SignInStateQuery.Result> {
    /**
     * A signed-out result is dropped, so no sync request is sent.
     */
    override fun test(result: SignInStateQuery.Result): Boolean = result.isSignedIn
}

/** Asks the service to sync everything. */
class CheckAvailableFunction5(private val model: ConnectionManagerModelImpl) :
    Function<SignInStateQuery.Result, SingleSource<SyncAllRequest.Result>> {
    /**
     * A SyncAllServiceRequest is sent but typed as SyncAllRequest.Result. The sign-in result is
     * not read, and the same timeout applies as for the sign-in query.
     */
    override fun apply(result: SignInStateQuery.Result): SingleSource<SyncAllRequest.Result> =
        CompanionServiceClient.execute<SyncAllRequest.Result>(model.appContext, SyncAllServiceRequest())
            .timeout(ConnectionManagerModelImpl.TIMEOUT, ConnectionManagerModelImpl.TIMEOUT_UNIT)
}

class CheckAvailableFunction6(private val callback: ConnectResultCallback) : Consumer<Response> {
    override fun accept(response: Response) {
        callback.onConnected(response)
    }
}

/**
 * Receives every failure of the chain: the IllegalStateException from CheckAvailableFunction2, a
 * TimeoutException, or a service error.
 */
class CheckAvailableFunction7(private val callback: ConnectResultCallback) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        callback.onFailed(throwable)
    }
}
