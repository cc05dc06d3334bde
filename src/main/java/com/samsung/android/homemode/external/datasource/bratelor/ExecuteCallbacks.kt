/*
 * Success and error handlers for device-group and scene commands, each bound to the command id it
 * was created with. The group handlers are Kotlin function types over Any?, so they cast their
 * argument and return null. The group-detail handlers only log under a fixed tag. The scene
 * handlers delegate to SceneManagerModelImpl.notifySceneResult. An error is reported as a timeout
 * only when the throwable is a TimeoutException.
 */
package com.samsung.android.homemode.external.datasource.bratelor

import app.log.HomeModeLog
import com.samsung.android.sdk.bratelor.companionservice.DeviceGroupCommand
import com.samsung.android.sdk.bratelor.companionservice.SceneCommand
import device.ExecuteData
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeoutException

// Result handlers of the requests BrateLorRunnable sends. A group or scene result reaches the
// model's observer as ExecuteData(id, isSuccessful, isTimeOut).

class ExecuteDeviceGroupSuccessCallback(
    private val manager: DeviceGroupManagerModelImpl,
    private val id: String
) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? {
        // Any argument other than a DeviceGroupCommand.Result throws ClassCastException here.
        val isSuccessful = (result as DeviceGroupCommand.Result).isSuccessful
        HomeModeLog.logInfo(manager.tag(), "executeDeviceGroup onSuccess id : $id isSuccessful : $isSuccessful")
        // With no observer set, the result is only logged; a reply is never a timeout, so the
        // third argument is false.
        manager.observer?.onEvent(ExecuteData(id, isSuccessful, false))
        return null
    }
}

class ExecuteDeviceGroupErrorCallback(
    private val manager: DeviceGroupManagerModelImpl,
    private val id: String
) : (Any?) -> Any? {
    override fun invoke(throwable: Any?): Any? {
        HomeModeLog.logErrorWithThrowable(manager.tag(), "executeDeviceGroup onError id : $id", throwable as Throwable)
        // A TimeoutException gives ExecuteData(id, false, true); any other error, such as an
        // IllegalStateException, gives ExecuteData(id, false, false).
        manager.observer?.onEvent(ExecuteData(id, false, throwable is TimeoutException))
        return null
    }
}

/**
 * Only logs; the detail command's result reaches no observer.
 */
object ExecuteDeviceGroupDetailSuccessCallback : Consumer<Any?> {
    override fun accept(result: Any?) {
        HomeModeLog.logInfo("DeviceGroupManagerModelImpl", "executeDeviceGroupDetail onSuccess")
    }
}

object ExecuteDeviceGroupDetailErrorCallback : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        HomeModeLog.logErrorWithThrowable("DeviceGroupManagerModelImpl", "executeDeviceGroupDetail onError", throwable)
    }
}

class ExecuteSceneMenuSuccessCallback(
    private val manager: SceneManagerModelImpl,
    private val id: String
) : Consumer<SceneCommand.Result> {
    override fun accept(result: SceneCommand.Result) {
        HomeModeLog.logInfo(manager.tag(), "executeSceneMenu onSuccess id : $id isExecutionSuccessful : ${result.isExecutionSuccessful}")
        // The device list from the reply is passed through with the outcome.
        manager.notifySceneResult(id, result.isExecutionSuccessful, false, result.failedDevices)
    }
}

class ExecuteSceneMenuErrorCallback(
    private val manager: SceneManagerModelImpl,
    private val id: String
) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        HomeModeLog.logErrorWithThrowable(manager.tag(), "executeSceneMenu onError id : $id", throwable)
        // An error carries no failed-device list, so null is passed; timeouts are flagged as in
        // the group error handler.
        manager.notifySceneResult(id, false, throwable is TimeoutException, null)
    }
}
