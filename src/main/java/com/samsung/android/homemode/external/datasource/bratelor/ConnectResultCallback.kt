package com.samsung.android.homemode.external.datasource.bratelor

import app.log.HomeModeLog
import com.samsung.android.sdk.bratelor.companionservice.Response

/**
 * Ends one connect() attempt of the model: success stores the service's API revision and the
 * connected state, failure the error state. The observer is told on the main thread through the
 * model's notifyRunnable.
 */
class ConnectResultCallback(private val model: ConnectionManagerModelImpl) {

    fun onConnected(response: Response) {
        HomeModeLog.logInfo(model.tag(), "onConnected apiRevision : ${response.apiRevision}")
        model.serviceVersion = response.apiRevision
        model.retryCount = 0
        model.connectionState = ConnectionManagerModelImpl.STATE_CONNECTED
        model.handler.post(model.notifyRunnable)
    }

    fun onFailed(throwable: Throwable) {
        HomeModeLog.logErrorWithThrowable(model.tag(), "onFailed", throwable)
        model.connectionState = ConnectionManagerModelImpl.STATE_ERROR
        model.handler.post(model.notifyRunnable)
    }
}
