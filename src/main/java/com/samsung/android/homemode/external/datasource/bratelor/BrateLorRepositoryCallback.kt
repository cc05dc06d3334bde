/*
 * Keeps the BrateLorRepository object's device-group, device, scene, notification, execution and
 * connection state in step with events from a data source. Each handler picks a target by kind,
 * edits the matching map or field, and then calls notifyPropertyChange with a category string, a
 * change-type code and, where there is one, an item id. Every write to one of the three item maps
 * is followed by a call to that map's create...ByLocation method before the notification goes out.
 * When the connection reaches the connected state, onConnectionUpdated uses the models held by
 * holder. For devices, device groups, locations, scenes and rooms, and for notifications from
 * service version 7, it starts list queries and live subscriptions on the main thread and hands
 * each handle to the owning model's addDisposable.
 */
package com.samsung.android.homemode.external.datasource.bratelor

import com.samsung.android.homemode.external.repository.bratelor.BrateLorRepository
import com.samsung.android.sdk.bratelor.companionservice.ArraySetFilterConsumer
import com.samsung.android.sdk.bratelor.companionservice.CompanionServiceClient
import com.samsung.android.sdk.bratelor.companionservice.DeviceGroupFilterConsumer
import com.samsung.android.sdk.bratelor.companionservice.DeviceGroupQuery
import com.samsung.android.sdk.bratelor.companionservice.DeviceGroupSubscription
import com.samsung.android.sdk.bratelor.companionservice.DeviceGroupSubscriptionFilter
import com.samsung.android.sdk.bratelor.companionservice.DeviceQuery
import com.samsung.android.sdk.bratelor.companionservice.DeviceSubscription
import com.samsung.android.sdk.bratelor.companionservice.FilterConsumer
import com.samsung.android.sdk.bratelor.companionservice.LocationQuery
import com.samsung.android.sdk.bratelor.companionservice.LocationQueryRequest
import com.samsung.android.sdk.bratelor.companionservice.LocationSubscription
import com.samsung.android.sdk.bratelor.companionservice.LocationSubscriptionRequest
import com.samsung.android.sdk.bratelor.companionservice.MediaDeviceSubscription
import com.samsung.android.sdk.bratelor.companionservice.MediaDeviceSubscriptionRequest
import com.samsung.android.sdk.bratelor.companionservice.NotificationSubscription
import com.samsung.android.sdk.bratelor.companionservice.NotificationSubscriptionRequest
import com.samsung.android.sdk.bratelor.companionservice.Request
import com.samsung.android.sdk.bratelor.companionservice.RoomFilterConsumer
import com.samsung.android.sdk.bratelor.companionservice.RoomQuery
import com.samsung.android.sdk.bratelor.companionservice.RoomQueryRequest
import com.samsung.android.sdk.bratelor.companionservice.RoomSubscription
import com.samsung.android.sdk.bratelor.companionservice.RoomSubscriptionFilter
import com.samsung.android.sdk.bratelor.companionservice.SceneFilterConsumer
import com.samsung.android.sdk.bratelor.companionservice.SceneQuery
import com.samsung.android.sdk.bratelor.companionservice.SceneQueryRequest
import com.samsung.android.sdk.bratelor.companionservice.SceneSubscription
import com.samsung.android.sdk.bratelor.companionservice.SceneSubscriptionFilter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.exceptions.Exceptions
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver
import app.log.HomeModeLog
import device.DeviceData
import device.DeviceGroupData
import device.ExecuteData
import device.NotificationData
import device.SceneData
import java.util.LinkedHashMap
import java.util.Optional

/**
 * Forwards data-source events into the shared BrateLorRepository for one kind of data, chosen
 * by kind. KIND_DEVICE_GROUP and KIND_DEVICE select those maps, and any other value is handled as
 * scenes. The connection callback (kind 0) receives onConnectionUpdated and the notification
 * callback (kind 3) onNotification. Every handler does nothing while holder.listener is null, so
 * events arriving then are dropped, not queued.
 */
