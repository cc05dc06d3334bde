/*
 * Gives empty default bodies to five activity lifecycle callbacks, so implementers override only
 * what they need. onActivityStarted and onActivityStopped get no default and must still be
 * implemented.
 */
package com.samsung.android.homemode.infra.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle

interface ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
