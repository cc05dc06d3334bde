/*
 * Runs one daily board backup or restore job on the calling thread and reports the outcome with a
 * result broadcast whose action depends on taskType. Backup has the registered backup step
 * handlers and three memo files write into a tmp folder under the app data directory, copies that
 * folder to the first URI, then deletes it. Restore moves each listed document into the data
 * directory at its path relative to a base document, passes the same tmp folder to the handlers,
 * restores the memo files, and reapplies entry point, icon, dream and screen saver state from the
 * restored settings. Both paths use the one tmp folder under dataDir.
 */
package com.samsung.android.homemode.infra.manager

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import android.provider.DocumentsContract
import app.backup.BackupStepRegistry
import analytics.BrightnessHandler
import app.backup.backupFileNames
import app.backup.copyFileTreeToDocumentUri
import app.backup.copyFileWithOptionalCipher
import app.backup.deleteRecursively
import app.log.HomeModeLog
import app.settings2.DailyBoardSettings
import app.settings2.PrefRepository
import app.system.HomeModePackages
import homemode.util.HomeModeUtils
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

/**
 * sessionKey and userId go to every handler call and memo copy. callerPackage and requestId are
 * only echoed back in the result broadcast. taskType 0 means restore and any other value means
 * backup.
 */
class DailyBoardTransferTask(
    val context: Context,
    val uris: List<Uri>,
    val callerPackage: String?,
    val sessionKey: String,
    val userId: Int,
    val requestId: String?,
    val taskType: Int
) : Runnable {

    override fun run() {
        // Only indices 0 to 2 are read, in both backup and restore, so the list needs at least
        // three names.
        val fileNames = backupFileNames
        val responseAction = when (taskType) {
            0 -> "com.samsung.android.intent.action.RESPONSE_RESTORE_DAILY_BOARD"
            else -> "com.samsung.android.intent.action.RESPONSE_BACKUP_DAILY_BOARD"
        }

        // Every exit path below calls this once, so the caller gets one broadcast per task.
        fun sendResult(resultCode: Int) {
            BrightnessHandler.sendResultBroadcast(
                context,
                responseAction,
                resultCode,
                callerPackage,
                requestId
            )
        }

        when {
            taskType != 0 -> {
                // With no destination URI, backup fails at once with code 1 and no temp folder is
                // created.
                if (uris.isEmpty()) {
                    sendResult(1)
                    return
                } else {
                    // The trailing separator lets file names be appended directly, as in tempDir +
                    // fileNames[idx].
                    val tempDir = context.dataDir.absolutePath + File.separator + "tmp" + File.separator
                    val dirTmp = File(tempDir)
                    if (!dirTmp.exists() && !dirTmp.mkdirs()) {
                        HomeModeLog.logError("FileUtil", "Failed to make directory.")
                        sendResult(1)
                        return
                    }
                    val srcFolder = File(tempDir)

                    // 0 means success. A nonzero code from any step is forwarded unchanged as the
                    // broadcast result.
                    var copyResult = 0

                    // Handlers run in registry order. The first nonzero result stops the loop, so
                    // later handlers write nothing into the temp folder.
                    fun copyInternalBackupFilesToTemp(): Int {
                        for (handler in BackupStepRegistry.handlers) {
                            val result = handler.backup(context, userId, tempDir, sessionKey)
                            if (result != 0) {
                                return result
                            }
                        }
                        return 0
                    }

                    // Copies the three memo files from the memo folder into the temp folder,
                    // passing true as the third argument where restore passes false. It stops at
                    // the first failing file.
                    fun copyMemoFilesToTemp(): Int {
                        val dirMemo = context.dataDir.absolutePath + File.separator + "memo" + File.separator
                        for (idx in 0 until 3) {
                            val localfile = dirMemo + fileNames[idx]
                            val tempfile = tempDir + fileNames[idx]
                            val result = copyFileWithOptionalCipher(localfile, tempfile, true, sessionKey, userId)
                            if (result != 0) {
                                return result
                            }
                        }
                        return 0
                    }

                    // The memo step runs only if every handler succeeded, and the upload runs only
                    // if both steps did.
                    copyResult = copyInternalBackupFilesToTemp()
                    if (copyResult == 0) {
                        copyResult = copyMemoFilesToTemp()
                    }
                    if (copyResult == 0) {
                        // cpCount is only logged. The result sent later depends on copyResult
                        // alone, not on how many files reached the URI.
                        val cpCount = copyFileTreeToDocumentUri(context, srcFolder, uris[0])
                        HomeModeLog.logDebug("SmartSwitchMgr", "backup cpDone to Uri : " + uris[0] + " , cpCount : " + cpCount)
                    }

                    // Delete backup tmp only
                    deleteRecursively(srcFolder)

                    // Runs after the temp folder is removed, on success and on failure alike.
                    sendResult(copyResult)
                }
            }

            else -> {
                // uris[0] is the base, so at least one more URI is needed. With one URI or none,
                // nothing is touched and the result is 0.
                if (uris.size > 1) {
                    var copyResult: Int
                    // uris[0] 은 백업 기준 문서 경로, uris[1] 부터는 backup file list
                    val copyRoot = context.dataDir.absolutePath + File.separator + "tmp" + File.separator
                    val copyRootFolder = File(copyRoot)
                    val dstFolder = context.dataDir.absolutePath + File.separator
                    val baseUri = uris[0]
                    val cpFiles = uris.subList(1, uris.size)
                    val dstDir = File(dstFolder)

                    // 각 문서를 기준 문서 경로에 대한 상대 경로로 로컬에 복사한 뒤 원본 문서를 삭제
                    val startTime = SystemClock.elapsedRealtime()
                    // A tree URI has no document ID of its own, so its tree document ID serves as
                    // the prefix to strip from each child's ID.
                    val baseDocId = if (DocumentsContract.isDocumentUri(context, baseUri)) {
                        DocumentsContract.getDocumentId(baseUri)
                    } else {
                        DocumentsContract.getTreeDocumentId(baseUri)
                    }
                    // File drops the trailing separator, so the separator that follows baseDocId
                    // inside each docId is kept in the joined path.
                    val baseDir = dstDir.absolutePath
                    val baseCanonicalPath = dstDir.canonicalPath
                    HomeModeLog.logDebug(
                        "BnRDocumentStorageAccessHelper",
                        "moveUrisToDir src[" + baseDocId + "] > dst[" + baseDir + "]"
                    )
                    var cpCount = 0
                    for (srcUri in cpFiles) {
                        if (!DocumentsContract.isDocumentUri(context, srcUri)) {
                            continue
                        }
                        val docId = DocumentsContract.getDocumentId(srcUri)
                        // Example: base "primary:Bk" and docId "primary:Bk/tmp/a.db" give dataDir
                        // + "/tmp/a.db". Escaping makes characters in the ID match literally. If
                        // baseDocId does not occur in docId, docId stays unchanged and must pass
                        // the check below.
                        val localPath = Regex(Regex.escape(baseDocId)).replaceFirst(docId, baseDir)
                        val dstFile = File(localPath)
                        // Rejects targets whose resolved path, after ".." or links, falls outside
                        // the data directory. Such sources are neither copied nor deleted.
                        if (!isInsideDir(dstFile, baseCanonicalPath)) {
                            HomeModeLog.logError("BnRDocumentStorageAccessHelper", "moveUrisToDir invalid path [" + docId + "]")
                            continue
                        }
                        val parentFile = dstFile.parentFile
                        // If the parent folder can't be made, the file is skipped and its source
                        // document is kept.
                        if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs()) {
                            HomeModeLog.logError("BnRDocumentStorageAccessHelper", "ParentFile mkdirs failed")
                            continue
                        }

                        // Set to true only when the read loop reaches end of stream. Failures to
                        // open either stream reach the outer catch and leave it false.
                        var copied = false
                        try {
                            // FileOutputStream creates or truncates dstFile before any byte is
                            // read, so a failed read can leave an empty or partial file. The use
                            // blocks close the streams in reverse order.
                            context.contentResolver.openInputStream(srcUri).use { inputStream ->
                                FileOutputStream(dstFile).use { outputStream ->
                                    BufferedInputStream(inputStream).use { input ->
                                        BufferedOutputStream(outputStream).use { output ->
                                            copied = try {
                                                // The 32768-byte buffer moves data in chunks. A
                                                // 100000-byte file takes four reads before read
                                                // returns -1.
                                                val buffer = ByteArray(32768)
                                                var total = 0L
                                                var lastReported = 0L
                                                while (true) {
                                                    val read = input.read(buffer)
                                                    if (read == -1) {
                                                        break
                                                    }
                                                    output.write(buffer, 0, read)
                                                    total += read.toLong()
                                                    if (total - lastReported >= 1048576L) {
                                                        lastReported = total
                                                    }
                                                }
                                                true
                                            } catch (e: Exception) {
                                                HomeModeLog.logError("FileUtil", "cpStream : " + e.message)
                                                false
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            HomeModeLog.logError("FileUtil", "cpUriToFile : " + srcUri + ", Exception : " + e.message)
                        }
                        // length() is 0 when dstFile was never created, so this line also logs
                        // failed copies.
                        HomeModeLog.logDebug(
                            "FileUtil",
                            "cpUriToFile result :" + copied + ", srcUri : " + srcUri + "), dstFile : " +
                                dstFile.absolutePath + " ( " + dstFile.length() + ")"
                        )

                        // Deletion is tried only after a successful copy, so a source is kept
                        // when its copy failed; a file counts as moved only when both steps
                        // succeed.
                        val deleted = copied && try {
                            // The boolean from deleteDocument becomes the delete result. A
                            // FileNotFoundException counts as not deleted.
                            DocumentsContract.deleteDocument(context.contentResolver, srcUri)
                        } catch (e: FileNotFoundException) {
                            HomeModeLog.logErrorWithThrowable(
                                "BnRDocumentStorageAccessHelper",
                                "moveUrisToDir delete FileNotFoundException [" + docId + "]",
                                e
                            )
                            false
                        }
                        // Files that were copied but not deleted stay in the local folder even
                        // though they are not counted.
                        if (copied && deleted) {
                            cpCount++
                        } else {
                            HomeModeLog.logDebug(
                                "BnRDocumentStorageAccessHelper",
                                "moveUrisToDir docId[" + docId + "] > localPath[" + localPath + "], copy[" +
                                    copied + "], del[" + deleted + "]"
                            )
                        }
                    }
                    HomeModeLog.logDebug(
                        "BnRDocumentStorageAccessHelper",
                        "moveUrisToDir done [" + cpCount + "] files moved, time[" +
                            (SystemClock.elapsedRealtime() - startTime) + "]"
                    )
                    HomeModeLog.logDebug("SmartSwitchMgr", "restore cpCount : " + cpCount)

                    // Handlers read from the same tmp folder the moved files may land in. Their
                    // return codes are ignored and do not affect the broadcast.
                    for (handler in BackupStepRegistry.handlers) {
                        handler.restore(context, userId, copyRoot, sessionKey)
                    }

                    val dirMemo = context.dataDir.absolutePath + File.separator + "memo" + File.separator
                    val dirMemoFolder = File(dirMemo)
                    // Failing to create the memo folder sets the result to 1. The tmp folder is
                    // still deleted and the settings are still reapplied.
                    if (!dirMemoFolder.exists() && !dirMemoFolder.mkdirs()) {
                        HomeModeLog.logError("FileUtil", "Failed to make directory.")
                        copyResult = 1
                    } else {
                        copyResult = 0
                        var done = false
                        for (idx in 0 until 3) {
                            // If any of the three memo targets already exists, none are restored
                            // and the result stays 0.
                            if (File(dirMemo + fileNames[idx]).exists()) {
                                HomeModeLog.logWarning("FileBackupRestoreHelper", "Target file already exists")
                                done = true
                                break
                            }
                        }
                        if (!done) {
                            for (idx in 0 until 3) {
                                val tempfile = copyRoot + fileNames[idx]
                                val localfile = dirMemo + fileNames[idx]
                                // Stops at the first failed file, so memo files before it are
                                // restored and those after it are not.
                                copyResult = copyFileWithOptionalCipher(tempfile, localfile, false, sessionKey, userId)
                                if (copyResult != 0) {
                                    break
                                }
                            }
                        }
                    }
                    // Deleted only after the handlers and the memo copy have read from it.
                    deleteRecursively(copyRootFolder)
                    // The entry point is shown only when home mode is on and not used as screen
                    // saver.
                    if (DailyBoardSettings.isHomeModeEnabled() && !DailyBoardSettings.isUseAsScreenSaver()) {
                        EntryPointMgr.showEntryPoint(context)
                    } else {
                        EntryPointMgr.hideEntryPoint(context)
                    }
                    // The icon also requires the add-to-apps-screen setting on top of the entry
                    // point condition.
                    HomeModePackages.setHomeModeIconEnabled(
                        context, DailyBoardSettings.isHomeModeEnabled() && !DailyBoardSettings.isUseAsScreenSaver() && DailyBoardSettings.isAddDailyBoardToAppsScreen()
                    )
                    // Dream availability depends on OOBE completion and home mode, not on the
                    // screen saver setting.
                    HomeModePackages.setHomeModeDreamEnabled(
                        context, DailyBoardSettings.isOobeStateDone() && DailyBoardSettings.isHomeModeEnabled()
                    )

                    // screen saver on
                    if (DailyBoardSettings.isUseAsScreenSaver()) {
                        // The flag is recorded before the screen saver is applied. In the other
                        // branch, unset is called only when isBoardScreenSaver reports true.
                        PrefRepository.sharedPref.putBoolean("DailyBoardPrefs", "used_screen_saver", true)
                        com.bumptech.glide.d.setHomeModeAsScreenSaver(context)
                    } else if (com.bumptech.glide.d.isBoardScreenSaver(context)) {
                        com.bumptech.glide.d.unsetHomeModeAsScreenSaver(context)
                    }
                    HomeModeUtils.requestTileListening(context.applicationContext)
                    // The code reflects only the memo step. The number of moved files and the
                    // handler results are not included.
                    sendResult(copyResult)
                } else {
                    // invalid
                    sendResult(0)
                }
            }
        }
    }

    /**
     * Adds a trailing separator before comparing, so a base of "/data/app" accepts "/data/app/x"
     * but rejects "/data/appx/y" and the base itself. Canonical paths resolve ".." and links
     * first.
     */
    private fun isInsideDir(file: File, baseCanonicalPath: String): Boolean {
        val prefix = if (baseCanonicalPath.endsWith(File.separator)) baseCanonicalPath else baseCanonicalPath + File.separator
        return file.canonicalPath.startsWith(prefix)
    }
}
