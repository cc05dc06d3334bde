/*
 * Rebuilds shared UI state from repositories when run as an Rx Action. The count branch runs
 * entirely under UiUtils.lock. It resets the four counters, sums them over every BrateLor location
 * and then saves them, so code holding the same lock never sees a partial total.
 */
package com.samsung.android.homemode.ui.utils

import com.samsung.android.homemode.external.repository.bratelor.BrateLorRepository
import io.reactivex.functions.Action
import weather.WeatherRepository
import weather2.WeatherPresenter

/**
 * Type 0 recomputes the BrateLor counts. Type 1 clears UiUtils.disposables. Any other value
 * pushes the current weather to pending presenters.
 */
class DataRefreshTask (val type : Int) : Action {
    override fun run() {
        when(type) {
            0 -> {
                synchronized(UiUtils.lock) {
                    UiUtils.totalLocationCount = 0
                    UiUtils.selectedLocationCount = 0
                    UiUtils.selectedSceneCount  = 0
                    UiUtils.selectedDeviceCount = 0

                    for ((locationId) in BrateLorRepository.locationDataMap.entries) {

                        val totalDeviceCount = BrateLorRepository.getDeviceDataSize(locationId)
                        val totalSceneCount = BrateLorRepository.getSceneDataSize(locationId)

                        // A location with neither devices nor scenes is skipped entirely and adds
                        // nothing to any counter, not even the total location count.
                        if (totalDeviceCount <= 0 && totalSceneCount <= 0) {
                            continue
                        }
                        ++UiUtils.totalLocationCount

                        val selectedDeviceCount: Int =
                            BrateLorRepository.getEnabledDeviceDataListByLocationId(locationId)
                                .size
                        val selectedSceneCount: Int =
                            BrateLorRepository.getEnabledSceneDataListByLocationId(locationId).size
                        // Example: a location with 3 devices, 1 of them enabled, and no enabled
                        // scenes adds 1 to the total and selected location counts and 1 to the
                        // device count.
                        if (selectedDeviceCount != 0 || selectedSceneCount != 0) {
                            ++UiUtils.selectedLocationCount
                        }


                        UiUtils.selectedSceneCount += selectedSceneCount
                        UiUtils.selectedDeviceCount += selectedDeviceCount
                    }

                    UiUtils.saveBrateLorLocationCounts()
                    UiUtils.saveBrateLorDeviceCounts()
                    UiUtils.saveBrateLorSceneCounts()
                }
            }
            1 -> UiUtils.disposables.clear()
            else -> {
                // Every pending presenter receives the same weatherInfo snapshot. Each entry must
                // be a WeatherPresenter or the cast throws, and a presenter whose view is null is
                // skipped.
                for (presenter in WeatherRepository.pendingRequests) {
                    val item = WeatherRepository.weatherInfo
                    (presenter as WeatherPresenter).view?.updateViews(item)
                }
            }
        }
    }
}
