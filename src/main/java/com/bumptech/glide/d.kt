package com.bumptech.glide

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.provider.Settings
import app.image.BitmapDecoder
import app.image.BitmapUtils
import app.image.LocalBitmapDecoder
import app.log.HomeModeLog
import app.media.FileItem
import app.settings2.PrefRepository
import com.samsung.android.homemode.external.service.SettingsObserverJobService
import java.io.File
import java.io.IOException

/**
 * App helpers that R8 merged under this name: the board's dream as the system screen saver, the
 * settings-observer job, the setting-status log, bitmap decoding of a photo item and clearing a
 * disk-cache directory.
 */
object d {
    private const val TAG = "HomeModeUtils"

    /** Secure setting holding the screen saver (dream) components, comma separated. */
    private const val SCREENSAVER_COMPONENTS = "screensaver_components"

    private fun dreamComponent(context: Context): String =
        ComponentName(
            context.applicationContext,
            "com.samsung.android.homemode.ui.dream.HomeModeDreamService"
        ).flattenToString()

    /** True when the board's dream is among the system's screen saver components. */
    @JvmStatic
    fun isBoardScreenSaver(context: Context): Boolean {
        val components = Settings.Secure.getString(context.contentResolver, SCREENSAVER_COMPONENTS)
        return components != null && components.split(",").contains(dreamComponent(context))
    }

    /** Makes the board's dream the system screen saver. */
    @JvmStatic
    fun setHomeModeAsScreenSaver(context: Context) {
        HomeModeLog.logInfo(TAG, "setHomeModeAsScreenSaver")
        Settings.Secure.putString(context.contentResolver, SCREENSAVER_COMPONENTS, dreamComponent(context))
    }

    /** Takes the board's dream out of the system screen saver components; others stay. */
    @JvmStatic
    fun unsetHomeModeAsScreenSaver(context: Context) {
        HomeModeLog.logInfo(TAG, "unsetHomeModeAsScreenSaver")
        val components = Settings.Secure.getString(context.contentResolver, SCREENSAVER_COMPONENTS) ?: return
        val rest = components.split(",").filter { it.isNotEmpty() && it != dreamComponent(context) }
        Settings.Secure.putString(context.contentResolver, SCREENSAVER_COMPONENTS, rest.joinToString(","))
    }

    /**
     * Schedules SettingsObserverJobService to run when the screen saver setting changes. A content
     * trigger fires once, so the job calls this again to keep observing.
     */
    @JvmStatic
    fun scheduleSettingsObserverJob(context: Context) {
        val jobInfo = JobInfo.Builder(
            SettingsObserverJobService.DEFAULT_JOB_ID,
            ComponentName(context, SettingsObserverJobService::class.java)
        )
            .addTriggerContentUri(
                JobInfo.TriggerContentUri(Settings.Secure.getUriFor(SCREENSAVER_COMPONENTS), 0)
            )
            .build()
        val scheduler = context.getSystemService(JobScheduler::class.java)
        val result = scheduler?.schedule(jobInfo) ?: JobScheduler.RESULT_FAILURE
        HomeModeLog.logDebug(TAG, "scheduleSettingsObserverJob : $result")
    }

    /** Stores the current value of a setting-status item for the analytics status log. */
    @JvmStatic
    fun saveSettingStatus(key: String?, value: String?) {
        PrefRepository.sharedPref.getPrefs("DailyBoardSettingStatusPrefs").edit().putString(key, value).apply()
    }

    /**
     * Decodes a photo item for the given use (category 1 or 2 decodes the picture, 3 makes a
     * thumbnail, as LocalBitmapDecoder.createThumbnail) at the size of rect. Items read from a
     * file path (local and cloud, kinds 1 and 3) go through LocalBitmapDecoder, the app's own
     * pictures (kind 0, an asset path) through the asset decoder; other items are read through
     * their content uri.
     */
    @JvmStatic
    fun decodeItemBitmap(context: Context, item: FileItem, category: Int, rect: Rect): Bitmap? {
        return when (item.kind) {
            0 -> c.decodeAssetBitmap(context, item, BitmapUtils.calculateSampleSize(item.width, item.height, rect.width(), rect.height(), category != 2))
            1, 3 -> LocalBitmapDecoder.createThumbnail(item, category, rect)
            else -> BitmapDecoder.decodeBitmap(context, item, rect, category != 2)
        }
    }

    /** Deletes the contents of a directory, recursively; the directory itself stays. */
    @JvmStatic
    @Throws(IOException::class)
    fun clearDirectory(directory: File) {
        val files = directory.listFiles() ?: throw IOException("not a readable directory: $directory")
        for (file in files) {
            if (file.isDirectory) {
                clearDirectory(file)
            }
            if (!file.delete()) {
                throw IOException("failed to delete file: $file")
            }
        }
    }
}
