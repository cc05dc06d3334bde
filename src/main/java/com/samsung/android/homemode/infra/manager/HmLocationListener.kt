/*
 * Location callback owned by SunTimeLocationManager. Each fix is passed to setTimeFromLocation,
 * then GPS updates are requested again through the owner's location manager and listener. The
 * request is made only when the same PermissionGroupMgr check that gates AUTO dark mode passes and
 * both owner fields are non-null.
 */
package com.samsung.android.homemode.infra.manager

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import app.log.HomeModeLog

class HmLocationListener(@JvmField val owner: SunTimeLocationManager): LocationListener {

    override fun onLocationChanged(location: Location) {
        HomeModeLog.logInfo(TAG, "onLocationChanged()")
        SunTimeLocationManager.setTimeFromLocation(location)

        // If permission is not granted, it is not registered.
        if (!PermissionGroupMgr.isGranted(owner.mContext!!, 102)) return
        val locationManager = owner.mHmLocationManager
        if (locationManager != null) {
            val listener = owner.mHmLocationListener
            if (listener != null) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_UPDATE_MIN_TIME, LOCATION_UPDATE_MIN_DISTANCE,
                    listener)
                HomeModeLog.logInfo(TAG, "requestLocationUpdates")
            }
        }
    }

    companion object
    {
        private const val TAG = "HmLocationMgr"
        // we will at a minimum do a location callback every 10 minutes
        private const val LOCATION_UPDATE_MIN_TIME = 600000L // (10 mins in millis)
        // Zero minimum distance, so only LOCATION_UPDATE_MIN_TIME limits how often updates arrive.
        private const val LOCATION_UPDATE_MIN_DISTANCE = 0.0f
    }

}
