package com.google.android.material.sidesheet

import android.app.Activity
import android.content.IntentSender
import app.log.HomeModeLog
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Result of the location settings check that DarkModePreferenceFragment starts: when location is
 * off but the user can turn it on, Play services' resolution screen is opened for result 1010,
 * which SettingsDarkModeActivity hands back to the fragment.
 */
class LocationSettingsResultListener(private val activity: Activity) : OnCompleteListener<LocationSettingsResponse> {
    override fun onComplete(task: Task<LocationSettingsResponse>) {
        try {
            task.getResult(ApiException::class.java)
        } catch (e: ApiException) {
            if (e.statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                try {
                    (e as ResolvableApiException).startResolutionForResult(activity, 1010)
                } catch (ex: IntentSender.SendIntentException) {
                    HomeModeLog.logError("Utils", "requestLocationServiceDialog : $ex")
                } catch (ex: ClassCastException) {
                    HomeModeLog.logError("Utils", "requestLocationServiceDialog : $ex")
                }
            } else {
                HomeModeLog.logError("Utils", "requestLocationServiceDialog : ${e.statusCode}")
            }
        }
    }
}
