/*
 * Sends one companion-service command chosen by mode: 0 sends a binary switch command to a device
 * group, 1 sends a device group detail open request, and any other value runs a scene. Each branch
 * casts manager and payload to the types that mode expects, builds a request and executes it
 * through CompanionServiceClient. Results are observed on the main thread. The subscription is
 * handed to the manager's addDisposable, so disposing or releasing the manager cancels a pending
 * command.
 */
package com.samsung.android.homemode.external.datasource.bratelor

import com.samsung.android.sdk.bratelor.companionservice.CompanionServiceClient
import com.samsung.android.sdk.bratelor.companionservice.DeviceGroupCommand
import com.samsung.android.sdk.bratelor.companionservice.DeviceGroupCommandRequest
import com.samsung.android.sdk.bratelor.companionservice.DeviceGroupDetailOpenRequest
import com.samsung.android.sdk.bratelor.companionservice.Request
import com.samsung.android.sdk.bratelor.companionservice.SceneCommand
import com.samsung.android.sdk.bratelor.companionservice.SceneCommandRequest
import com.samsung.android.sdk.bratelor.companionservice.entity.DeviceGroup
import com.samsung.android.sdk.bratelor.companionservice.entity.Scene
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Objects
import java.util.concurrent.TimeUnit
import app.log.HomeModeLog

/**
 * mode must match the manager and payload types, because a mismatch fails with ClassCastException
 * only when run() executes.
 */
class BrateLorRunnable(
    val manager: BaseBrateLorModel,
    val payload: Any?,
    val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                val deviceGroupManager = manager as DeviceGroupManagerModelImpl
                val deviceGroup = payload as DeviceGroup
                val id: String = deviceGroup.id
                val switchValue = deviceGroup.switchValue
                HomeModeLog.logInfo(
                    "DeviceGroupManagerModelImpl",
                    "executeDeviceGroup id : $id switchValue : $switchValue"
                )
                // The command toggles the group's current switch state
                val actionValue = (!switchValue).toString()
                Objects.requireNonNull(actionValue, "actionValue is null")
                // A request constructor failure is rethrown unchecked, so it surfaces on the
                // thread running this Runnable rather than reaching the error callback.
                val request = try {
                    DeviceGroupCommandRequest()
                } catch (e: Exception) {
                    throw RuntimeException(e)
                }
                // Keys sent are the group id, action type SWITCH_BINARY and the inverted value;
                // with switchValue true the action-value is "false", with false it is "true".
                Request.Builder.putIfNotNull(request, "device-group-id", id)
                Request.Builder.putIfNotNull(request, "action-type", "SWITCH_BINARY")
                Request.Builder.putIfNotNull(request, "action-value", actionValue)
                // The timeout is ConnectionManagerModelImpl.TIMEOUT seconds (10); with no result
                // by then the error callback receives a TimeoutException, and observeOn makes both
                // callbacks run on the main thread.
                val single = CompanionServiceClient.execute<DeviceGroupCommand.Result>(deviceGroupManager.appContext, request)
                    .timeout(ConnectionManagerModelImpl.TIMEOUT, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                // Both callbacks are wrapped in ConsumerPredicateAdapter, whose accept forwards
                // the value and drops the return; each also receives the manager and group id.
                val observer = single.subscribe(
                    ConsumerPredicateAdapter(0, ExecuteDeviceGroupSuccessCallback(deviceGroupManager, id)),
                    ConsumerPredicateAdapter(1, ExecuteDeviceGroupErrorCallback(deviceGroupManager, id))
                )
                deviceGroupManager.addDisposable(observer)
            }

            1 -> {
                val deviceGroupManager: BaseBrateLorModel = manager as DeviceGroupManagerModelImpl
                val deviceGroup = payload as DeviceGroup
                val id: String = deviceGroup.id
                HomeModeLog.logInfo("DeviceGroupManagerModelImpl", "executeDeviceGroupDetail id : $id")
                val request = try {
                    DeviceGroupDetailOpenRequest()
                } catch (e: Exception) {
                    throw RuntimeException(e)
                }
                Request.Builder.putIfNotNull(request, "device-group-id", id)
                // Unlike the other two branches no timeout is applied here, so a callback fires
                // only when the service answers or errors.
                val single = CompanionServiceClient.execute<DeviceGroupDetailOpenRequest.Result>(deviceGroupManager.appContext, request)
                    .observeOn(AndroidSchedulers.mainThread())
                val observer = single.subscribe(
                    ExecuteDeviceGroupDetailSuccessCallback,
                    ExecuteDeviceGroupDetailErrorCallback
                )
                deviceGroupManager.addDisposable(observer)
            }

            else -> {
                val sceneManager = manager as SceneManagerModelImpl
                val scene = payload as Scene
                val id: String = scene.id
                HomeModeLog.logInfo("SceneManagerModelImpl", "executeSceneMenu() sceneId : $id")
                val request = try {
                    SceneCommandRequest()
                } catch (e: Exception) {
                    throw RuntimeException(e)
                }
                Request.Builder.putIfNotNull(request, "sceneId", id)
                // Same 10-second timeout and main-thread delivery as the switch command; both
                // callbacks receive the scene manager and scene id.
                val single = CompanionServiceClient.execute<SceneCommand.Result>(sceneManager.appContext, request)
                    .timeout(ConnectionManagerModelImpl.TIMEOUT, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                val observer = single.subscribe(
                    ExecuteSceneMenuSuccessCallback(sceneManager, id),
                    ExecuteSceneMenuErrorCallback(sceneManager, id)
                )
                sceneManager.addDisposable(observer)
            }
        }
    }
}
