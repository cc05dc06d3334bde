/*
 * A process-wide singleton that caches device, device-group, location, scene, room and
 * notification data in concurrent maps, and forwards change events from its HomeModeBinding to
 * PropertyChangeSupport listeners. The number of all-property listeners drives the lifecycle: the
 * first add attaches every model observer, registers for package events and connects, and the last
 * removal detaches and disposes them, then calls release to empty ModelRegistry and the caches.
 * init must run first, because each data-source step is skipped while the binding is null. The
 * per-location indexes are rebuilt from the flat maps by the create methods, and the list getters
 * read only those indexes.
 */
package com.samsung.android.homemode.external.repository.bratelor

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.samsung.android.homemode.external.datasource.bratelor.HomeModeBinding
import com.samsung.android.homemode.external.datasource.bratelor.ModelRegistry
import com.samsung.android.homemode.external.datasource.bratelor.BrateLorChangedListener
import com.samsung.android.homemode.infra.manager.PackageEventManager
import device.DeviceData
import device.DeviceDataBuilder
import device.DeviceGroupData
import device.ExecuteData
import device.IconGroup
import device.LocationData
import device.NotificationData
import device.RoomData
import device.SceneData
import app.log.HomeModeLog
import app.settings2.DailyBoardSettings
import app.settings2.PrefRepository
import java.beans.PropertyChangeListener
import java.beans.PropertyChangeSupport
import java.util.concurrent.ConcurrentHashMap

/**
 * Process-wide hub: listeners registered here are told of BrateLor changes. The first listener
 * added wires up the data source and the last one removed tears it down.
 */
object BrateLorRepository : PropertyChangeSupport(BrateLorRepository::class.java) {
    private const val TAG = "BrateLorRepository"
    /**
     * Null until init. Every use goes through a safe call, so adding listeners or connecting
     * before init leaves the data source untouched.
     */
    private var brateLorDataSource: HomeModeBinding? = null
    /**
     * The flat maps are keyed by id and are public and filled from outside this object. The
     * ByLocation indexes below are derived from them and are not updated automatically.
     */
    val deviceDataMap: MutableMap<String, DeviceData> = ConcurrentHashMap()
    val deviceGroupDataMap: MutableMap<String, DeviceGroupData> = ConcurrentHashMap()
    val locationDataMap: MutableMap<String, LocationData> = ConcurrentHashMap()
    val sceneDataMap: MutableMap<String, SceneData> = ConcurrentHashMap()
    val roomDataMap: MutableMap<String, RoomData> = ConcurrentHashMap()

    @JvmField
    val deviceDataMapByLocation: MutableMap<String, Map<String, DeviceData>> = ConcurrentHashMap()
    private val deviceGroupDataMapByLocation: MutableMap<String, Map<String, DeviceGroupData>> = ConcurrentHashMap()
    @JvmField
    val sceneDataMapByLocation: MutableMap<String, Map<String, SceneData>> = ConcurrentHashMap()

    /**
     * A plain list, unlike the maps. getNotificationDataList hands out a copy, so callers do not
     * see later changes.
     */
    @JvmField
    val notificationDataList = mutableListOf<NotificationData>()

    /**
     * Forwards to notifyPropertyChange with locationId and newValue as varargs. Listeners
     * therefore get a two-element array [locationId, newValue] as the event's new value.
     */
    private val onBrateLorChangedListener =
        BrateLorChangedListener { propertyName, locationId, newValue ->
            notifyPropertyChange(propertyName, locationId, newValue)
        }
    var executeData: ExecuteData? = null
    var connectionState = 0

    /**
     * Returns a copy of the current notification list.
     */
    fun getNotificationDataList(): List<NotificationData> {
        return notificationDataList.toList()
    }

    fun init(context: Context) {
        brateLorDataSource = HomeModeBinding(context)
        clearData()
    }

    /**
     * The registry is emptied only when a binding exists, but the caches are cleared either way.
     * The binding stays assigned, so a later first listener reuses it.
     */
    fun release() {
        HomeModeLog.logInfo(TAG, "release")
        brateLorDataSource?.let {
            HomeModeLog.logInfo("BrateLorDataSource", "release")
            ModelRegistry.instances.run {
                values.forEach { it.onRelease() }
                clear()
            }
        }
        clearData()
    }

