package com.samsung.android.homemode.external.datasource.bratelor

import androidx.activity.result.a_2
import androidx.activity.result.b_2
import com.samsung.android.homemode.external.repository.bratelor.BrateLorRepository
import com.samsung.android.sdk.bratelor.companionservice.a0_2
import com.samsung.android.sdk.bratelor.companionservice.b0_2
import com.samsung.android.sdk.bratelor.companionservice.d0_2
import com.samsung.android.sdk.bratelor.companionservice.e0
import com.samsung.android.sdk.bratelor.companionservice.f0_2
import com.samsung.android.sdk.bratelor.companionservice.g_2
import com.samsung.android.sdk.bratelor.companionservice.h_2
import com.samsung.android.sdk.bratelor.companionservice.i_2
import com.samsung.android.sdk.bratelor.companionservice.j_2
import com.samsung.android.sdk.bratelor.companionservice.k0_2
import com.samsung.android.sdk.bratelor.companionservice.k_2
import com.samsung.android.sdk.bratelor.companionservice.l_2
import com.samsung.android.sdk.bratelor.companionservice.q_2
import com.samsung.android.sdk.bratelor.companionservice.r_2
import com.samsung.android.sdk.bratelor.companionservice.s_2
import com.samsung.android.sdk.bratelor.companionservice.t_2
import com.samsung.android.sdk.bratelor.companionservice.u_2
import com.samsung.android.sdk.bratelor.companionservice.z
import errors.ErrorUtils
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver
import app.log.HomeModeLog
import device.DeviceData
import device.DeviceGroupData
import device.ExecuteData
import device.SceneData
import params.RequestParams
import scheduler.UiScheduler
import java.util.LinkedHashMap
import java.util.Optional

/**
 * Forwards data-source events into the shared BrateLorRepository for one kind of data, chosen
 * by kind. KIND_DEVICE_GROUP and KIND_DEVICE select those maps, and any other value is handled as
 * scenes. Every handler does nothing while holder.booter is null, so events arriving then are
 * dropped, not queued.
 */
