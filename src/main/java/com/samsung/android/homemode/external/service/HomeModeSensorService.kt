/*
 * Short foreground service that listens to SensorMgr readings and sends a start broadcast to the
 * home mode package once the device is still and its tilt falls inside the configured dock angle
 * range. onStartCommand loads the limits, subscribes this service as a property listener and arms
 * a stop timer. propertyChange then sets the stillness flag from linear acceleration and tests the
 * angle from magnetic field readings. The service stops on a matching angle, on the timer or on
 * the system timeout, and onDestroy unsubscribes and restores the entry point notification.
 */
package com.samsung.android.homemode.external.service

import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.content.res.Configuration
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.samsung.android.homemode.infra.manager.EntryPointMgr
import com.samsung.android.homemode.infra.manager.SensorMgr
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener
import kotlin.math.abs
import app.log.HomeModeLog
import app.settings2.DailyBoardSettings

class HomeModeSensorService : Service(), PropertyChangeListener {

    companion object {
        private const val TAG = "HomeModeSensorService"

        /**
         * Zero starting value for all three angle fields until onStartCommand loads the limits.
         */
        const val UNSET : Int = 0
    }

    private var minAngle : Float = UNSET.toFloat()
    private var maxAngle : Float = UNSET.toFloat()
    private var currentAngle : Float = UNSET.toFloat()

    /**
     * Set only by linear_acceleration updates, and magnetic_field readings are ignored while it is
     * false. Each start command resets it, so a new run must first see a still sample.
     */
    private var immovable = false

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Posted by onStartCommand so the service stops itself if no matching angle arrives within
     * 5000 ms; removed in onDestroy and before each repost.
     */
    private val timeoutTask = Runnable { stopSelf() }

    /**
     * Chooses which axis feeds the angle in propertyChange; refreshed on every start command and
     * on configuration changes.
     */
    private var orientation = Configuration.ORIENTATION_LANDSCAPE

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        orientation = newConfig.orientation
    }

    override fun onCreate() {
        super.onCreate()
        HomeModeLog.logInfo(TAG, "onCreate")

        // Declared with the short-service foreground type, which is why the system may call
        // onTimeout below.
        startForeground(1, EntryPointMgr.entryPointNotifier.buildNotification(this), ServiceInfo.FOREGROUND_SERVICE_TYPE_SHORT_SERVICE)
    }

    override fun onDestroy() {
        HomeModeLog.logInfo(TAG, "onDestroy - currentAngle:$currentAngle minAngle:$minAngle maxAngle:$maxAngle immovable:$immovable")

        handler.removeCallbacks(timeoutTask)

        SensorMgr.getInstance().removePropertyChangeListener(applicationContext, this)

        stopForeground(STOP_FOREGROUND_REMOVE)

        val notifier = EntryPointMgr.entryPointNotifier
        notifier.hideNotification(this)
        // The entry point notification is hidden after the foreground one is removed, then shown
        // again only if EntryPointMgr still records it as shown, read under its lock.
        if (synchronized(EntryPointMgr.lock) { EntryPointMgr.entryPointShown }) {
            notifier.showNotification(this)
        }

        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        minAngle = DailyBoardSettings.getAutoStartDockMinAngle()
        maxAngle = DailyBoardSettings.getAutoStartDockMaxAngle()
        immovable = false
        orientation = applicationContext.resources.configuration.orientation

        SensorMgr.getInstance().addPropertyChangeListener(applicationContext, this)

        // Removing before posting keeps a single pending timer, so a repeated start command
        // restarts the 5000 ms window instead of adding a second stop.
        handler.removeCallbacks(timeoutTask)
        handler.postDelayed(timeoutTask, 5000)

        return START_NOT_STICKY
    }

    override fun onTimeout(startId: Int) {
        HomeModeLog.logInfo(TAG, "onTimeout")

        stopSelf()

        super.onTimeout(startId)
    }

    override fun propertyChange(event: PropertyChangeEvent) {
        val property = event.propertyName
        val value = event.newValue
        if("magnetic_field" == property && immovable) {
            if (!(value is Array<*> && value.size >= 2 && value[0] is Float && value[1] is Float)) {
                HomeModeLog.logError(TAG, "$property Invalid argument type")
                return
            }
            val x = value[0] as Float
            val y = value[1] as Float
            // Worked cases: portrait with x = -20 and y = 45 gives 180 - 20 = 160, but with y =
            // 100 it stays 20. Landscape with y = 30 gives 150 whatever x is.
            var angle = abs(x)

            // The axis used for the angle depends on the screen orientation
            val absY = abs(y)
            if(orientation == Configuration.ORIENTATION_PORTRAIT) {
                if(!(absY > 90f)) {
                    angle = 180 - angle
                }
            } else {
                angle = 180 - absY
            }

            currentAngle = angle
            HomeModeLog.logDebug(TAG, "update - angle : $minAngle-$angle-$maxAngle")

            // Inclusive range check. If the minimum setting is above the maximum the range is
            // empty, so the broadcast never fires and the timer stops the service instead.
            if (currentAngle in minAngle..maxAngle) {
                // The listener is removed before stopSelf so later readings no longer reach this
                // method and cannot trigger a second broadcast.
                SensorMgr.getInstance().removePropertyChangeListener(applicationContext, this)
                stopSelf()

                HomeModeLog.logInfo(TAG, "startHomeMode")
                sendBroadcast(Intent("com.samsung.android.homemode.action.HOMEMODE_START.FROM_AUTO_START").setPackage("com.samsung.android.homemode"))
            }
        } else if ("linear_acceleration" == property) {
            if(!(value is Array<*> && value.size >= 3 && value[0] is Int && value[1] is Int && value[2] is Int)) {
                HomeModeLog.logError(TAG, "$property Invalid argument type")
                return
            }
            val x = value[0] as Int
            val y = value[1] as Int
            val z = value[2] as Int
            // Counts as still only when each axis magnitude is at most 1: for example (1, -1, 0)
            // is still, while (2, 0, 0) is not.
            immovable = abs(x) <= 1 && abs(y) <= 1 && abs(z) <= 1
        }
    }
}
