/*
 * Applies incoming location and room events to the maps held by BrateLorRepository and reports
 * each change through notifyPropertyChange. Its second argument is 1 after an update, 2 after an
 * add, 3 after a removal and 5 after a whole list is replaced. Each of the three methods branches
 * on kind, and removing a location also drops the device and scene entries filed under it. Nothing
 * is written or announced while owner.listener is null, so events that arrive before a listener is
 * set are ignored, not queued.
 */
package com.samsung.android.homemode.external.datasource.bratelor

import com.samsung.android.homemode.external.repository.bratelor.BrateLorRepository
import app.log.HomeModeLog
import device.LocationData
import device.RoomData

// kind 0 handles location events, any other kind handles room events
class BrateLorRepositoryCallback2(
    val owner: HomeModeBinding,
    val kind: Int,
) : ModelListener {

    /**
     * Does nothing while owner.listener is null. For kind 0, message is a location id; otherwise it
     * is a room id.
     */
    override fun onStateChanged(message: String) {
        when (kind) {
            0 -> {
                if (owner.listener != null) {
                    HomeModeLog.logInfo("BrateLorRepository", "onLocationRemoved id : $message")
                    // remove returns null for an id that is not in the map, so an unknown location
                    // returns here before any cascade or notification.
                    BrateLorRepository.locationDataMap.remove(message) ?: return
                    // The per-location map is removed whole, then each of its keys is removed from
                    // the flat deviceDataMap; for example, a location whose entry holds keys a and
                    // b leaves deviceDataMap without a and b.
                    val roomDataMap = BrateLorRepository.deviceDataMapByLocation.remove(message)
                    roomDataMap?.forEach { (roomKey, _) ->
                        BrateLorRepository.deviceDataMap.remove(roomKey)
                    }
                    // Scenes are pruned the same way, from sceneDataMapByLocation into
                    // sceneDataMap.
                    val sceneDataMap = BrateLorRepository.sceneDataMapByLocation.remove(message)
                    sceneDataMap?.forEach { (sceneKey, _) ->
                        BrateLorRepository.sceneDataMap.remove(sceneKey)
                    }
                    // Sent only after all three maps have been pruned.
                    BrateLorRepository.notifyPropertyChange("Location", 3, message)
                }
            }
            else -> {
                if (owner.listener != null) {
                    HomeModeLog.logInfo("BrateLorRepository", "onRoomRemoved id : $message")
                    // Unlike a location, removing a room touches only roomDataMap, with no
                    // cascade.
                    BrateLorRepository.roomDataMap.remove(message) ?: return
                    BrateLorRepository.notifyPropertyChange("Room", 3, message)
                }
            }
        }
    }

    /**
     * x is cast before the listener check, so a value of the wrong type throws ClassCastException
     * even while events are being ignored.
     */
    override fun onValueChanged(x: Any) {
        when (kind) {
            0 -> {
                val locationData = x as LocationData
                if (owner.listener != null) {
                    HomeModeLog.logInfo("BrateLorRepository", "onLocationUpdated : ${locationData.nickName}")
                    // Add or update depends on whether the id is already a key; an equal stored
                    // value (by equals) ends the call with no write and no notification, so
                    // delivering the same location twice leaves the second delivery silent.
                    val type = if (BrateLorRepository.locationDataMap.containsKey(locationData.id)) {
                        val info = locationData
                        val dataMap = BrateLorRepository.locationDataMap[info.id]
                        if (info == dataMap) {
                            HomeModeLog.logDebug("BrateLorRepository", "onLocationUpdated : SKIP same data")
                            return
                        }
                        1 // update
                    } else {
                        2 // add
                    }
                    // Written only after the type is chosen, because the containsKey check must
                    // see the map as it was before.
                    BrateLorRepository.locationDataMap[locationData.id] = locationData
                    BrateLorRepository.notifyPropertyChange("Location", type, locationData.id)
                }
            }
            else -> {
                val roomData = x as RoomData
                if (owner.listener != null) {
                    HomeModeLog.logInfo("BrateLorRepository", "onRoomUpdated : ${roomData.name}")
                    // Rooms follow the same rule: a new id gives 2, a changed value gives 1 and an
                    // equal value gives nothing.
                    val type = if (BrateLorRepository.roomDataMap.containsKey(roomData.id)) {
                        val info = roomData
                        val dataMap = BrateLorRepository.roomDataMap[info.id]
                        if (info == dataMap) {
                            HomeModeLog.logDebug("BrateLorRepository", "onRoomUpdated : SKIP same data")
                            return
                        }
                        1 // update
                    } else {
                        2 // add
                    }
                    BrateLorRepository.roomDataMap[roomData.id] = roomData
                    BrateLorRepository.notifyPropertyChange("Room", type, roomData.id)
                }
            }
        }
    }

    override fun onMapChanged(x: LinkedHashMap<out Any, out Any>) {
        when (kind) {
            0 -> {
                if (owner.listener != null) {
                    HomeModeLog.logInfo("BrateLorRepository", "onLocationListUpdated() size : ${x.size}")
                    // clear then putAll replaces the map: entries missing from x are dropped, and
                    // an empty x leaves it empty; the cast is unchecked, so wrong element types
                    // surface only when entries are read.
                    BrateLorRepository.locationDataMap.clear()
                    BrateLorRepository.locationDataMap.putAll(x as Map<String, LocationData>)
                    // Code 5 carries no id because the change covers the whole list.
                    BrateLorRepository.notifyPropertyChange("Location", 5)
                }
            }
            else -> {
                if (owner.listener != null) {
                    HomeModeLog.logInfo("BrateLorRepository", "onRoomListUpdated() size : ${x.size}")
                    BrateLorRepository.roomDataMap.clear()
                    BrateLorRepository.roomDataMap.putAll(x as Map<String, RoomData>)
                    BrateLorRepository.notifyPropertyChange("Room", 5)
                }
            }
        }
    }

}
