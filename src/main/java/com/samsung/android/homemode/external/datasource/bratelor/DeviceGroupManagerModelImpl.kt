/*
 * Turns device group entities from the companion service into DeviceGroupData and passes them to
 * the listener in observer. Single updates and list updates drop groups whose location id or group
 * id is null or empty. Removals pass only the group id. When no observer is set, every update is
 * logged and then dropped. Each group that is built carries two BrateLorRunnable actions, created
 * with modes 0 and 1.
 */
package com.samsung.android.homemode.external.datasource.bratelor

import android.content.Context
import app.log.HomeModeLog
import com.samsung.android.sdk.bratelor.companionservice.entity.DeviceGroup
import device.DeviceGroupData

class DeviceGroupManagerModelImpl(context: Context) : BaseBrateLorModel(context), ModelMarker {
    override fun tag(): String = "DeviceGroupManagerModelImpl"

    public var observer: ModelListener? = null

    fun onDeviceGroupUpdated(deviceGroup: DeviceGroup) {
        val locationId = deviceGroup.locationId
        val deviceGroupId = deviceGroup.id
        // A group lacking a location id or a group id is logged and not reported.
        if (locationId.isNullOrEmpty() || deviceGroupId.isNullOrEmpty()) {
            HomeModeLog.logWarning(tag(), "onDeviceGroupUpdated isHiddenData id : ${deviceGroup.id}")
            return
        }

        HomeModeLog.logDebug(tag(), "onDeviceGroupUpdated id : ${deviceGroup.id}")
        this.observer?.onValueChanged(toGroupModel(deviceGroup))
    }

    /**
     * Groups with a null or empty location id or group id are left out, as in onDeviceGroupUpdated.
     */
    fun onDeviceGroupListUpdated(deviceGroups: Array<DeviceGroup>) {
        HomeModeLog.logWithCallback(tag(), "onDeviceGroupListUpdated size : ${deviceGroups.size} ", toJsonCallable(deviceGroups))
        // The LinkedHashMap keeps the input order. If two groups share an id, the later group
        // replaces the value, but the entry keeps the first group's position.
        val deviceGroupDataMap = LinkedHashMap<String, DeviceGroupData>()
        deviceGroups.filter { !it.locationId.isNullOrEmpty() && !it.id.isNullOrEmpty() }
            .forEach { deviceGroupDataMap[it.id] = toGroupModel(it) }
        this.observer?.onMapChanged(deviceGroupDataMap)
    }

    fun onDeviceGroupRemoved(deviceGroupId: String) {
        HomeModeLog.logDebug(tag(), "onDeviceGroupRemoved id : $deviceGroupId")
        this.observer?.onStateChanged(deviceGroupId)
    }

    fun toGroupModel(group: DeviceGroup): DeviceGroupData {
        val id = group.id
        val name = group.name
        val locationId = group.locationId
        val roomId = group.roomId
        val type = group.type

        // Only the last path segment is kept, so "a/b/on.png" becomes "on.png". A value with no
        // slash is kept whole, and a null icon stays null.
        val activatedIconUri = group.iconActivated?.substringAfterLast('/')
        val inActivatedIconUri = group.iconInActivated?.substringAfterLast('/')
        val disconnectedIconUri = group.iconDisconnected?.substringAfterLast('/')
        val animatedIconUri = group.iconAnimated?.substringAfterLast('/')

        val switchValue = group.switchValue
        // Any capability that contains "switch" counts, so "switchLevel" does too; an empty
        // capability list gives false.
        val hasMainAction = group.capabilities.any {
            it.contains("switch")
        }

        val onMainAction = BrateLorRunnable(this, group, 0)
        val onSecondaryAction = BrateLorRunnable(this, group, 1)

        return DeviceGroupData(id, name, locationId).apply {
            this.id = id
            this.name = name
            this.locationId = locationId
            this.roomId = roomId

            this.activatedIconUri = activatedIconUri
            this.inActivatedIconUri = inActivatedIconUri
            this.disconnectedIconUri = disconnectedIconUri
            this.animatedIconUri = animatedIconUri

            this.switchValue = switchValue
            this.hasMainAction = hasMainAction

            this.type = type

            this.onMainAction = onMainAction
            this.onSecondaryAction = onSecondaryAction
        }
    }

}