    fun requestConnect() {
        HomeModeLog.logInfo(TAG, "requestConnect")
        // hasListeners(null) counts only listeners registered for all properties. So a connect is
        // requested only while at least one such listener exists.
        if (hasListeners(null)) {
            brateLorDataSource?.let {
                it.connectionModel.connect()
            }
        }
    }

    fun notifyPropertyChange(propertyName: String, vararg newValue: Any?) {
        HomeModeLog.logDebug(TAG, "notifyPropertyChange propertyName : $propertyName")
        // The old value is null, so PropertyChangeSupport never treats the event as unchanged and
        // delivers every call. For example, notifyPropertyChange("scene", "L1", data) gives
        // listeners an array of two items as getNewValue().
        firePropertyChange(propertyName, null, newValue)
    }

    override fun addPropertyChangeListener(listener: PropertyChangeListener) {
        // Read before super adds the listener, so the check below can detect the change from none
        // to at least one.
        val isPreviousHasListener = hasListeners(null)
        super.addPropertyChangeListener(listener)
        HomeModeLog.logDebug(TAG, "addPropertyChangeListener - has Listener : $isPreviousHasListener")

        // First listener: hook up all observers and connect
        if (!isPreviousHasListener && hasListeners(null)) {
            brateLorDataSource?.let {
                it.listener = onBrateLorChangedListener
                it.connectionModel.let { connectionModel ->
                    connectionModel.observer = it.connectionObserver
                    // The connection model listens for package events for as long as any listener
                    // is registered. It is removed again only on the last removal.
                    PackageEventManager.addListener(connectionModel.appContext, connectionModel)
                    connectionModel.connect()
                }

                it.deviceModel.observer = it.deviceObserver

                it.locationModel.observer = it.locationObserver

                it.deviceGroupModel.observer = it.deviceGroupObserver

                it.sceneModel.observer = it.sceneObserver

                it.roomModel.observer = it.roomObserver

                it.notificationModel.observer = it.notificationObserver
            }
        } else {
            brateLorDataSource?.let {
                it.connectionModel.connect()
            }
        }
    }

    override fun removePropertyChangeListener(listener: PropertyChangeListener) {
        // Read before removal, so only the change from some to none triggers teardown.
        val isPreviousHasListener = hasListeners(null)
        super.removePropertyChangeListener(listener)
        HomeModeLog.logDebug(TAG, "removePropertyChangeListener has Listener : $isPreviousHasListener")
        // Last listener removed: detach all observers and release
        if (isPreviousHasListener && !hasListeners(null)) {
            brateLorDataSource?.apply {
                connectionModel.apply {
                    PackageEventManager.removeListener(appContext, this)
                    retryCount = 0
                    disconnect()
                    observer = null
                    connectDisposables.dispose()
                }
                deviceModel.apply {
                    observer = null
                    dispose()
                }

                locationModel.apply {
                    observer = null
                    dispose()
                }

                deviceGroupModel.apply {
                    observer = null
                    dispose()
                }

                sceneModel.run {
                    observer = null
                    dispose()
                }

                roomModel.apply {
                    observer = null
                    dispose()
                }

                notificationModel.run {
                    observer = null
                    dispose()
                }

                // Cleared after the models are disposed, so that from this point data-source
                // callbacks no longer reach notifyPropertyChange.
                this.listener = null
            }

            // Runs after teardown, so ModelRegistry and every cached map and list are emptied once
            // nobody is listening.
            release()
        }
    }

    /**
     * @see DeviceGroupData
     */
    private fun convertToDeviceData(deviceGroupData: DeviceGroupData): DeviceData {
        // A group is shown as a device: its name is used as both device name and nickname. It is
        // always marked connected and not animated, with an empty icon group, no badge, and
        // switchValue as the main-action active state.
        val deviceBuilder = DeviceDataBuilder(deviceGroupData.id, deviceGroupData.name).apply {
            nickName = deviceGroupData.name
            type = deviceGroupData.type
            locationId = deviceGroupData.locationId
            roomId = deviceGroupData.roomId
            iconGroup = IconGroup(null, null, null, null, null)
            activatedIconUri = deviceGroupData.activatedIconUri
            inActivatedIconUri = deviceGroupData.inActivatedIconUri
            disconnectedIconUri = deviceGroupData.disconnectedIconUri
            animatedIconUri = deviceGroupData.animatedIconUri
            badgeIconUri = null
            isConnected = true
            isIconAnimated = false
            hasMainAction = deviceGroupData.hasMainAction
            isMainActionActiveState = deviceGroupData.switchValue
        }

        deviceBuilder.onMainAction = deviceGroupData.onMainAction
        deviceBuilder.onSecondaryAction = deviceGroupData.onSecondaryAction

        // The actions are set again on the built DeviceData as well as on the builder. This way
        // they are present however the constructor copies builder fields.
        val newDeviceData = DeviceData(deviceBuilder).apply {
            onMainAction = deviceBuilder.onMainAction
            onSecondaryAction = deviceBuilder.onSecondaryAction
        }

        return newDeviceData
    }

