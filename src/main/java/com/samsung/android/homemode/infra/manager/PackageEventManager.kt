/*
 * Keeps one broadcast receiver for package added and removed events registered while at least one
 * StatusListener is held. addListener registers it when the first listener arrives, and
 * removeListener unregisters it when the list becomes empty. All of this runs under one shared
 * lock, so the receiver and the listener list always change together. Registration goes through
 * the application context, so the receiver does not depend on the lifetime of the caller's
 * context.
 */
package com.samsung.android.homemode.infra.manager

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.log.HomeModeLog
import app.settings.SystemEventReceiver

/**
 * This class monitor package changed from PMS.
 */
object PackageEventManager {

    private const val TAG = "HmPackageEventMgr"

    @Volatile
    private var receiver: SystemEventReceiver? = null
    val listeners = ArrayList<StatusListener>()
    val lock = Any()

    /**
     * adds listener
     */
    fun addListener(context: Context, listener: StatusListener) {
        synchronized(lock) {
            // register a receiver
            if (listeners.isEmpty()) {
                register(context)
            }

            // add a listener
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
            HomeModeLog.logDebug(TAG, "addListener() - listeners : ${listeners.size}")
        }
    }

    private fun register(context: Context) {
        // The lock is reentrant, so nesting this inside addListener's synchronized block does not
        // block.
        synchronized(lock) {
            HomeModeLog.logInfo(TAG, "register()")
            // The null check means a second register call cannot add a second receiver.
            if (receiver == null) {
                receiver = SystemEventReceiver(3)
                val intentFilter = IntentFilter().apply {
                    addAction(Intent.ACTION_PACKAGE_ADDED)
                    addAction(Intent.ACTION_PACKAGE_REMOVED)
                    // Package broadcasts carry a package: data URI, so the filter matches none of
                    // them without this scheme.
                    addDataScheme("package")
                }
                context.applicationContext.registerReceiver(
                    receiver, intentFilter, Context.RECEIVER_EXPORTED,
                )
            }
        }
    }

    /**
     * removes listener
     */
    fun removeListener(context: Context, listener: StatusListener) {
        synchronized(lock) {
            // Removing an absent listener changes nothing, but an empty list still triggers
            // unregister, which does nothing when receiver is already null.
            listeners.remove(listener)
            // unregister a receiver
            if (listeners.isEmpty()) {
                unregister(context)
            }
            HomeModeLog.logDebug(TAG, "removeListener() - listeners : ${listeners.size}")
        }
    }

    private fun unregister(context: Context) {
        synchronized(lock) {
            HomeModeLog.logInfo(TAG, "unregister()")
            val current = receiver
            if (current != null) {
                context.applicationContext.unregisterReceiver(current)
                // Cleared so that the next first addListener registers a new receiver.
                receiver = null
            }
        }
    }
}
