/*
 * Reacts to content changes for a SharedDataSource in one of two modes, chosen by mType. In type
 * 0, each change is wrapped in a runnable and queued as a (uri string, runnable) pair for one
 * low-priority PendingSessionThread stored on the source. The queue is guarded by
 * PendingSessionThread.lock, and the worker is woken after each add. Any other type reloads groups
 * under LOCK_GROUP right in onChange, on the handler's thread. handleSpaceChange is the work each
 * queued runnable performs.
 */
package com.samsung.android.homemode.external.datasource.photo.sems

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.util.Pair
import app.log.HomeModeLog
import java.util.EmptyStackException

class SharedDataObserver(private val mSource: SharedDataSource, handler: Handler, private val mType: Int) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean, uri: Uri?) {
        when (mType) {
            0 -> {
                if (uri == null) {
                    HomeModeLog.logWarning("SharedDataSource", "onChange: uri is null")
                    return
                }
                HomeModeLog.logInfo("SharedDataSource", "onChange: $uri")

                // The worker thread is created the first time a non-null uri arrives, then reused
                // through mSource.mediaCallback.
                if (mSource.mediaCallback == null) {
                    val cbt = PendingSessionThread()
                    cbt.name = "SEMS ContentProvider Observer"
                    cbt.priority = 1
                    cbt.start()
                    mSource.mediaCallback = cbt
                }
                val cbt = mSource.mediaCallback
                if (cbt != null) {
                    val what = uri.toString()
                    val cbr = Runnable { handleSpaceChange(uri, selfChange) }
                    synchronized(PendingSessionThread.lock) {
                        // a newer change for the same uri replaces the queued one
                        if (cbt.pending.isNotEmpty()) {
                            try {
                                cbt.pending.removeIf { (it as Pair<*, *>).first == what }
                            } catch (ignored: EmptyStackException) {
                            }
                        }
                        // For example, if two changes for the same uri arrive before the worker
                        // runs, only the second pair remains queued.
                        cbt.pending.add(Pair(what, cbr))
                        (PendingSessionThread.lock as java.lang.Object).notifyAll()
                    }
                }
            }

            else -> {
                HomeModeLog.logInfo("SharedDataSource", "onChange: $uri")
                synchronized(SharedDataSource.LOCK_GROUP) {
                    mSource.loadGroupsFromDatabase()
                }
                super.onChange(selfChange, uri)
            }
        }
    }

    fun handleSpaceChange(uri: Uri, selfChange: Boolean) {
        // For a "space" uri, spaces are reloaded under LOCK_SPACE before onContentChanged, so
        // listeners see fresh data. Other uris only notify.
        if ("space" == uri.lastPathSegment) {
            synchronized(SharedDataSource.LOCK_SPACE) {
                mSource.loadSpacesFromDatabase()
            }
            mSource.onContentChanged()
        } else {
            try {
                mSource.onContentChanged()
                super.onChange(selfChange, uri)
            } catch (e: Exception) {
                HomeModeLog.logError("SharedDataSource", e.toString())
            }
        }
    }
}
