/*
 * Runs one command for a device on behalf of DeviceManagerModelImpl, and mode picks which: 0 sends
 * a plugin open request, and any other value sends the device's main action. The main action is
 * read from the model's pendingActions when the task runs, not when it is built, so it matches the
 * latest device update. Both paths send their request through CompanionServiceClient, observe the
 * single result on the Android main thread and hand the observer to the model's addDisposable.
 * Only the main action path reports back, through notifyActionResult.
 */
package com.samsung.android.homemode.external.datasource.bratelor

import android.text.TextUtils
import app.log.HomeModeLog
import com.samsung.android.sdk.bratelor.companionservice.CompanionServiceClient
import com.samsung.android.sdk.bratelor.companionservice.DeviceActionCommandFactory
import com.samsung.android.sdk.bratelor.companionservice.PluginOpenRequest
import com.samsung.android.sdk.bratelor.companionservice.entity.Device
import bratelor.DeviceEventBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.observers.ConsumerSingleObserver
import java.util.concurrent.TimeUnit

/**
 * Holds the model it reports to, the device to act on and the mode.
 * DeviceManagerModelImpl.toDeviceModel passes 1 for the main action and 0 for the secondary one.
 */
class DeviceCommandTask(
    val model: DeviceManagerModelImpl,
    val device: Device,
    val mode: Int
) : Runnable {
    override fun run() {
        when (this.mode) {
            0 -> executePlugin()
            else -> executeMainAction()
        }
    }

    private fun executeMainAction() {
        val deviceId = device.id
        HomeModeLog.logInfo(TAG, "executeDeviceMainAction() " +
                       "deviceId : $deviceId")

        val deviceAction = this.model.pendingActions[deviceId]
        // A missing entry, or one with actionAvailable false, is reported as a failure with both
        // flags false, and nothing is sent.
        if (deviceAction == null || !deviceAction.actionAvailable) {
            HomeModeLog.logWarning(TAG, "executeDeviceMainAction() deviceAction is NOT available")
            this.model.notifyActionResult(deviceId, false, false)
            return
        }

        // A NullPointerException while the event is built is reported as a failure, the same way
        // as a missing action.
        val deviceRequest = try {
            val builder = DeviceEventBuilder(DeviceActionCommandFactory())
            builder.language = deviceId
            builder.applyAction(deviceAction)
            builder.build()
        } catch (e: NullPointerException) {
            HomeModeLog.logError(TAG, "Could NOT invoke device action : $e")
            this.model.notifyActionResult(deviceId, false, false)
            return
        }

        // The request fails if no result arrives within ConnectionManagerModelImpl.TIMEOUT
        // seconds, and observeOn moves both callbacks to the main thread before the model is
        // notified.
        val source = CompanionServiceClient.execute<Any>(this.model.appContext, deviceRequest)
            .timeout(ConnectionManagerModelImpl.TIMEOUT, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
        // Success reports mainAction true and an error reports false; activated is false in both
        // cases.
        val observer = ConsumerSingleObserver<Any>(
            ConsumerPredicateAdapter(5) {
                this.model.notifyActionResult(deviceId, true, false)
            },
            ConsumerPredicateAdapter(6) {
                this.model.notifyActionResult(deviceId, false, false)
            }
        )
        source.subscribe(observer)
        // The observer is handed to the model after subscribing, so the model holds the live
        // subscription.
        this.model.addDisposable(observer)
    }

    private fun executePlugin () {
        val deviceId = device.id
        HomeModeLog.logInfo(TAG, "executeDevicePlugin() " +
                       "deviceId : $deviceId")

        val pluginOpenRequest = try {
            PluginOpenRequest()
        } catch (e: Exception) {
            throw RuntimeException(e)
        }

        var currentDeviceId: Pair<String, String?>? = null
        var count = 0

        // Only the device id can raise count, since the other checks pass null. A non-empty id
        // gives count 1; an empty or null id gives 0, and a NullPointerException is thrown.
        if (!TextUtils.isEmpty(deviceId)) {
            count++
        }

        if (!TextUtils.isEmpty(null)) {
            count++
        }

        if (!TextUtils.isEmpty(null)) {
            count++
        }

        if (!TextUtils.isEmpty(null)) {
            count++
        }

        if (count == 0) {
            throw NullPointerException("CloudDeviceId, P2PMac, BTMac, WiFiMAC, EthMac all are null")
        } else if (count > 1) {
            throw NullPointerException("Multiple Ids are set")
        }

        when {
            // For a non-empty id the request is tagged with id type "device-id" and carries the id
            // itself.
            !TextUtils.isEmpty(deviceId) -> currentDeviceId =
                    Pair("device-id", deviceId)

            !TextUtils.isEmpty(null) -> currentDeviceId =
                    Pair("upnp-uuid", null)

            !TextUtils.isEmpty(null) -> currentDeviceId =
                    Pair("p2p-mac", null)

            !TextUtils.isEmpty(null) -> currentDeviceId =
                    Pair("wifi-mac", null)

            !TextUtils.isEmpty(null) -> currentDeviceId =
                    Pair("bt-mac", null)

            !TextUtils.isEmpty(null) -> currentDeviceId =
                    Pair("ble-mac", null)

            !TextUtils.isEmpty(null) -> currentDeviceId =
                    Pair("eth-mac", null)
        }

        val checkedDeviceId: Pair<String, String?> = currentDeviceId ?: throw NullPointerException("deviceId is null.")
        DeviceEventBuilder.putIfNotNull(
            pluginOpenRequest, "id-type", checkedDeviceId.first
        )
        DeviceEventBuilder.putIfNotNull(
            pluginOpenRequest, "id", checkedDeviceId.second
        )

        DeviceEventBuilder.putIfNotNull(
            pluginOpenRequest, "deviceGroupId", null)

        val source = CompanionServiceClient.execute<Any>(this.model.appContext, pluginOpenRequest)
            .observeOn(AndroidSchedulers.mainThread())
        // Both callbacks are empty, so the plugin result is never reported to the model.
        val observer = ConsumerSingleObserver<Any>(
            ConsumerPredicateAdapter(3) { },
            ConsumerPredicateAdapter(4) { }
        )
        source.subscribe(observer)
        this.model.addDisposable(observer)
    }

    private companion object {
        private val TAG = "DeviceManagerModelImpl"
    }
}
