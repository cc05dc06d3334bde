package com.samsung.android.homemode.external.datasource.bratelor

import android.content.Context
import com.samsung.android.sdk.bratelor.companionservice.RoomQuery
import com.samsung.android.sdk.bratelor.companionservice.RoomSubscription
import com.samsung.android.sdk.bratelor.companionservice.entity.Room
import com.samsung.android.sdk.bratelor.companionservice.x0_2
import logging.Logger
import model.RoomInfo

internal class RoomManagerModelImpl(
    context: Context,
) : BaseModel(context), RoomManagerModel {

    override val tag = "RoomManagerModelImpl"

    /**
     * Null until setObserver and again after stop; room events arriving while it is null are
     * dropped.
     */
    private var observer: SceneObserver? = null

    override fun start() {
        Logger.info(tag, "subscribe")
        subscribeDataList()
        subscribeData()
    }

    override fun stop() {
        // Cleared before disposal, so events delivered during teardown reach no observer.
        observer = null
        clearDisposables()
    }

    override fun setObserver(observer: SceneObserver) {
        this.observer = observer
    }

    private fun subscribeDataList() {
        val disposable = x0_2.d(
            companionContext(),
            RoomQuery.h().d()
        ).j(u3.a.a())
            .subscribe({ response ->
                onRoomListUpdated(response.rooms)
            }, {
                Logger.error(tag, "subscribeDataList", it)
            })

        addDisposable(disposable)
    }

    private fun subscribeData() {
        val disposable = x0_2.c(
            companionContext(),
            RoomSubscription.m().f()
        ).f(u3.a.a())
            .e { response -> response.isSuccessful }
            .subscribe({ response ->
                onRoomUpdated(response.room, response.isRemoved)
            }, {
                Logger.error(tag, "subscribeData", it)
            })

        addDisposable(disposable)
    }

    private fun Room.toInfo(): RoomInfo {
        return RoomInfo(id, locationId, name)
    }

    fun onRoomListUpdated(rooms: Array<Room>) {
        Logger.debug(tag, "onRoomListUpdated size : ${rooms.size} ", traceOf(rooms))
        // Unlike locations, every room is kept. With duplicate ids associate keeps the last one,
        // and an empty array yields an empty map.
        observer?.onReplaced(rooms.associate { it.id to it.toInfo() })
    }

    fun onRoomUpdated(room: Room, isRemoved: Boolean) {
        Logger.debug(tag, "onRoomUpdated isRemoved : $isRemoved, room :", traceOf(room))
        // Every event not marked removed goes to onAdded; unlike locations, no isFiltered check
        // applies.
        observer?.let {
            if (isRemoved) {
                it.onRemoved(room.id)
            } else {
                it.onAdded(room.toInfo())
            }
        }
    }

    companion object
}
