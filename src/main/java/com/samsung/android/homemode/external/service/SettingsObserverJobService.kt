/*
 * On each run the job passes itself to d.scheduleSettingsObserverJob and returns false, so no work
 * stays running, and onStopJob asks for no reschedule.
 */
package com.samsung.android.homemode.external.service

import android.app.job.JobParameters
import android.app.job.JobService
import com.bumptech.glide.d

class SettingsObserverJobService : JobService() {
    companion object {
        const val DEFAULT_JOB_ID = 0
    }

    override fun onStartJob(params: JobParameters): Boolean {
        d.scheduleSettingsObserverJob(this)
        return false
    }

    override fun onStopJob(params: JobParameters): Boolean {
        return false
    }
}