class BrateLorRepositoryCallback(val holder: HomeModeBinding, val kind: Int) :
    ModelListener {
    companion object {
        const val KIND_DEVICE_GROUP = 1
        const val KIND_DEVICE = 2

        private const val TAG = "BrateLorRepository"
    }

    /**
     * Handles removal of one id. Change type 3 marks a removal. The by-location map is rebuilt and
     * listeners are told only when the id was present, so removing an unknown or already removed
     * id stays silent.
     */
    override fun onStateChanged(id: String) {
        when (kind) {
            KIND_DEVICE_GROUP -> {
                if (holder.booter != null) {
                    HomeModeLog.logInfo(TAG, "onDeviceGroupRemoved id : $id")
                    val repository = BrateLorRepository
                    if (repository.deviceGroupDataMap.remove(id) != null) {
                        // The by-location map is rebuilt before notifying, so listeners never read
                        // a grouping that still holds the removed id.
                        repository.createDeviceGroupDataMapByLocation()
                        repository.notifyPropertyChange("DeviceGroup", 3, id)
                    }
                }
            }

            KIND_DEVICE -> {
                if (holder.booter != null) {
                    HomeModeLog.logInfo(TAG, "onDeviceRemoved id : $id")
                    val repository = BrateLorRepository
                    if (repository.deviceDataMap.remove(id) != null) {
                        repository.createDeviceDataMapByLocation()
                        repository.notifyPropertyChange("Device", 3, id)
                    }
                }
            }

            else -> {
                if (holder.booter != null) {
                    HomeModeLog.logInfo(TAG, "onSceneRemoved id : $id")
                    val repository = BrateLorRepository
                    if (repository.sceneDataMap.remove(id) != null) {
                        repository.createSceneDataMapByLocation()
                        repository.notifyPropertyChange("Scene", 3, id)
                    }
                }
            }
        }
    }

    /**
     * Stores one added or changed item. value must match kind (DeviceGroupData, DeviceData or
     * SceneData). The cast runs before the booter check, so a mismatch throws ClassCastException
     * even while holder.booter is null.
     */
    override fun onValueChanged(value: Any) {
        when (kind) {
            KIND_DEVICE_GROUP -> {
                val data = value as DeviceGroupData
                if (holder.booter != null) {
                    HomeModeLog.logInfo(TAG, "onDeviceGroupUpdated : ${data.name}")
                    val repository = BrateLorRepository
                    val id = data.id
                    // 1: updated, 2: added
                    val changeType: Int
                    // Whether the item was added or updated is decided before put. An item equal
                    // to the stored one returns early, so a repeated identical update gives no
                    // rebuild and no notification.
                    if (repository.deviceGroupDataMap.containsKey(id)) {
                        if (data == repository.deviceGroupDataMap[id]) {
                            HomeModeLog.logDebug(TAG, "onDeviceGroupUpdated : SKIP same data")
                            return
                        }
                        changeType = 1
                    } else {
                        changeType = 2
                    }
                    repository.deviceGroupDataMap.put(id, data)
                    repository.createDeviceGroupDataMapByLocation()
                    repository.notifyPropertyChange("DeviceGroup", changeType, id)
                }
            }

            KIND_DEVICE -> {
                val data = value as DeviceData
                if (holder.booter != null) {
                    HomeModeLog.logInfo(TAG, "onDeviceUpdated : ${data.deviceName}")
                    val repository = BrateLorRepository
                    val id = data.id
                    // 1: updated, 2: added
                    val changeType: Int
                    // Same rule as for device groups: an equal stored DeviceData skips everything,
                    // a stored differing one gives type 1, and a new id gives type 2.
                    if (repository.deviceDataMap.containsKey(id)) {
                        if (data == repository.deviceDataMap[id]) {
                            HomeModeLog.logDebug(TAG, "onDeviceUpdated : SKIP same data")
                            return
                        }
                        changeType = 1
                    } else {
                        changeType = 2
                    }
                    repository.deviceDataMap.put(id, data)
                    repository.createDeviceDataMapByLocation()
                    repository.notifyPropertyChange("Device", changeType, id)
                }
            }

            else -> {
                val data = value as SceneData
                if (holder.booter != null) {
                    HomeModeLog.logInfo(TAG, "onSceneUpdated : ${data.name}")
                    val repository = BrateLorRepository
                    val id = data.id
                    // 1: updated, 2: added
                    val changeType: Int
                    if (repository.sceneDataMap.containsKey(id)) {
                        if (data == repository.sceneDataMap[id]) {
                            HomeModeLog.logDebug(TAG, "onSceneUpdated : SKIP same data")
                            return
                        }
                        changeType = 1
                    } else {
                        changeType = 2
                    }
                    repository.sceneDataMap.put(id, data)
                    repository.createSceneDataMapByLocation()
                    repository.notifyPropertyChange("Scene", changeType, id)
                }
            }
        }
    }

    /**
     * Replaces the whole map for the kind by clearing and then calling putAll. Ids missing from
     * map are dropped, and an empty map empties the repository for that kind. Change type 5 is
     * sent once, with no id.
     */
    override fun onMapChanged(map: LinkedHashMap<*, *>) {
        when (kind) {
            KIND_DEVICE_GROUP -> {
                if (holder.booter != null) {
                    b_2.C(map.size, "onDeviceGroupListUpdated() size : ", TAG)
                    val repository = BrateLorRepository
                    repository.deviceGroupDataMap.clear()
                    // The cast is unchecked, so wrong key or value types are not caught here and
                    // surface only when entries are read.
                    repository.deviceGroupDataMap.putAll(
                        map as LinkedHashMap<String, DeviceGroupData>
                    )
                    // The by-location map is rebuilt after the full replace, so it never mixes old
                    // and new entries.
                    repository.createDeviceGroupDataMapByLocation()
                    repository.notifyPropertyChange("DeviceGroup", 5)
                }
            }

            KIND_DEVICE -> {
                if (holder.booter != null) {
                    b_2.C(map.size, "onDeviceListUpdated() size : ", TAG)
                    val repository = BrateLorRepository
                    repository.deviceDataMap.clear()
                    repository.deviceDataMap.putAll(
                        map as LinkedHashMap<String, DeviceData>
                    )
                    repository.createDeviceDataMapByLocation()
                    repository.notifyPropertyChange("Device", 5)
                }
            }

            else -> {
                if (holder.booter != null) {
                    b_2.C(map.size, "onSceneListUpdated() size : ", TAG)
                    val repository = BrateLorRepository
                    repository.sceneDataMap.clear()
                    repository.sceneDataMap.putAll(
                        map as LinkedHashMap<String, SceneData>
                    )
                    repository.createSceneDataMapByLocation()
                    repository.notifyPropertyChange("Scene", 5)
                }
            }
        }
    }

    /**
     * Records an execution result for one id. All three kinds store it through the same
     * setExecuteData call. Change type 4 carries the id so listeners can tell which item it
     * belongs to.
     */
    override fun onEvent(executeData: ExecuteData) {
        when (kind) {
            KIND_DEVICE_GROUP -> {
                if (holder.booter != null) {
                    val id = executeData.id
                    HomeModeLog.logInfo(
                        TAG, "onDeviceGroupExecuted id : $id, " +
                                "isSuccessful : ${executeData.isSuccessful}, isTimeOut : ${executeData.isTimeOut}"
                    )
                    val repository = BrateLorRepository
                    // The result is stored before the notification, so listeners reading it on
                    // type 4 get this result.
                    repository.setExecuteData(executeData)
                    repository.notifyPropertyChange("DeviceGroup", 4, id)
                }
            }

            KIND_DEVICE -> {
                if (holder.booter != null) {
                    val id = executeData.id
                    HomeModeLog.logInfo(
                        TAG, "onDeviceExecuted id : $id, " +
                                "isSuccessful : ${executeData.isSuccessful}, isTimeOut : ${executeData.isTimeOut}"
                    )
                    val repository = BrateLorRepository
                    repository.setExecuteData(executeData)
                    repository.notifyPropertyChange("Device", 4, id)
                }
            }

            else -> {
                if (holder.booter != null) {
                    val id = executeData.id
                    HomeModeLog.logInfo(
                        TAG, "onSceneExecuted id : $id, " +
                                "isSuccessful : ${executeData.isSuccessful}, isTimeOut : ${executeData.isTimeOut}"
                    )
                    val repository = BrateLorRepository
                    repository.setExecuteData(executeData)
                    repository.notifyPropertyChange("Scene", 4, id)
                }
            }
        }
    }

    /**
     * Runs on every connection change. It stores the state and sends a "Connection" notification
     * with change type 1 for any state. States 212 and 300 add extra work. The whole call is
     * ignored while holder.booter is null.
     */
    fun onConnectionUpdated(connectionState: Int, serviceVersion: Int) {
        val booter = holder.booter
        if (booter != null) {
            b_2.C(connectionState, "onConnectionUpdated connectionState : ", TAG)
            val repository = BrateLorRepository
            repository.setConnectionState(connectionState)
            // The new state is stored first so it is already readable when listeners get the
            // notification. State 212 clears all cached data before that notification, so
            // listeners reacting to it see empty maps.
            if (connectionState == 212) {
                // Clear all for data source
                repository.clearData()
            }
            repository.notifyPropertyChange("Connection", 1)
            // Only state 300 opens the subscriptions below. Each call with state 300 subscribes
            // again and adds a new set of disposables to every model.
            if (connectionState == 300) {
                // Each model is cast to its concrete implementation. A failing cast throws
                // ClassCastException and stops the remaining subscriptions. Subscriptions already
                // made for earlier models stay registered.
                val deviceManagerModel = holder.deviceModel as DeviceManagerModelImpl
                HomeModeLog.logInfo("DeviceManagerModelImpl", "subscribe")
                val deviceListRequest = j_2()
                RequestParams.put(deviceListRequest, "deviceId-filters", null)
                RequestParams.put(deviceListRequest, "roomId-filters", null)
                RequestParams.put(deviceListRequest, "locationId-filters", null)
                RequestParams.put(deviceListRequest, "resourceType-filters", null)
                RequestParams.put(deviceListRequest, "is-custom-icon", true)
                val deviceContext = deviceManagerModel.context
                // k0_2.b gives the initial list as a single result, switched onto
                // UiScheduler.main(). k0_2.a further down gives the ongoing stream for the same
                // context.
                val deviceListSource = k0_2.b(deviceContext, deviceListRequest)
                val deviceListScheduler = UiScheduler.main()
                val deviceListSingle =
                    io.reactivex.internal.operators.single.e_2(deviceListSource, deviceListScheduler, 0)
                // The device list result passes through deviceListFilter into a Maybe. When the
                // filter rejects it, the observer completes through emptyAction, and neither the
                // success nor the error callback runs.
                val deviceListFilter =
                    ModelCallback(2, `DeviceManagerModelImpl$subscribeDataList$1`.INSTANCE)
                val deviceListSuccess =
                    ModelCallback(7, `DeviceManagerModelImpl$subscribeDataList$2`(deviceManagerModel))
                val deviceListError =
                    ModelCallback(8, `DeviceManagerModelImpl$subscribeDataList$3`.INSTANCE)
                val emptyAction = io.reactivex.internal.functions.d.b
                val deviceListObserver =
                    MaybeCallbackObserver<Any>(deviceListSuccess, deviceListError, emptyAction)
                // Unexpected failures while subscribing are reported as NullPointerException
                try {
                    deviceListSingle.subscribe(
                        io.reactivex.internal.operators.maybe.c(deviceListObserver, deviceListFilter, 0)
                    )
                } catch (e: NullPointerException) {
                    // A NullPointerException is rethrown unchanged so it is not wrapped a second
                    // time.
                    throw e
                } catch (e: Throwable) {
                    // ErrorUtils.throwIfFatal sees the failure first. Only what it lets through is
                    // wrapped in a NullPointerException that keeps the original as its cause.
                    ErrorUtils.throwIfFatal(e)
                    val failure = NullPointerException("subscribeActual failed")
                    failure.initCause(e)
                    throw failure
                }
                // The observer is registered only after subscribe returns. If subscribe throws, it
                // never reaches the model's disposables, and the subscriptions below are not made.
                deviceManagerModel.addDisposable(deviceListObserver)
                val deviceSubscription = l_2()
                Optional.ofNullable(null).ifPresent(k_2(deviceSubscription, 0))
                Optional.ofNullable(null).ifPresent(k_2(deviceSubscription, 1))
                Optional.ofNullable(null).ifPresent(k_2(deviceSubscription, 2))
                Optional.ofNullable(null).ifPresent(k_2(deviceSubscription, 3))
                // Stream events are moved onto UiScheduler.main() before the filter and the
                // success callback run.
                val deviceSource = k0_2.a(deviceContext, deviceSubscription).observeOn(UiScheduler.main())
                val deviceFilter = ModelCallback(9, `DeviceManagerModelImpl$subscribeData$1`.INSTANCE)
                val deviceFlowable = io.reactivex.internal.operators.flowable.n_2(deviceSource, deviceFilter)
                val deviceSuccess =
                    ModelCallback(10, `DeviceManagerModelImpl$subscribeData$2`(deviceManagerModel))
                deviceManagerModel.addDisposable(
                    deviceFlowable.subscribe(
                        deviceSuccess,
                        ModelCallback(11, `DeviceManagerModelImpl$subscribeData$3`.INSTANCE)
                    )
                )
                val secondDeviceSubscription = t_2()
                Optional.ofNullable(null).ifPresent(r_2(secondDeviceSubscription, 1))
                val secondDeviceSource =
                    k0_2.a(deviceContext, secondDeviceSubscription).observeOn(UiScheduler.main())
                val secondDeviceFilter = ModelCallback(12, `DeviceManagerModelImpl$subscribeData$4`.INSTANCE)
                val secondDeviceFlowable =
                    io.reactivex.internal.operators.flowable.n_2(secondDeviceSource, secondDeviceFilter)
                val secondDeviceSuccess =
                    ModelCallback(13, `DeviceManagerModelImpl$subscribeData$5`(deviceManagerModel))
                deviceManagerModel.addDisposable(
                    secondDeviceFlowable.subscribe(
                        secondDeviceSuccess,
                        ModelCallback(14, `DeviceManagerModelImpl$subscribeData$6`.INSTANCE)
                    )
                )

                // Device groups follow the same order as devices: a filtered one-shot list with
                // wrapped subscribe failures, then the ongoing stream.
                val deviceGroupManagerModel = holder.deviceGroupModel as DeviceGroupManagerModelImpl
                HomeModeLog.logInfo("DeviceGroupManagerModelImpl", "subscribe")
                val deviceGroupListRequest = g_2()
                RequestParams.put(deviceGroupListRequest, "deviceGroupId-filters", null)
                RequestParams.put(deviceGroupListRequest, "locationId-filters", null)
                val deviceGroupContext = deviceGroupManagerModel.context
                val deviceGroupListSource = k0_2.b(deviceGroupContext, deviceGroupListRequest)
                val deviceGroupListScheduler = UiScheduler.main()
                val deviceGroupListSingle =
                    io.reactivex.internal.operators.single.e_2(deviceGroupListSource, deviceGroupListScheduler, 0)
                val deviceGroupListFilter =
                    a_2(27, `DeviceGroupManagerModelImpl$subscribeDataList$1`.INSTANCE)
                val deviceGroupListSuccess =
                    a_2(28, `DeviceGroupManagerModelImpl$subscribeDataList$2`(deviceGroupManagerModel))
                val deviceGroupListError =
                    a_2(29, `DeviceGroupManagerModelImpl$subscribeDataList$3`.INSTANCE)
                val deviceGroupListObserver =
                    MaybeCallbackObserver<Any>(deviceGroupListSuccess, deviceGroupListError, emptyAction)
                // Unexpected failures while subscribing are reported as NullPointerException
                try {
                    deviceGroupListSingle.subscribe(
                        io.reactivex.internal.operators.maybe.c(deviceGroupListObserver, deviceGroupListFilter, 0)
                    )
                } catch (e: NullPointerException) {
                    throw e
                } catch (e: Throwable) {
                    // Same wrapping as the device list: fatal errors are left to
                    // ErrorUtils.throwIfFatal, and anything else becomes a NullPointerException
                    // with the original as cause.
                    ErrorUtils.throwIfFatal(e)
                    val failure = NullPointerException("subscribeActual failed")
                    failure.initCause(e)
                    throw failure
                }
                deviceGroupManagerModel.addDisposable(deviceGroupListObserver)
                val deviceGroupSubscription = i_2()
                Optional.ofNullable(null).ifPresent(h_2(deviceGroupSubscription, 0))
                Optional.ofNullable(null).ifPresent(h_2(deviceGroupSubscription, 1))
                val deviceGroupSource =
                    k0_2.a(deviceGroupContext, deviceGroupSubscription).observeOn(UiScheduler.main())
                val deviceGroupFilter = a_2(22, `DeviceGroupManagerModelImpl$subscribeData$1`.INSTANCE)
                val deviceGroupFlowable =
                    io.reactivex.internal.operators.flowable.n_2(deviceGroupSource, deviceGroupFilter)
                val deviceGroupSuccess =
                    a_2(25, `DeviceGroupManagerModelImpl$subscribeData$2`(deviceGroupManagerModel))
                deviceGroupManagerModel.addDisposable(
                    deviceGroupFlowable.subscribe(
                        deviceGroupSuccess,
                        a_2(26, `DeviceGroupManagerModelImpl$subscribeData$3`.INSTANCE)
                    )
                )

                val locationManagerModel = holder.locationModel as LocationManagerModelImpl
                HomeModeLog.logInfo("LocationManagerModelImpl", "subscribe")
                val locationListRequest = q_2()
                RequestParams.put(locationListRequest, "locationId-filters", null)
                RequestParams.put(locationListRequest, "include-owner-name", false)
                val locationContext = locationManagerModel.context
                val locationListSource = k0_2.b(locationContext, locationListRequest)
                val locationListScheduler = UiScheduler.main()
                val locationListSingle =
                    io.reactivex.internal.operators.single.e_2(locationListSource, locationListScheduler, 0)
                val locationListSuccess =
                    ModelCallback(15, `LocationManagerModelImpl$subscribeDataList$1`(locationManagerModel))
                val locationListError =
                    ModelCallback(16, `LocationManagerModelImpl$subscribeDataList$2`.INSTANCE)
                // Locations, scenes and rooms take the list without a filter, so the success
                // callback receives every result.
                val locationListObserver = ConsumerSingleObserver<Any>(locationListSuccess, locationListError)
                // Unlike the device and device group lists, subscribe failures here are not
                // wrapped and propagate as thrown.
                locationListSingle.subscribe(locationListObserver)
                locationManagerModel.addDisposable(locationListObserver)
                val locationSubscription = s_2()
                Optional.ofNullable(null).ifPresent(r_2(locationSubscription, 0))
                val locationSource =
                    k0_2.a(locationContext, locationSubscription).observeOn(UiScheduler.main())
                val locationFilter = ModelCallback(17, `LocationManagerModelImpl$subscribeData$1`.INSTANCE)
                val locationFlowable = io.reactivex.internal.operators.flowable.n_2(locationSource, locationFilter)
                val locationSuccess =
                    ModelCallback(18, `LocationManagerModelImpl$subscribeData$2`(locationManagerModel))
                locationManagerModel.addDisposable(
                    locationFlowable.subscribe(
                        locationSuccess,
                        ModelCallback(19, `LocationManagerModelImpl$subscribeData$3`.INSTANCE)
                    )
                )

                val sceneManagerModel = holder.sceneModel as SceneManagerModelImpl
                HomeModeLog.logInfo("SceneManagerModelImpl", "subscribe")
                val sceneListRequest = d0_2()
                RequestParams.put(sceneListRequest, "sceneId-filters", null)
                RequestParams.put(sceneListRequest, "locationId-filters", null)
                val sceneContext = sceneManagerModel.context
                val sceneListSource = k0_2.b(sceneContext, sceneListRequest)
                val sceneListScheduler = UiScheduler.main()
                val sceneListSingle =
                    io.reactivex.internal.operators.single.e_2(sceneListSource, sceneListScheduler, 0)
                val sceneListSuccess =
                    ModelCallback(28, `SceneManagerModelImpl$subscribeDataList$1`(sceneManagerModel))
                val sceneListError =
                    ModelCallback(29, `SceneManagerModelImpl$subscribeDataList$2`.INSTANCE)
                val sceneListObserver = ConsumerSingleObserver<Any>(sceneListSuccess, sceneListError)
                sceneListSingle.subscribe(sceneListObserver)
                sceneManagerModel.addDisposable(sceneListObserver)
                val sceneSubscription = f0_2()
                Optional.ofNullable(null).ifPresent(e0(sceneSubscription, 0))
                Optional.ofNullable(null).ifPresent(e0(sceneSubscription, 1))
                val sceneSource = k0_2.a(sceneContext, sceneSubscription).observeOn(UiScheduler.main())
                val sceneFilter = SceneModelCallback(0, `SceneManagerModelImpl$subscribeData$1`.INSTANCE)
                val sceneFlowable = io.reactivex.internal.operators.flowable.n_2(sceneSource, sceneFilter)
                val sceneSuccess =
                    SceneModelCallback(1, `SceneManagerModelImpl$subscribeData$2`(sceneManagerModel))
                sceneManagerModel.addDisposable(
                    sceneFlowable.subscribe(
                        sceneSuccess,
                        SceneModelCallback(2, `SceneManagerModelImpl$subscribeData$3`.INSTANCE)
                    )
                )

                val roomManagerModel = holder.roomModel as RoomManagerModelImpl
                HomeModeLog.logInfo("RoomManagerModelImpl", "subscribe")
                val roomListRequest = z()
                RequestParams.put(roomListRequest, "roomId-filters", null)
                RequestParams.put(roomListRequest, "locationId-filters", null)
                val roomContext = roomManagerModel.context
                val roomListSource = k0_2.b(roomContext, roomListRequest)
                val roomListScheduler = UiScheduler.main()
                val roomListSingle =
                    io.reactivex.internal.operators.single.e_2(roomListSource, roomListScheduler, 0)
                val roomListSuccess =
                    ModelCallback(26, `RoomManagerModelImpl$subscribeDataList$1`(roomManagerModel))
                val roomListError =
                    ModelCallback(27, `RoomManagerModelImpl$subscribeDataList$2`.INSTANCE)
                val roomListObserver = ConsumerSingleObserver<Any>(roomListSuccess, roomListError)
                roomListSingle.subscribe(roomListObserver)
                roomManagerModel.addDisposable(roomListObserver)
                val roomSubscription = b0_2()
                Optional.ofNullable(null).ifPresent(a0_2(roomSubscription, 0))
                Optional.ofNullable(null).ifPresent(a0_2(roomSubscription, 1))
                val roomSource = k0_2.a(roomContext, roomSubscription).observeOn(UiScheduler.main())
                val roomFilter = ModelCallback(23, `RoomManagerModelImpl$subscribeData$1`.INSTANCE)
                val roomFlowable = io.reactivex.internal.operators.flowable.n_2(roomSource, roomFilter)
                val roomSuccess =
                    ModelCallback(24, `RoomManagerModelImpl$subscribeData$2`(roomManagerModel))
                roomManagerModel.addDisposable(
                    roomFlowable.subscribe(
                        roomSuccess,
                        ModelCallback(25, `RoomManagerModelImpl$subscribeData$3`.INSTANCE)
                    )
                )

                // Notifications are subscribed only when serviceVersion is 7 or higher. Unlike the
                // other models, they get no initial list request, only the stream.
                if (7 <= serviceVersion) {
                    val notificationManagerModel = holder.notificationModel as NotificationManagerModelImpl
                    HomeModeLog.logDebug("NotificationManagerModelImpl", "subscribe")
                    val notificationSubscription = u_2()
                    val notificationSource = k0_2.a(notificationManagerModel.context, notificationSubscription)
                        .observeOn(UiScheduler.main())
                    val notificationFilter =
                        ModelCallback(20, `NotificationManagerModelImpl$subscribe$1`.INSTANCE)
                    val notificationFlowable =
                        io.reactivex.internal.operators.flowable.n_2(notificationSource, notificationFilter)
                    val notificationSuccess =
                        ModelCallback(21, `NotificationManagerModelImpl$subscribe$2`(notificationManagerModel))
                    notificationManagerModel.addDisposable(
                        notificationFlowable.subscribe(
                            notificationSuccess,
                            ModelCallback(22, `NotificationManagerModelImpl$subscribe$3`.INSTANCE)
                        )
                    )
                }
            }
        }
    }
}
