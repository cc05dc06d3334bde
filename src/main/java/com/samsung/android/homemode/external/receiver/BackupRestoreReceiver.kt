/*
 * Receives daily board backup and restore requests, gathers the document URIs to work on, and runs
 * a DailyBoardTransferTask on a new thread for each accepted request. URIs come from the
 * SAVE_PATH_URIS list extra or, when that is missing or empty, from the JSON file named by
 * SAVE_URIS_FILE. Backup requests share one tracked thread in BackupThreadHolder: a start is
 * dropped while that thread is alive, and a cancel interrupts it. Restore threads are not tracked.
 * A request without SESSION_KEY is logged and dropped, and an unhandled action throws
 * IllegalArgumentException out of onReceive.
 */
package com.samsung.android.homemode.external.receiver

import analytics.AppUtils
import analytics.BackupThreadHolder
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.backup.readStringFromUri
import com.samsung.android.homemode.infra.manager.DailyBoardTransferTask
import app.log.HomeModeLog
import org.json.JSONObject

class BackupRestoreReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) {
            HomeModeLog.logDebug("BackupRestoreReceiver", "Invalid context or intent")
            return
        }

        val action = intent.action
        HomeModeLog.logDebug("BackupRestoreReceiver", "action= $action")
        if (action == null) return

        intent.run {
            val sessionKey = getStringExtra("SESSION_KEY")
            val source = getStringExtra("SOURCE")
            val exportSessionTime = getStringExtra("EXPORT_SESSION_TIME")
            val securityLevel = getIntExtra("SECURITY_LEVEL", 0)
            // A missing ACTION extra reads as 0, so the request is handled as a backup start.
            val actionType = getIntExtra("ACTION", 0)

            var pathUris = getStringArrayListExtra("SAVE_PATH_URIS")
            // The file is read only when the list extra gives nothing; a non-empty list extra wins
            // and SAVE_URIS_FILE is ignored.
            if (pathUris == null || pathUris.isEmpty()) {
                val saveUrisFilePath = getStringExtra("SAVE_URIS_FILE")
                if (saveUrisFilePath != null) {
                    val fileUris = arrayListOf<String>()
                    pathUris = fileUris
                    // The file holds a JSON object whose "dataList" entries carry the document URIs
                    try {
                        val dataList = JSONObject(readStringFromUri(context, AppUtils.parseUri(saveUrisFilePath)))
                            .getJSONArray("dataList")
                        for (i in 0 until dataList.length()) {
                            // Each entry has its own try, so an entry without docUri is skipped
                            // and the rest are kept: three entries with the second lacking docUri
                            // give two URIs. The outer catch covers an unreadable file or a
                            // missing dataList, and the list then stays empty.
                            try {
                                fileUris.add(dataList.getJSONObject(i).getString("docUri"))
                            } catch (e: Exception) {
                                HomeModeLog.logErrorWithThrowable("BnRDocumentStorageAccessHelper", "getPathUris", e)
                            }
                        }
                    } catch (e: Exception) {
                        HomeModeLog.logErrorWithThrowable("BnRDocumentStorageAccessHelper", "getPathUris", e)
                    }
                }
            }
            // With neither extra present, pathUris stays null and the task gets an empty list.
            val pathDocUris = pathUris?.map { pathUri -> AppUtils.parseUri(pathUri) } ?: emptyList()
            HomeModeLog.logDebug("BnRDocumentStorageAccessHelper", "getPathUris [${pathDocUris.size}] , uris : $pathDocUris")

            sessionKey?.let {
                when (action) {
                    "com.samsung.android.intent.action.REQUEST_BACKUP_DAILY_BOARD" -> {
                        when (actionType) {
                            0 -> {
                                // start
                                val backupThread = BackupThreadHolder.backupThread
                                val isMainThreadAlive = backupThread != null && backupThread.isAlive
                                if (isMainThreadAlive) {
                                    HomeModeLog.logDebug("SmartSwitchMgr", "There is alive mBackupThread!! ignore this request")
                                } else {
                                    // Backup passes 1 as the last argument where restore passes 0;
                                    // the other arguments are the same.
                                    val t = Thread(DailyBoardTransferTask(context, pathDocUris, source, sessionKey, securityLevel, exportSessionTime, 1))
                                    t.start()
                                    // Stored so that a later start sees it alive and a cancel can
                                    // interrupt it.
                                    BackupThreadHolder.backupThread = t
                                }
                            }
                            2 -> {
                                // cancel
                                BackupThreadHolder.backupThread?.let {
                                    // interrupt only asks the thread to stop. The holder is
                                    // cleared either way, so the next start request launches a new
                                    // thread even if the old one is still finishing.
                                    if(it.isAlive)
                                        it.interrupt()
                                    BackupThreadHolder.backupThread = null
                                }
                            }
                            else -> {}
                        }
                    }
                    "com.samsung.android.intent.action.REQUEST_RESTORE_DAILY_BOARD" -> {
                        val t = Thread(DailyBoardTransferTask(context , pathDocUris, source, sessionKey, securityLevel, exportSessionTime, 0))
                        t.start()
                    }
                    else -> throw IllegalArgumentException("Unsupported action : $action")
                }
                // The explicit Unit keeps the let result non-null, so the elvis branch runs only
                // when sessionKey is null.
                Unit
            } ?: HomeModeLog.logError("BackupRestoreReceiver", "Invalid session key")
        }
    }
}
