/*
 * Keeps a listener in step with the device list from the companion service. List updates and
 * single updates are filtered by isInvalidDevice, turned into DeviceData and reported through
 * observer. The main action of each device kept is stored in pendingActions. Each DeviceData
 * carries DeviceCommandTask actions, which read pendingActions when run and report back through
 * notifyActionResult. pendingActions is lateinit and must be assigned before any update arrives,
 * as ModelFactory does; otherwise reading it throws UninitializedPropertyAccessException.
 * onRelease clears the stored actions.
 */
package com.samsung.android.homemode.external.datasource.bratelor

import android.content.Context
import com.samsung.android.sdk.bratelor.companionservice.entity.Device
import com.samsung.android.sdk.bratelor.companionservice.entity.DeviceAction
import com.samsung.android.sdk.bratelor.companionservice.entity.MediaDevice
import app.log.HomeModeLog
import device.DeviceData
import device.DeviceDataBuilder
import device.ExecuteData
import device.IconGroup

class DeviceManagerModelImpl(context: Context) : BaseBrateLorModel(context), RoomManagerApi {
    override fun tag(): String = "DeviceManagerModelImpl"
    public var observer: ModelListener? = null

    // Main action of each device, keyed by device id
    lateinit var pendingActions: LinkedHashMap<String, DeviceAction>

    fun toDeviceModel(device: Device): DeviceData {
        val deviceId = device.id
        // The display name wins when present; with display name "" and device name "Lamp", the
        // name is "Lamp".
        val name = if (device.displayName.isNullOrEmpty()) {
            device.deviceName
        } else {
            device.displayName
        }
        val builder = DeviceDataBuilder(deviceId, name).apply {
            nickName = device.nickName
            status = device.status
            val textColor = device.statusTextColor
            // The first entry whose theme matches is used; with no match the color is null.
            statusTextColorDark = textColor.firstOrNull { entry -> entry.theme == "dark_mode" }?.textColor
            statusTextColorLight = textColor.firstOrNull { entry -> entry.theme == "light_mode" }?.textColor
            locationId = device.locationId
            roomId = device.roomId
            vendorId = device.vendorId
            actionControlType = device.mainAction.actionControlType

            val iconGroup = device.iconGroup
            this.iconGroup = IconGroup(
                iconGroup.iconActivated,
                iconGroup.iconInActivated,
                iconGroup.iconDisconnected,
                iconGroup.iconAnimated,
                iconGroup.lastUpdateDate
            )
            // A decoration icon overrides the device's own icon, and only the text after the last
            // '/' is kept, so "x/y/on.png" becomes "on.png".
            activatedIconUri = (device.decoration?.iconActivated ?: device.iconActivated)?.substringAfterLast('/')
            inActivatedIconUri = (device.decoration?.iconInActivated ?: device.iconInActivated)?.substringAfterLast('/')
            disconnectedIconUri = (device.decoration?.iconDisconnected ?: device.iconDisconnected)?.substringAfterLast('/')
            animatedIconUri = (device.decoration?.iconAnimated ?: device.iconAnimated)?.substringAfterLast('/')
            badgeIconUri = (device.decoration?.iconSubInformationBadge ?: device.iconSubInformationBadge)?.substringAfterLast('/')
            isConnected = device.isConnected
            isIconAnimated = device.isRunningIconAnimated

            val mainAction = device.mainAction
            hasMainAction = mainAction.actionAvailable
            isMainActionActiveState = mainAction.stateActiveState
            isActivated = mainAction.actionActiveState

            // Mode 1 makes the task run the stored main action, and mode 0 makes it open the
            // plugin.
            onMainAction = DeviceCommandTask(this@DeviceManagerModelImpl, device, 1)
            onSecondaryAction = DeviceCommandTask(this@DeviceManagerModelImpl, device, 0)
        }
        return DeviceData(builder).also {
            it.onMainAction = builder.onMainAction
            it.onSecondaryAction = builder.onSecondaryAction
        }
    }

    /**
     * Invalid devices are left out. The main action of every device kept is stored in
     * pendingActions for DeviceCommandTask.
     */
    fun onDeviceListUpdated(devices: Array<Device>) {
        HomeModeLog.logWithCallback(tag(), "onDeviceListUpdated size : ${devices.size} ", toJsonCallable(devices))
        // Clearing first drops the actions of devices that are missing from the new list, so an
        // old task for such a device finds no entry and reports a failure.
        pendingActions.clear()
        val deviceDataMap = LinkedHashMap<String, DeviceData>()
        // Both maps are keyed by device id, so a later device with the same id replaces the
        // earlier one in each.
        devices.filter { !isInvalidDevice(it) }.forEach { device ->
            pendingActions[device.id] = device.mainAction
            deviceDataMap[device.id] = toDeviceModel(device)
        }
        observer?.onMapChanged(deviceDataMap)
    }

    /**
     * Like the list, an update of an invalid device is not reported; a removal always is.
     */
    fun onDeviceUpdated(device: Device, isRemoved: Boolean) {
        HomeModeLog.logWithCallback(tag(), "onDeviceUpdated isRemoved : $isRemoved, device ", toJsonCallable(device))
        if (isRemoved) {
            // The removed device's action is dropped, so a leftover task for it reports a failure.
            pendingActions.remove(device.id)
            observer?.onStateChanged(device.id)
        } else if (!isInvalidDevice(device)) {
            pendingActions[device.id] = device.mainAction
            observer?.onValueChanged(toDeviceModel(device))
        }
    }

    /**
     * The board shows no media state, so a media device change is only logged.
     */
    fun onMediaDeviceUpdated(mediaDevice: MediaDevice) {
        HomeModeLog.logWithCallback(tag(), "onMediaDeviceUpdated ", toJsonCallable(mediaDevice))
    }

    fun notifyActionResult(deviceId: String, mainAction: Boolean, activated: Boolean) {
        // Wraps the result as ExecuteData and sends it as an event; with no observer set, the
        // result is dropped.
        this.observer?.onEvent(ExecuteData(deviceId, mainAction, activated))
    }

    override fun onRelease() {
        super.onRelease()
        pendingActions.clear()
    }

    companion object {
        @JvmStatic
        fun isInvalidDevice(device: Device): Boolean {
            // A device is invalid if it is invisible, lacks a location id or an id, or has neither
            // a device name nor a display name; a device with only a display name is kept.
            if (device.isInvisible) {
                return true
            } else if (device.locationId.isNullOrEmpty()) {
                return true
            } else if (device.id.isNullOrEmpty()) {
                return true
            } else if (device.deviceName.isNullOrEmpty() && device.displayName.isNullOrEmpty()) {
                return true
            }
            return false
        }

    }
}