class BrateLorRepositoryCallback(val holder: HomeModeBinding, val kind: Int) :
    ModelListener {
    companion object {
        const val KIND_DEVICE_GROUP = 1
        const val KIND_DEVICE = 2

        /**
         * Log tag for this class's own handlers; the subscription setup in onConnectionUpdated
         * logs under the model class names instead.
         */
        private const val TAG = "BrateLorRepository"
    }

    /**
     * Handles the removal of one item by id from the map chosen by kind. An id that is not in the
     * map is logged, but it causes no rebuild and no notification. So removing the same id twice
     * sends only one change-type-3 notification.
     */
    override fun onStateChanged(id: String) {
        when (kind) {
            KIND_DEVICE_GROUP -> {
                // The listener check comes before logging, so an event dropped while the listener
                // is null leaves no log line either.
                if (holder.listener != null) {
                    HomeModeLog.logInfo(TAG, "onDeviceGroupRemoved id : $id")
                    val repository = BrateLorRepository
                    // remove returns null when the key is absent, so only an actual removal goes
                    // on to the rebuild and the notification.
                    if (repository.deviceGroupDataMap.remove(id) != null) {
                        // Rebuilt after the map edit and before the notification. Every
                        // map-changing branch in this class keeps that order, so a listener
                        // reacting to the notification reads a by-location map that already
                        // reflects the change.
                        repository.createDeviceGroupDataMapByLocation()
                        // Every removal branch sends change type 3 together with the removed id.
                        repository.notifyPropertyChange("DeviceGroup", 3, id)
                    }
                }
            }

            KIND_DEVICE -> {
                if (holder.listener != null) {
                    HomeModeLog.logInfo(TAG, "onDeviceRemoved id : $id")
                    val repository = BrateLorRepository
                    if (repository.deviceDataMap.remove(id) != null) {
                        repository.createDeviceDataMapByLocation()
                        repository.notifyPropertyChange("Device", 3, id)
                    }
                }
            }

            else -> {
                if (holder.listener != null) {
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
     * SceneData). The cast runs before the listener check, so a mismatch throws ClassCastException
     * even while holder.listener is null.
     */
    override fun onValueChanged(value: Any) {
        // Each branch works out one of three outcomes for the item's id. An absent key gives
        // change type 2. A present key whose stored value is equal returns early, with no write
        // and no notification. A present key with a different value gives change type 1.
        when (kind) {
            KIND_DEVICE_GROUP -> {
                val data = value as DeviceGroupData
                if (holder.listener != null) {
                    HomeModeLog.logInfo(TAG, "onDeviceGroupUpdated : ${data.name}")
                    val repository = BrateLorRepository
                    // The key comes from the item itself, so the map key always equals the stored
                    // item's id.
                    val id = data.id
                    // 1: updated, 2: added
                    val changeType: Int
                    if (repository.deviceGroupDataMap.containsKey(id)) {
                        // Comparison uses ==, which is equals on the stored value, so a
                        // redelivered item that compares equal is logged at debug level and then
                        // ignored.
                        if (data == repository.deviceGroupDataMap[id]) {
                            HomeModeLog.logDebug(TAG, "onDeviceGroupUpdated : SKIP same data")
                            return
                        }
                        changeType = 1
                    } else {
                        changeType = 2
                    }
                    // put overwrites any previous value for the id, so the map holds at most one
                    // entry per id.
                    repository.deviceGroupDataMap.put(id, data)
                    repository.createDeviceGroupDataMapByLocation()
                    repository.notifyPropertyChange("DeviceGroup", changeType, id)
                }
            }

            KIND_DEVICE -> {
                // Same flow as the device-group branch, but against deviceDataMap, with deviceName
                // in the log.
                val data = value as DeviceData
                if (holder.listener != null) {
                    HomeModeLog.logInfo(TAG, "onDeviceUpdated : ${data.deviceName}")
                    val repository = BrateLorRepository
                    val id = data.id
                    // 1: updated, 2: added
                    val changeType: Int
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
                // Same flow again for sceneDataMap. Any kind other than the two constants ends up
                // here, so a value that is not SceneData fails this cast.
                val data = value as SceneData
                if (holder.listener != null) {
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
     * Replaces a whole map with an incoming list and sends a single change-type-5 notification
     * with no id. An empty incoming map leaves the repository map empty and still sends the
     * notification.
     */
    override fun onMapChanged(map: LinkedHashMap<*, *>) {
        when (kind) {
            KIND_DEVICE_GROUP -> {
                if (holder.listener != null) {
                    HomeModeLog.logInfo(TAG, "onDeviceGroupListUpdated() size : ${map.size}")
                    val repository = BrateLorRepository
                    // Clearing before putAll means ids missing from the incoming map vanish
                    // without any per-id removal notification.
                    repository.deviceGroupDataMap.clear()
                    // The generic cast is unchecked because of type erasure. A map with wrong key
                    // or value types is therefore accepted here, and the mismatch only surfaces
                    // when entries are later read as the expected type.
                    repository.deviceGroupDataMap.putAll(
                        map as LinkedHashMap<String, DeviceGroupData>
                    )
                    repository.createDeviceGroupDataMapByLocation()
                    repository.notifyPropertyChange("DeviceGroup", 5)
                }
            }

            KIND_DEVICE -> {
                if (holder.listener != null) {
                    HomeModeLog.logInfo(TAG, "onDeviceListUpdated() size : ${map.size}")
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
                if (holder.listener != null) {
                    HomeModeLog.logInfo(TAG, "onSceneListUpdated() size : ${map.size}")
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
     * Records one execution result. All three branches write the same single executeData field, so
     * each call overwrites the previous result whatever the kind. A listener that reads the field
     * late may see a newer result.
     */
    override fun onEvent(executeData: ExecuteData) {
        when (kind) {
            KIND_DEVICE_GROUP -> {
                if (holder.listener != null) {
                    val id = executeData.id
                    HomeModeLog.logInfo(
                        TAG, "onDeviceGroupExecuted id : $id, " +
                                "isSuccessful : ${executeData.isSuccessful}, isTimeOut : ${executeData.isTimeOut}"
                    )
                    val repository = BrateLorRepository
                    // Stored before the change-type-4 notification, so a listener reacting to that
                    // notification finds this result.
                    repository.executeData = executeData
                    repository.notifyPropertyChange("DeviceGroup", 4, id)
                }
            }

            KIND_DEVICE -> {
                if (holder.listener != null) {
                    val id = executeData.id
                    HomeModeLog.logInfo(
                        TAG, "onDeviceExecuted id : $id, " +
                                "isSuccessful : ${executeData.isSuccessful}, isTimeOut : ${executeData.isTimeOut}"
                    )
                    val repository = BrateLorRepository
                    repository.executeData = executeData
                    repository.notifyPropertyChange("Device", 4, id)
                }
            }

            else -> {
                if (holder.listener != null) {
                    val id = executeData.id
                    HomeModeLog.logInfo(
                        TAG, "onSceneExecuted id : $id, " +
                                "isSuccessful : ${executeData.isSuccessful}, isTimeOut : ${executeData.isTimeOut}"
                    )
                    val repository = BrateLorRepository
                    repository.executeData = executeData
                    repository.notifyPropertyChange("Scene", 4, id)
                }
            }
        }
    }

    /**
     * Stores a new notification first in the list, so it is the one shown, and sends a
     * "Notification" notification with change type 2.
     */
    fun onNotification(notificationData: NotificationData) {
        if (holder.listener != null) {
            HomeModeLog.logInfo(TAG, "onNotificationUpdated id : ${notificationData.id}")
            val repository = BrateLorRepository
            // Inserting at index 0 pushes older entries back. Nothing here trims the list or
            // checks for a repeated id, so each call grows it by one.
            repository.notificationDataList.add(0, notificationData)
            repository.notifyPropertyChange("Notification", 2, notificationData.id)
        }
    }

    /**
     * Runs on every connection change. It stores the state and sends a "Connection" notification
     * with change type 1 for any state. States 212 and 300 add extra work. The whole call is
     * ignored while holder.listener is null.
     */
    fun onConnectionUpdated(connectionState: Int, serviceVersion: Int) {
        // The listener is read once into a local, and that one read decides whether any of the
        // work below happens.
        val listener = holder.listener
        if (listener != null) {
            HomeModeLog.logInfo(TAG, "onConnectionUpdated connectionState : $connectionState")
            val repository = BrateLorRepository
            // Stored before clearData and before the notification, so listeners reading
            // connectionState on the Connection notification see the new value.
            repository.connectionState = connectionState
            // For the service-removed state, the cached data is cleared before the Connection
            // notification, so listeners see the new state and the emptied data together.
            if (connectionState == ConnectionManagerModelImpl.STATE_SERVICE_REMOVED) {
                // Clear all for data source
                repository.clearData()
            }
            // Sent before any query or subscription below is started.
            repository.notifyPropertyChange("Connection", 1)
            // Starts the data flows for each model in a fixed order: devices, device groups,
            // locations, scenes, rooms, then notifications. Each flow's handles are passed to that
            // model's addDisposable.
            if (connectionState == ConnectionManagerModelImpl.STATE_CONNECTED) {
                val deviceManagerModel = holder.deviceModel
                HomeModeLog.logInfo("DeviceManagerModelImpl", "subscribe")
                val deviceListRequest = DeviceQuery()
                Request.Builder.putIfNotNull(deviceListRequest, "deviceId-filters", null)
                Request.Builder.putIfNotNull(deviceListRequest, "roomId-filters", null)
                Request.Builder.putIfNotNull(deviceListRequest, "locationId-filters", null)
                Request.Builder.putIfNotNull(deviceListRequest, "resourceType-filters", null)
                Request.Builder.putIfNotNull(deviceListRequest, "is-custom-icon", true)
                val deviceContext = deviceManagerModel.appContext
                // CompanionServiceClient.execute gives the initial list as a single result, switched
                // onto the main thread. CompanionServiceClient.subscribe further down gives the
                // ongoing stream for the same context.
                val deviceListSource = CompanionServiceClient.execute<Any>(deviceContext, deviceListRequest)
                val deviceListScheduler = AndroidSchedulers.mainThread()
                val deviceListSingle =
                    deviceListSource.observeOn(deviceListScheduler)
                // A result with isSuccessful false is filtered out, which makes the filtered maybe
                // complete empty rather than fail. That result reaches neither onDeviceListUpdated
                // nor the error logger.
                val deviceListFilter =
                    ConsumerPredicateAdapter(2) { (it as DeviceQuery.Result).isSuccessful }
                val deviceListSuccess =
                    ConsumerPredicateAdapter(7) { deviceManagerModel.onDeviceListUpdated((it as DeviceQuery.Result).devices) }
                val deviceListError =
                    ConsumerPredicateAdapter(8) { HomeModeLog.logErrorWithThrowable("DeviceManagerModelImpl", "subscribeDataList", it as Throwable) }
                // Used as the completion action of both MaybeCallbackObservers. An empty,
                // filtered-out result therefore runs this action and nothing else.
                val emptyAction = Functions.EMPTY_ACTION
                // The observer is also a Disposable, which is why this same object is handed to
                // addDisposable once subscribe has returned.
                val deviceListObserver =
                    MaybeCallbackObserver<Any>(deviceListSuccess, deviceListError, emptyAction)
                // Unexpected failures while subscribing are reported as NullPointerException
                try {
                    deviceListSingle.filter(deviceListFilter).subscribe(deviceListObserver)
                } catch (e: NullPointerException) {
                    // A NullPointerException raised during subscribe passes through unchanged
                    // instead of being wrapped a second time.
                    throw e
                } catch (e: Throwable) {
                    // Exceptions.throwIfFatal sees the failure first. Only what it lets through is
                    // wrapped in a NullPointerException that keeps the original as its cause.
                    Exceptions.throwIfFatal(e)
                    val failure = NullPointerException("subscribeActual failed")
                    failure.initCause(e)
                    throw failure
                }
                deviceManagerModel.addDisposable(deviceListObserver)
                val deviceSubscription = DeviceSubscription()
                Optional.ofNullable(null).ifPresent(ArraySetFilterConsumer(deviceSubscription, 0))
                Optional.ofNullable(null).ifPresent(ArraySetFilterConsumer(deviceSubscription, 1))
                Optional.ofNullable(null).ifPresent(ArraySetFilterConsumer(deviceSubscription, 2))
                Optional.ofNullable(null).ifPresent(ArraySetFilterConsumer(deviceSubscription, 3))
                // Stream events are moved onto the main thread before the filter and the success
                // callback run.
                val deviceSource = CompanionServiceClient.subscribe<Any>(deviceContext, deviceSubscription).observeOn(AndroidSchedulers.mainThread())
                val deviceFilter = ConsumerPredicateAdapter(9) { (it as DeviceSubscription.Event).isSuccessful }
                val deviceFlowable = deviceSource.filter(deviceFilter)
                val deviceSuccess =
                    ConsumerPredicateAdapter(10) {
                        val event = it as DeviceSubscription.Event
                        deviceManagerModel.onDeviceUpdated(event.device, event.isRemoved)
                    }
                // subscribe with a success and an error consumer returns the Disposable registered
                // here. An error ends the stream after it is logged, and nothing in this method
                // subscribes again.
                deviceManagerModel.addDisposable(
                    deviceFlowable.subscribe(
                        deviceSuccess,
                        ConsumerPredicateAdapter(11) { HomeModeLog.logErrorWithThrowable("DeviceManagerModelImpl", "subscribeData", it as Throwable) }
                    )
                )
                // A second device stream on the same context. Its events go to
                // onMediaDeviceUpdated with only the device and no removed flag.
                val secondDeviceSubscription = MediaDeviceSubscriptionRequest()
                Optional.ofNullable(null).ifPresent(FilterConsumer(secondDeviceSubscription, 1))
                val secondDeviceSource =
                    CompanionServiceClient.subscribe<Any>(deviceContext, secondDeviceSubscription).observeOn(AndroidSchedulers.mainThread())
                val secondDeviceFilter = ConsumerPredicateAdapter(12) { (it as MediaDeviceSubscription.Event).isSuccessful }
                val secondDeviceFlowable =
                    secondDeviceSource.filter(secondDeviceFilter)
                val secondDeviceSuccess =
                    ConsumerPredicateAdapter(13) { deviceManagerModel.onMediaDeviceUpdated((it as MediaDeviceSubscription.Event).device) }
                deviceManagerModel.addDisposable(
                    secondDeviceFlowable.subscribe(
                        secondDeviceSuccess,
                        ConsumerPredicateAdapter(14) { HomeModeLog.logErrorWithThrowable("DeviceManagerModelImpl", "subscribeData", it as Throwable) }
                    )
                )

                // Device groups follow the same shape as devices: a filtered list maybe,
                // subscribed with the same exception wrapping, then a filtered event stream.
                val deviceGroupManagerModel = holder.deviceGroupModel
                HomeModeLog.logInfo("DeviceGroupManagerModelImpl", "subscribe")
                val deviceGroupListRequest = DeviceGroupQuery()
                Request.Builder.putIfNotNull(deviceGroupListRequest, "deviceGroupId-filters", null)
                Request.Builder.putIfNotNull(deviceGroupListRequest, "locationId-filters", null)
                val deviceGroupContext = deviceGroupManagerModel.appContext
                val deviceGroupListSource = CompanionServiceClient.execute<Any>(deviceGroupContext, deviceGroupListRequest)
                val deviceGroupListScheduler = AndroidSchedulers.mainThread()
                val deviceGroupListSingle =
                    deviceGroupListSource.observeOn(deviceGroupListScheduler)
                val deviceGroupListFilter =
                    ConsumerPredicateAdapter(27) { (it as DeviceGroupQuery.Result).isSuccessful }
                val deviceGroupListSuccess =
                    ConsumerPredicateAdapter(28) { deviceGroupManagerModel.onDeviceGroupListUpdated((it as DeviceGroupQuery.Result).deviceGroups) }
                val deviceGroupListError =
                    ConsumerPredicateAdapter(29) { HomeModeLog.logErrorWithThrowable("DeviceGroupManagerModelImpl", "subscribeDataList", it as Throwable) }
                val deviceGroupListObserver =
                    MaybeCallbackObserver<Any>(deviceGroupListSuccess, deviceGroupListError, emptyAction)
                // Unexpected failures while subscribing are reported as NullPointerException
                try {
                    deviceGroupListSingle.filter(deviceGroupListFilter).subscribe(deviceGroupListObserver)
                } catch (e: NullPointerException) {
                    throw e
                } catch (e: Throwable) {
                    // Same wrapping as the device list: fatal errors are left to
                    // Exceptions.throwIfFatal, and anything else becomes a NullPointerException
                    // with the original as cause.
                    Exceptions.throwIfFatal(e)
                    val failure = NullPointerException("subscribeActual failed")
                    failure.initCause(e)
                    throw failure
                }
                deviceGroupManagerModel.addDisposable(deviceGroupListObserver)
                val deviceGroupSubscription = DeviceGroupSubscriptionFilter()
                Optional.ofNullable(null).ifPresent(DeviceGroupFilterConsumer(deviceGroupSubscription, 0))
                Optional.ofNullable(null).ifPresent(DeviceGroupFilterConsumer(deviceGroupSubscription, 1))
                val deviceGroupSource =
                    CompanionServiceClient.subscribe<Any>(deviceGroupContext, deviceGroupSubscription).observeOn(AndroidSchedulers.mainThread())
                val deviceGroupFilter = ConsumerPredicateAdapter(22) { (it as DeviceGroupSubscription.Event).isSuccessful }
                val deviceGroupFlowable =
                    deviceGroupSource.filter(deviceGroupFilter)
                val deviceGroupSuccess =
                    ConsumerPredicateAdapter(25) {
                        val event = it as DeviceGroupSubscription.Event
                        // Unlike devices, removal and update call separate model methods, and a
                        // removal passes only the group's id.
                        if (event.isRemoved) {
                            deviceGroupManagerModel.onDeviceGroupRemoved(event.group.id)
                        } else {
                            deviceGroupManagerModel.onDeviceGroupUpdated(event.group)
                        }
                    }
                deviceGroupManagerModel.addDisposable(
                    deviceGroupFlowable.subscribe(
                        deviceGroupSuccess,
                        ConsumerPredicateAdapter(26) { HomeModeLog.logErrorWithThrowable("DeviceGroupManagerModelImpl", "subscribeData", it as Throwable) }
                    )
                )

                val locationManagerModel = holder.locationModel
                HomeModeLog.logInfo("LocationManagerModelImpl", "subscribe")
                val locationListRequest = LocationQueryRequest()
                Request.Builder.putIfNotNull(locationListRequest, "locationId-filters", null)
                Request.Builder.putIfNotNull(locationListRequest, "include-owner-name", false)
                val locationContext = locationManagerModel.appContext
                val locationListSource = CompanionServiceClient.execute<Any>(locationContext, locationListRequest)
                val locationListScheduler = AndroidSchedulers.mainThread()
                val locationListSingle =
                    locationListSource.observeOn(locationListScheduler)
                // The location, scene and room list queries have no isSuccessful filter and use
                // ConsumerSingleObserver. Every result, successful or not, therefore reaches the
                // model's list-update method, and only an error signal reaches the logger.
                val locationListSuccess =
                    ConsumerPredicateAdapter(15) { locationManagerModel.onLocationListUpdated((it as LocationQuery.Result).locations) }
                val locationListError =
                    ConsumerPredicateAdapter(16) { HomeModeLog.logErrorWithThrowable("LocationManagerModelImpl", "subscribeDataList", it as Throwable) }
                // Subscribed directly, without the NullPointerException wrapping that the device
                // and device-group lists use.
                val locationListObserver = ConsumerSingleObserver<Any>(locationListSuccess, locationListError)
                locationListSingle.subscribe(locationListObserver)
                locationManagerModel.addDisposable(locationListObserver)
                val locationSubscription = LocationSubscriptionRequest()
                Optional.ofNullable(null).ifPresent(FilterConsumer(locationSubscription, 0))
                val locationSource =
                    CompanionServiceClient.subscribe<Any>(locationContext, locationSubscription).observeOn(AndroidSchedulers.mainThread())
                val locationFilter = ConsumerPredicateAdapter(17) { (it as LocationSubscription.Event).isSuccessful }
                val locationFlowable = locationSource.filter(locationFilter)
                val locationSuccess =
                    ConsumerPredicateAdapter(18) {
                        val event = it as LocationSubscription.Event
                        // As with devices, one model call receives both the location and its
                        // removed flag.
                        locationManagerModel.onLocationUpdated(event.location, event.isRemoved)
                    }
                locationManagerModel.addDisposable(
                    locationFlowable.subscribe(
                        locationSuccess,
                        ConsumerPredicateAdapter(19) { HomeModeLog.logErrorWithThrowable("LocationManagerModelImpl", "subscribeData", it as Throwable) }
                    )
                )

                // Scene flows: an unfiltered list query, then an event stream whose successful
                // events pass a scene and a removed flag to onSceneUpdated.
                val sceneManagerModel = holder.sceneModel
                HomeModeLog.logInfo("SceneManagerModelImpl", "subscribe")
                val sceneListRequest = SceneQueryRequest()
                Request.Builder.putIfNotNull(sceneListRequest, "sceneId-filters", null)
                Request.Builder.putIfNotNull(sceneListRequest, "locationId-filters", null)
                val sceneContext = sceneManagerModel.appContext
                val sceneListSource = CompanionServiceClient.execute<Any>(sceneContext, sceneListRequest)
                val sceneListScheduler = AndroidSchedulers.mainThread()
                val sceneListSingle =
                    sceneListSource.observeOn(sceneListScheduler)
                val sceneListSuccess =
                    ConsumerPredicateAdapter(28) { sceneManagerModel.onSceneListUpdated((it as SceneQuery.Result).scenes) }
                val sceneListError =
                    ConsumerPredicateAdapter(29) { HomeModeLog.logErrorWithThrowable("SceneManagerModelImpl", "subscribeDataList", it as Throwable) }
                val sceneListObserver = ConsumerSingleObserver<Any>(sceneListSuccess, sceneListError)
                sceneListSingle.subscribe(sceneListObserver)
                sceneManagerModel.addDisposable(sceneListObserver)
                val sceneSubscription = SceneSubscriptionFilter()
                Optional.ofNullable(null).ifPresent(SceneFilterConsumer(sceneSubscription, 0))
                Optional.ofNullable(null).ifPresent(SceneFilterConsumer(sceneSubscription, 1))
                val sceneSource = CompanionServiceClient.subscribe<Any>(sceneContext, sceneSubscription).observeOn(AndroidSchedulers.mainThread())
                val sceneFilter = ConsumerPredicateAdapter(0) { (it as SceneSubscription.Event).isSuccessful }
                val sceneFlowable = sceneSource.filter(sceneFilter)
                val sceneSuccess =
                    ConsumerPredicateAdapter(1) {
                        val event = it as SceneSubscription.Event
                        sceneManagerModel.onSceneUpdated(event.scene, event.isRemoved)
                    }
                sceneManagerModel.addDisposable(
                    sceneFlowable.subscribe(
                        sceneSuccess,
                        ConsumerPredicateAdapter(2) { HomeModeLog.logErrorWithThrowable("SceneManagerModelImpl", "subscribeData", it as Throwable) }
                    )
                )

                // Room flows mirror scenes: an unfiltered list query and an event stream passing
                // each room and its removed flag to onRoomUpdated.
                val roomManagerModel = holder.roomModel
                HomeModeLog.logInfo("RoomManagerModelImpl", "subscribe")
                val roomListRequest = RoomQueryRequest()
                Request.Builder.putIfNotNull(roomListRequest, "roomId-filters", null)
                Request.Builder.putIfNotNull(roomListRequest, "locationId-filters", null)
                val roomContext = roomManagerModel.appContext
                val roomListSource = CompanionServiceClient.execute<Any>(roomContext, roomListRequest)
                val roomListScheduler = AndroidSchedulers.mainThread()
                val roomListSingle =
                    roomListSource.observeOn(roomListScheduler)
                val roomListSuccess =
                    ConsumerPredicateAdapter(26) { roomManagerModel.onRoomListUpdated((it as RoomQuery.Result).rooms) }
                val roomListError =
                    ConsumerPredicateAdapter(27) { HomeModeLog.logErrorWithThrowable("RoomManagerModelImpl", "subscribeDataList", it as Throwable) }
                val roomListObserver = ConsumerSingleObserver<Any>(roomListSuccess, roomListError)
                roomListSingle.subscribe(roomListObserver)
                roomManagerModel.addDisposable(roomListObserver)
                val roomSubscription = RoomSubscriptionFilter()
                Optional.ofNullable(null).ifPresent(RoomFilterConsumer(roomSubscription, 0))
                Optional.ofNullable(null).ifPresent(RoomFilterConsumer(roomSubscription, 1))
                val roomSource = CompanionServiceClient.subscribe<Any>(roomContext, roomSubscription).observeOn(AndroidSchedulers.mainThread())
                val roomFilter = ConsumerPredicateAdapter(23) { (it as RoomSubscription.Event).isSuccessful }
                val roomFlowable = roomSource.filter(roomFilter)
                val roomSuccess =
                    ConsumerPredicateAdapter(24) {
                        val event = it as RoomSubscription.Event
                        roomManagerModel.onRoomUpdated(event.room, event.isRemoved)
                    }
                roomManagerModel.addDisposable(
                    roomFlowable.subscribe(
                        roomSuccess,
                        ConsumerPredicateAdapter(25) { HomeModeLog.logErrorWithThrowable("RoomManagerModelImpl", "subscribeData", it as Throwable) }
                    )
                )

                // Notifications are subscribed only when serviceVersion is 7 or higher. For
                // example, version 6 gets every flow above but no notification stream.
                if (7 <= serviceVersion) {
                    val notificationManagerModel = holder.notificationModel
                    HomeModeLog.logDebug("NotificationManagerModelImpl", "subscribe")
                    val notificationSubscription = NotificationSubscriptionRequest()
                    // Only a live stream is set up for notifications, on the notification model's
                    // appContext. No initial list query is made.
                    val notificationSource = CompanionServiceClient.subscribe<Any>(notificationManagerModel.appContext, notificationSubscription)
                        .observeOn(AndroidSchedulers.mainThread())
                    val notificationFilter =
                        ConsumerPredicateAdapter(20) { (it as NotificationSubscription.Event).isSuccessful }
                    val notificationFlowable =
                        notificationSource.filter(notificationFilter)
                    val notificationSuccess =
                        ConsumerPredicateAdapter(21) { notificationManagerModel.onNotificationUpdate((it as NotificationSubscription.Event).notification) }
                    notificationManagerModel.addDisposable(
                        notificationFlowable.subscribe(
                            notificationSuccess,
                            ConsumerPredicateAdapter(22) { HomeModeLog.logErrorWithThrowable("NotificationManagerModelImpl", "subscribe", it as Throwable) }
                        )
                    )
                }
            }
        }
    }
}
