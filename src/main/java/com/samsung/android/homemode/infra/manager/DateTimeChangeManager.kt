/*
 * Shares one broadcast receiver for each time-related intent action among any number of observers.
 * addObserver keeps only the tick, date, time and timezone actions, registers a receiver for any
 * of them not yet covered and records the observer's list. removeObserver drops that list and
 * unregisters every action that no remaining observer still lists. `lock` guards both maps, and
 * JVM monitors are reentrant, so the helpers can lock again while their caller holds it.
 */
package com.samsung.android.homemode.infra.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.log.HomeModeLog
import app.settings.SystemEventReceiver

/**
 * Class that manages time related events
 */
object DateTimeChangeManager {

    private const val TAG = "DateTimeChangeMgr"

    private val lock = Any()
    @JvmStatic
    var is24HourFormat = false

    /**
     * Each observer mapped to the actions it asked for. It is keyed by the observer, so each one
     * has a single entry.
     */
    val observerTopics = LinkedHashMap<MessageLogger, List<String>>()

    /**
     * Map from topic to receiver
     */
    private val topicReceivers = LinkedHashMap<String, BroadcastReceiver>()

    fun addObserver(context: Context, observer: MessageLogger, vararg topics: String) {
        synchronized(lock) {
            val filteredTopics = arrayListOf<String>()
            for (topic in topics) {
                if (topic == Intent.ACTION_TIME_TICK
                        || topic == Intent.ACTION_DATE_CHANGED
                        || topic == Intent.ACTION_TIME_CHANGED
                        || topic == Intent.ACTION_TIMEZONE_CHANGED) {
                    filteredTopics.add(topic)
                }
            }
            if (filteredTopics.isEmpty()) {
                // A call with no supported action registers nothing.
                return
            }
            // A repeat call for an observer already present is ignored, so its new actions are not
            // merged in.
            if (observerTopics.containsKey(observer)) {
                return
            }

            HomeModeLog.logDebug(TAG, "addObserver")

            registerBroadcastReceiver(context, filteredTopics)
            observerTopics.put(observer, filteredTopics)
        }
    }

    fun registerBroadcastReceiver(context: Context, topics: ArrayList<String>) {
        for (topic in topics) {
            // Checks once without the lock and again inside it, so each action gets exactly one
            // receiver even when callers race.
            if (!topicReceivers.containsKey(topic)) {
                synchronized(lock) {
                    if (!topicReceivers.containsKey(topic)) {
                        HomeModeLog.logDebug(TAG, "registerBroadcastReceiver, $topic")

                        val receiver = SystemEventReceiver(1)

                        topicReceivers.put(topic, receiver)

                        val filter = IntentFilter(topic)
                        // Registered on the application context, so the receiver outlives any
                        // single Activity.
                        context.applicationContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
                    }
                }
            }
        }
    }

    fun removeObserver(context: Context, observer: MessageLogger) {
        synchronized(lock) {
            HomeModeLog.logDebug(TAG, "removeObserver")

            observerTopics.remove(observer)?.let { topics ->
                unregisterBroadcastReceiver(context, topics)
            }
        }
    }

    /**
     * Example: with A holding [TICK] and B holding [TICK, DATE], removing B keeps TICK because A
     * still lists it and unregisters DATE. This must run after the observer's entry is removed, or
     * its own list would keep every action.
     */
    fun unregisterBroadcastReceiver(context: Context, topics: List<String>) {
        for (topic in topics) {
            var isContained = false
            if (observerTopics.values.isNotEmpty()) {
                for (ts in observerTopics.values) {
                    if (ts.contains(topic)) {
                        isContained = true
                        break
                    }
                }
            }
            if (!isContained) {
                synchronized(lock) {
                    if (topicReceivers.containsKey(topic)) {
                        HomeModeLog.logDebug(TAG, "unregisterBroadcastReceiver, $topic")

                        val receiver = topicReceivers.remove(topic)
                        context.applicationContext.unregisterReceiver(receiver)
                    }
                }
            }
        }
    }
}