    fun clearData() {
        HomeModeLog.logDebug(TAG, "clearData")
        deviceDataMap.clear()
        deviceGroupDataMap.clear()
        locationDataMap.clear()
        sceneDataMap.clear()
        roomDataMap.clear()
        notificationDataList.clear()

        deviceDataMapByLocation.clear()
        deviceGroupDataMapByLocation.clear()
        sceneDataMapByLocation.clear()
    }

    /**
     * For each device, the existing inner map for its location is copied, the device is added and
     * the map is written back. For example, devices a and b in L1 and c in L2 give {L1: {a, b},
     * L2: {c}}.
     */
    fun createDeviceDataMapByLocation() {
        deviceDataMapByLocation.clear()
        deviceDataMap.forEach { (uuid, deviceData) ->
            val locationId = deviceData.locationId
            val locationMap = deviceDataMapByLocation.getOrDefault(locationId, ConcurrentHashMap()).toMutableMap()
            locationMap[uuid] = deviceData
            deviceDataMapByLocation[locationId] = locationMap
        }
    }

    /**
     * Groups are converted first, then devices are appended, and the whole list is sorted by
     * deviceName. A location missing from both indexes yields an empty list.
     */
    fun getEnabledUnitedDeviceDataListByLocationId(locationId: String): List<DeviceData> {
        val enabledDeviceGroupDataList = getEnabledDeviceGroupDataListByLocationId(locationId)
        val unitedDeviceDataList = mutableListOf<DeviceData>()

        enabledDeviceGroupDataList.forEach {
            val newDeviceData = convertToDeviceData(it)
            unitedDeviceDataList.add(newDeviceData)
        }

        val deviceDataList = getEnabledDeviceDataListByLocationId(locationId)
        unitedDeviceDataList.addAll(deviceDataList)

        // A list of zero or one items needs no sorting.
        if (unitedDeviceDataList.size > 1) {
            unitedDeviceDataList.sortBy { it.deviceName }
        }

        return unitedDeviceDataList
    }

    /**
     * Same merge as the enabled variant, but without applying the disabled-device setting.
     */
    fun getUnitedDeviceDataListByLocationId(locationId: String): List<DeviceData> {
        val deviceGroupDataList = getDeviceGroupDataListByLocationId(locationId)
        val unitedDeviceDataList = mutableListOf<DeviceData>()

        deviceGroupDataList.forEach {
            val newDeviceData = convertToDeviceData(it)
            unitedDeviceDataList.add(newDeviceData)
        }

        val deviceDataList = getDeviceDataListByLocationId(locationId)
        unitedDeviceDataList.addAll(deviceDataList)

        if (unitedDeviceDataList.size > 1) {
            unitedDeviceDataList.sortBy { it.deviceName }
        }

        return unitedDeviceDataList
    }

    /**
     * @see DeviceData
     */
    fun getDeviceDataSize(locationId: String): Int {
        // Counts only plain devices, not groups, from the index. An unknown location gives 0.
        val deviceDataMap = deviceDataMapByLocation[locationId]
        return deviceDataMap?.size ?: 0
    }

    /**
     * @see DeviceData
     * Note: no [PropertyChangeSupport]
     */
    fun getDeviceDataListByLocationId(locationId: String): List<DeviceData> {
        val deviceDataMap = deviceDataMapByLocation[locationId]
        // The result is empty until createDeviceDataMapByLocation has indexed this location.
        return deviceDataMap?.values?.toList()?.sortedBy { it.deviceName } ?: emptyList()
    }

