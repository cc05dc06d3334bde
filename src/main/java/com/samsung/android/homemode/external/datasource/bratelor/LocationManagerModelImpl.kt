package com.samsung.android.homemode.external.datasource.bratelor

import android.content.Context
import com.samsung.android.sdk.bratelor.companionservice.LocationQuery
import com.samsung.android.sdk.bratelor.companionservice.LocationSubscription
import com.samsung.android.sdk.bratelor.companionservice.entity.Location
import com.samsung.android.sdk.bratelor.companionservice.x0_2
import logging.Logger
import model.CalendarSettings

internal class LocationManagerModelImpl(
    context: Context,
) : BaseModel(context), LocationManagerModel {

    /**
     * Null until setObserver and again after stop; events arriving while it is null are dropped,
     * not queued.
     */
    private var observer: SceneObserver? = null

    override val tag = "LocationManagerModelImpl"

    override fun start() {
        Logger.info(tag, "subscribe")
        subscribeDataList()
        subscribeData()
    }

    override fun stop() {
        // The observer is cleared before disposing, so an event delivered during teardown reaches
        // no one.
        observer = null
        clearDisposables()
    }

    override fun setObserver(observer: SceneObserver) {
        this.observer = observer
    }

    private fun subscribeDataList() {
        val disposable = x0_2.d(
            companionContext(),
            LocationQuery.h().d()
        ).j(u3.a.a())
            .subscribe({ response ->
                onLocationListUpdated(response.locations)
            }, {
                Logger.error(tag, "subscribeDataList", it)
            })

        addDisposable(disposable)
    }

    private fun subscribeData() {
        val disposable = x0_2.c(
            companionContext(),
            LocationSubscription.l().e()
        ).f(u3.a.a())
            .e { response -> response.isSuccessful }
            .subscribe({ response ->
                onLocationUpdated(response.location, response.isRemoved)
            }, {
                Logger.error(tag, "subscribeData", it)
            })

        addDisposable(disposable)
    }

    private fun Location.toInfo(): CalendarSettings {
        return CalendarSettings(
            id = id,
            latitude = latitude,
            longitude = longitude,
            timeZoneId = nickName
        )
    }

    // Personal locations and locations without an id are not reported
    private fun Location.isFiltered(): Boolean {
        return groupType == "personal" || this.id.isNullOrBlank()
    }

    fun onLocationListUpdated(locations: Array<Location>) {
        Logger.debug(tag, "onLocationListUpdated size : ${locations.size} ", traceOf(locations))
        // Filtered locations are left out of the replacement map. With duplicate ids associate
        // keeps the last one, and an empty array replaces everything with an empty map.
        observer?.onReplaced(
            locations.filter { !it.isFiltered() }
                .associate { it.id to it.toInfo() })
    }

    fun onLocationUpdated(location: Location, isRemoved: Boolean) {
        Logger.debug(
            tag,
            "onLocationUpdated isRemoved : $isRemoved, location ",
            traceOf(location)
        )
        observer?.let {
            // Removal does not check isFiltered, so onRemoved can carry the id of a personal or
            // blank-id location that was never added.
            if (isRemoved) {
                it.onRemoved(location.id)
            } else if (!location.isFiltered()) {
                it.onAdded(location.toInfo())
            }
        }
    }

    companion object
}
