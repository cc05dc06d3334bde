package com.samsung.android.homemode.external.datasource.bratelor

import android.text.TextUtils
import app.log.HomeModeLog
import com.samsung.android.sdk.bratelor.companionservice.c
import com.samsung.android.sdk.bratelor.companionservice.k0_2
import com.samsung.android.sdk.bratelor.companionservice.v_2
import com.samsung.android.sdk.bratelor.companionservice.w_2
import com.samsung.android.sdk.bratelor.companionservice.entity.Device
import bratelor.DeviceEventBuilder
import scheduler.SchedulerProvider
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.single.e_2
import java.util.Objects
import java.util.concurrent.TimeUnit

/**
 * Runs either the device's main action or a plugin-open request. The mode chosen at construction
 * decides which.
 */
class DeviceCommandTask(
    val model: DeviceManagerModelImpl,
    val device: Device,
    val mode: Int
) : Runnable {
    override fun run() {
        // Mode 0 opens the plugin and any other value runs the main action. DeviceManagerModelImpl
        // passes 1 for the main action and 0 for the secondary one.
        when (this.mode) {
            0 -> executePlugin()
            else -> executeMainAction()
        }
    }

    private fun executeMainAction() {
        val deviceId = device.id
        HomeModeLog.i(TAG, "executeDeviceMainAction() " +
                       "deviceId : $deviceId")

        // The action is looked up by id when the task runs, not when it was built. A missing or
        // unavailable action is reported to the listener as a failed result.
        val deviceAction = this.model.pendingActions[deviceId]
        if (deviceAction == null || !deviceAction.actionAvailable) {
            HomeModeLog.w(TAG, "executeDeviceMainAction() deviceAction is NOT available")
            this.model.notifyActionResult(deviceId, false, false)
            return
        }

        // A NullPointerException while building the request is reported as a failure instead of
        // escaping run().
        val deviceRequest = try {
            val builder = DeviceEventBuilder(c())
            builder.deviceId = deviceId
            builder.setAction(deviceAction)
            builder.build()
        } catch (e: NullPointerException) {
            HomeModeLog.e(TAG, "Could NOT invoke device action : $e")
            this.model.notifyActionResult(deviceId, false, false)
            return
        }

        val source = e_2(
            k0_2.b(this.model.appContext, deviceRequest).d(TimeUnit.SECONDS),
            SchedulerProvider.mainScheduler(),
            0
        )
        // Success reports mainAction true and error reports false. The activated flag is false in
        // both cases.
        val observer = ConsumerSingleObserver<Any>(
            ConsumerAdapter(5) {
                this.model.notifyActionResult(deviceId, true, false)
            },
            ConsumerAdapter(6) {
                this.model.notifyActionResult(deviceId, false, false)
            }
        )
        source.a(observer)
        this.model.addDisposable(observer)
    }

    private fun executePlugin () {
        val deviceId = device.id
        HomeModeLog.i(TAG, "executeDevicePlugin() " +
                       "deviceId : $deviceId")

        // A construction failure is rethrown unchecked, so it escapes run().
        val pluginOpenRequest = try {
            w_2()
        } catch (e: Exception) {
            throw RuntimeException(e)
        }

        var currentDeviceId: v_2? = null
        var count = 0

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

        // Exactly one identifier must be set. None or more than one throws NullPointerException
        // out of run().
        if (count == 0) {
            throw NullPointerException("CloudDeviceId, P2PMac, BTMac, WiFiMAC, EthMac all are null")
        } else if (count > 1) {
            throw NullPointerException("Multiple Ids are set")
        }

        when {
            !TextUtils.isEmpty(deviceId) -> currentDeviceId =
                    v_2("device-id", deviceId)

            !TextUtils.isEmpty(null) -> currentDeviceId =
                    v_2("upnp-uuid", null)

            !TextUtils.isEmpty(null) -> currentDeviceId =
                    v_2("p2p-mac", null)

            !TextUtils.isEmpty(null) -> currentDeviceId =
                    v_2("wifi-mac", null)

            !TextUtils.isEmpty(null) -> currentDeviceId =
                    v_2("bt-mac", null)

            !TextUtils.isEmpty(null) -> currentDeviceId =
                    v_2("ble-mac", null)

            !TextUtils.isEmpty(null) -> currentDeviceId =
                    v_2("eth-mac", null)
        }

        // The chosen identifier's type and value are copied into the request as "id-type" and
        // "id".
        val checkedDeviceId: v_2 = Objects.requireNonNull(currentDeviceId, "deviceId is null.")
        DeviceEventBuilder.putIfNotNull(
            pluginOpenRequest, "id-type", checkedDeviceId.a
        )
        DeviceEventBuilder.putIfNotNull(
            pluginOpenRequest, "id", checkedDeviceId.b
        )

        DeviceEventBuilder.putIfNotNull(
            pluginOpenRequest, "deviceGroupId", null)

        val source = e_2(
            k0_2.b(this.model.appContext, pluginOpenRequest),
            SchedulerProvider.mainScheduler(),
            0
        )
        // Both handlers are empty, so the outcome of opening the plugin never reaches the
        // listener.
        val observer = ConsumerSingleObserver<Any>(
            ConsumerAdapter(3) { },
            ConsumerAdapter(4) { }
        )
        source.a(observer)
        this.model.addDisposable(observer)
    }

    private companion object {
        private val TAG = "DeviceManagerModelImpl"
    }
}