    /**
     * @see DeviceGroupData
     */
    fun createDeviceGroupDataMapByLocation() {
        deviceGroupDataMapByLocation.clear()
        deviceGroupDataMap.forEach { (uuid, deviceDataGroup) ->
            val locationId = deviceDataGroup.locationId
            // This local shadows the field of the same name, which is why the write below
            // qualifies the field with this@BrateLorRepository.
            val deviceGroupDataMapByLocation =
                deviceGroupDataMapByLocation.getOrDefault(locationId, ConcurrentHashMap()).toMutableMap()
            deviceGroupDataMapByLocation[uuid] = deviceDataGroup
            this@BrateLorRepository.deviceGroupDataMapByLocation[locationId] = deviceGroupDataMapByLocation
        }
    }

    /**
     * @see DeviceGroupData
     * Note: no [PropertyChangeSupport]
     */
    fun getDeviceGroupDataListByLocationId(locationId: String): List<DeviceGroupData> {
        val deviceGroupDataMap = deviceGroupDataMapByLocation[locationId]
        return deviceGroupDataMap?.values?.toList()?.sortedBy { it.name } ?: emptyList()
    }

    /**
     * @see DeviceData
     */
    fun getEnabledDeviceDataListByLocationId(locationId: String): List<DeviceData> {
        val devices = deviceDataMapByLocation[locationId] ?: return emptyList()
        // A null setting becomes an empty list, so nothing is filtered. Entries are matched by
        // their map key, the id.
        val disabledList = DailyBoardSettings.getBrateLorDisabledDeviceList().orEmpty()

        return devices
            .filterKeys { deviceId -> !disabledList.contains(deviceId) }
            .values
            .toList()
            .sortedBy { it.deviceName }
    }

    /**
     * @see DeviceGroupData
     */
    fun getEnabledDeviceGroupDataListByLocationId(locationId: String): List<DeviceGroupData> {
        val devices = deviceGroupDataMapByLocation[locationId] ?: return emptyList()
        // Groups are filtered with the same disabled-device list as plain devices, so one stored
        // id can hide either kind.
        val disabledList = DailyBoardSettings.getBrateLorDisabledDeviceList().orEmpty()

        return devices
            .filterKeys { deviceId -> !disabledList.contains(deviceId) }
            .values
            .toList()
            .sortedBy { it.name }
    }

    /**
     * @see SceneData
     * Note: no [PropertyChangeSupport]
     */
    fun createSceneDataMapByLocation() {
        // Rebuilt the same way as the device index. Scenes with the same locationId end up in one
        // inner map keyed by scene id.
        sceneDataMapByLocation.clear()
        sceneDataMap.forEach { (uuid, sceneData) ->
            val locationId = sceneData.locationId
            val scenesOfLocation =
                sceneDataMapByLocation.getOrDefault(locationId, ConcurrentHashMap()).toMutableMap()
            scenesOfLocation[uuid] = sceneData
            sceneDataMapByLocation[locationId] = scenesOfLocation
        }
    }

    /**
     * @see SceneData
     * Note: no [PropertyChangeSupport]
     */
    fun getSceneDataListByLocationId(locationId: String): List<SceneData> {
        val sceneDataMap = sceneDataMapByLocation[locationId]
        return sceneDataMap?.values?.toList()?.sortedBy { it.name } ?: emptyList()
    }

    /**
     * @see SceneData
     */
    fun getSceneDataSize(locationId: String): Int {
        // Counts all indexed scenes, including ones listed as disabled.
        val sceneDataMap = sceneDataMapByLocation[locationId]
        return sceneDataMap?.size ?: 0
    }

    /**
     * @see SceneData
     */
    fun getEnabledSceneDataListByLocationId(locationId: String): List<SceneData> {
        val scenes = sceneDataMapByLocation[locationId] ?: return emptyList()
        // The anonymous TypeToken subclass keeps the generic type List<String> at runtime for Gson
        // deserialization.
        val type = object : TypeToken<List<String>>() {}.type
        // The loaded list is used with no null check. The key lists scene ids that are excluded
        // from the enabled result.
        val disabledList = PrefRepository.loadList<String>("smart_things_disabled_scene_list", type)

        return scenes
            .filterKeys { sceneId -> !disabledList.contains(sceneId) }
            .values
            .toList()
            .sortedBy { it.name }
    }

}
