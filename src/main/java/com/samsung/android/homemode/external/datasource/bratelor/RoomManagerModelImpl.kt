/*
 * Turns room data from the companion service client into RoomData for a ModelListener, in the same
 * shape as the location model. start runs a one-shot room query, whose full list goes to
 * onMapChanged. It also opens a subscription whose change events go to onValueChanged or
 * onStateChanged. Both results are handled on the Android main thread, and stop clears the
 * observer before disposing, so later events reach no listener.
 */
package com.samsung.android.homemode.external.datasource.bratelor

import android.content.Context
import com.samsung.android.sdk.bratelor.companionservice.RoomQuery
import com.samsung.android.sdk.bratelor.companionservice.RoomSubscription
import com.samsung.android.sdk.bratelor.companionservice.entity.Room
import com.samsung.android.sdk.bratelor.companionservice.CompanionServiceClient
import io.reactivex.android.schedulers.AndroidSchedulers
import app.log.HomeModeLog
import device.RoomData

class RoomManagerModelImpl(
    context: Context,
) : BaseBrateLorModel(context) {

    override fun tag(): String = "RoomManagerModelImpl"

    var observer: ModelListener? = null

    fun start() {
        HomeModeLog.logInfo(tag(), "subscribe")
        // The list query and the event subscription are not ordered against each other, so a
        // change event can reach the observer before the full map.
        subscribeDataList()
        subscribeData()
    }

    fun stop() {
        observer = null
        dispose()
    }

    private fun subscribeDataList() {
        val disposable = CompanionServiceClient.execute<RoomQuery.Result>(
            appContext,
            RoomQuery.builder().create()
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                onRoomListUpdated(response.rooms)
            }, {
                // An error is only logged; under RxJava rules it also ends this stream, and the
                // observer gets no list.
                HomeModeLog.logErrorWithThrowable(tag(), "subscribeDataList", it)
            })

        addDisposable(disposable)
    }

    private fun subscribeData() {
        // Events whose isSuccessful is false are dropped by the filter below without a log.
        val disposable = CompanionServiceClient.subscribe<RoomSubscription.Event>(
            appContext,
            RoomSubscription.builder().create()
        ).observeOn(AndroidSchedulers.mainThread())
            .filter { response -> response.isSuccessful }
            .subscribe({ response ->
                onRoomUpdated(response.room, response.isRemoved)
            }, {
                HomeModeLog.logErrorWithThrowable(tag(), "subscribeData", it)
            })

        addDisposable(disposable)
    }

    private fun Room.toInfo(): RoomData {
        return RoomData(id, locationId, name)
    }

    fun onRoomListUpdated(rooms: Array<Room>) {
        HomeModeLog.logWithCallback(
            tag(), "onRoomListUpdated size : ${rooms.size} ", toJsonCallable(rooms))
        // Unlike locations, every room is kept here. For a duplicate id the later room wins but
        // keeps the first one's position in the LinkedHashMap.
        observer?.onMapChanged(rooms.associateTo(LinkedHashMap()) { it.id to it.toInfo() })
    }

    fun onRoomUpdated(room: Room, isRemoved: Boolean) {
        HomeModeLog.logWithCallback(
            tag(), "onRoomUpdated isRemoved : $isRemoved, room :", toJsonCallable(room))
        // Every event not marked removed goes to onValueChanged; unlike locations, no isFiltered check
        // applies.
        observer?.let {
            if (isRemoved) {
                it.onStateChanged(room.id)
            } else {
                it.onValueChanged(room.toInfo())
            }
        }
    }

    companion object
}
