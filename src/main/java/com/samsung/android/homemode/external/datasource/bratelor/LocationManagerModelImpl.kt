/*
 * Turns location data from the companion service client into LocationData for a ModelListener.
 * start runs a one-shot query whose full list goes to onMapChanged, then opens a subscription
 * whose change events go to onValueChanged or onStateChanged. Both streams are observed on the
 * Android main thread, so every observer call happens there. Personal and blank-id locations are
 * left out of the list and out of additions. stop clears the observer before disposing, so nothing
 * is forwarded once it has run.
 */
package com.samsung.android.homemode.external.datasource.bratelor

import android.content.Context
import com.samsung.android.sdk.bratelor.companionservice.LocationQuery
import com.samsung.android.sdk.bratelor.companionservice.LocationSubscription
import com.samsung.android.sdk.bratelor.companionservice.entity.Location
import com.samsung.android.sdk.bratelor.companionservice.CompanionServiceClient
import io.reactivex.android.schedulers.AndroidSchedulers
import app.log.HomeModeLog
import device.LocationData

class LocationManagerModelImpl(
    context: Context,
) : BaseBrateLorModel(context) {

    var observer: ModelListener? = null

    override fun tag(): String = "LocationManagerModelImpl"

    fun start() {
        HomeModeLog.logInfo(tag(), "subscribe")
        // Nothing orders the query result against the subscription, so a change event can reach
        // the observer before the full list does.
        subscribeDataList()
        subscribeData()
    }

    fun stop() {
        observer = null
        dispose()
    }

    private fun subscribeDataList() {
        val disposable = CompanionServiceClient.execute<LocationQuery.Result>(
            appContext,
            LocationQuery.newBuilder().build()
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                onLocationListUpdated(response.locations)
            }, {
                // Under RxJava rules an error ends this stream; it is only logged, not retried,
                // and the observer is not told.
                HomeModeLog.logErrorWithThrowable(tag(), "subscribeDataList", it)
            })

        addDisposable(disposable)
    }

    private fun subscribeData() {
        // Events whose isSuccessful is false are dropped by the filter below without any log.
        val disposable = CompanionServiceClient.subscribe<LocationSubscription.Event>(
            appContext,
            LocationSubscription.newBuilder().build()
        ).observeOn(AndroidSchedulers.mainThread())
            .filter { response -> response.isSuccessful }
            .subscribe({ response ->
                onLocationUpdated(response.location, response.isRemoved)
            }, {
                HomeModeLog.logErrorWithThrowable(tag(), "subscribeData", it)
            })

        addDisposable(disposable)
    }

    private fun Location.toInfo(): LocationData {
        return LocationData(
            id = id,
            latitude = latitude,
            longitude = longitude,
            nickName = nickName
        )
    }

    // Personal locations and locations without an id are not reported
    private fun Location.isFiltered(): Boolean {
        return groupType == "personal" || this.id.isNullOrBlank()
    }

    fun onLocationListUpdated(locations: Array<Location>) {
        HomeModeLog.logWithCallback(
            tag(), "onLocationListUpdated size : ${locations.size} ", toJsonCallable(locations))
        // associateTo keeps the list order, and a later duplicate id replaces the value but keeps
        // the first position. For example, ids 1, 2 (personal) and 1 give one entry for id 1 that
        // holds the second location with that id.
        observer?.onMapChanged(
            locations.filter { !it.isFiltered() }
                .associateTo(LinkedHashMap()) { it.id to it.toInfo() })
    }

    fun onLocationUpdated(location: Location, isRemoved: Boolean) {
        HomeModeLog.logWithCallback(
            tag(),
            "onLocationUpdated isRemoved : $isRemoved, location ",
            toJsonCallable(location)
        )
        observer?.let {
            // Removal does not check isFiltered, so onStateChanged can carry the id of a personal or
            // blank-id location that was never added.
            if (isRemoved) {
                it.onStateChanged(location.id)
            } else if (!location.isFiltered()) {
                it.onValueChanged(location.toInfo())
            }
        }
    }

    companion object
}
