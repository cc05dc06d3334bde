/*
 * Gives one object several roles, chosen by the kind field: an RxJava single observer, a view
 * binding, a front for an image memory and disk cache, a pair of brightness hysteresis splines,
 * and a calendar period. Each constructor sets kind and fills primary and secondary, and every
 * later method casts those two fields by kind, so calling a method meant for another kind fails
 * with a ClassCastException. In the observer kinds, onSubscribe must run first because it puts the
 * Disposable in primary, and onSuccess and onError dispose it as their last step. Kind 8 drops its
 * MemoSnapshot references once it has a result, while every other observer kind saves the update
 * check result in preferences and tells MobileDataHelper's listeners.
 */
package app.core

import analytics.BrightnessHandler
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import app.callback.MemoSnapshot
import app.entity.calendar.CalendarTime
import app.log.HomeModeLog
import app.resources.Strings
import app.settings2.PrefRepository
import com.samsung.android.homemode.infra.utils.SnackbarUtils
import com.sec.android.app.samsungapps.UpdateCheckServer
import image.cache.DefaultCacheConfig
import image.cache.ImageDiskCache
import image.cache.ImageMemoryCache
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import update.MobileDataHelper

/**
 * The app's roles of this merged class: the save-memo-as-image observer (kind 8), the image cache
 * (21), the view binding of setting_bratelor (22), the brightness hysteresis levels (23) and a
 * calendar period (24) and, for the other kinds, the app update check's observer (MobileDataHelper
 * subscribes it as kind 0, with the context in secondary). The library roles are in
 * MultiRoleTaskLibraryRoles.kt, outside the build.
 */
class MultiRoleTask : SingleObserver<Any?>, ViewBinding {

    /**
     * Picks the branch that onError, onSuccess and toString take; the constructors without a kind
     * argument set it to 23 or 24 themselves.
     */
    @JvmField
    var kind: Int

    /**
     * Holds the Disposable for observer kinds once onSubscribe has run, the memory cache for 21,
     * the start time for 24 and the bits spline for 23; getRoot expects a FrameLayout here.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Set once per constructor: the MemoSnapshot or Context for observers, the disk cache for 21,
     * the end time for 24 or the fractions spline for 23.
     */
    @JvmField
    val secondary: Any?

    constructor(kind: Int, secondary: Any?) {
        // Primary stays null here until onSubscribe fills it, so onSuccess or onError arriving
        // before it would fail on the Disposable cast.
        this.kind = kind
        this.secondary = secondary
    }

    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Kind 21, the image cache: the memory cache in primary, the disk cache in secondary.
     */
    constructor(kind: Int) {
        this.kind = kind
        primary = DefaultCacheConfig.defaultConfig
        secondary = ImageDiskCache()
    }

    constructor(start: CalendarTime, end: CalendarTime) {
        this.kind = 24
        this.primary = start
        this.secondary = end
    }

    constructor(
        definedLevelBits: IntArray,
        undefinedLevelBits: IntArray,
        definedLevelFractions: IntArray,
        undefinedLevelFractions: IntArray
    ) {
        this.kind = 23
        // Lengths are checked pairwise, so bits arrays of sizes 3 and 4 throw, while bits of 3 and
        // fractions of 5 are allowed.
        if (definedLevelBits.size != undefinedLevelBits.size ||
            definedLevelFractions.size != undefinedLevelFractions.size) {
            throw IllegalArgumentException(
                "Mismatch between hysteresis array lengths.")
        }

        // The spline factory takes float arrays, so each int level is widened, for example 5
        // becomes 5.0f.
        val definedBits = toFloats(definedLevelBits)
        val undefinedBits = toFloats(undefinedLevelBits)
        val definedFractions = toFloats(definedLevelFractions)
        val undefinedFractions = toFloats(undefinedLevelFractions)

        var bitsSpline: Any? = null
        var fractionsSpline: Any? = null
        // If the first spline builds and the second throws, the catch leaves primary set and
        // secondary null; if the first throws, both stay null.
        try {
            bitsSpline = BrightnessHandler.createSplineInterpolator(definedBits, undefinedBits)
            fractionsSpline = BrightnessHandler.createSplineInterpolator(definedFractions, undefinedFractions)
        } catch (e: IllegalArgumentException) {
            Log.e("HysteresisLevels", e.toString())
        }
        primary = bitsSpline
        secondary = fractionsSpline
    }

    override fun getRoot(): View {
        // Valid only when primary holds a FrameLayout; any other value throws ClassCastException.
        return primary as FrameLayout
    }

    override fun onError(e: Throwable) {
        when (kind) {
            8 -> {
                HomeModeLog.logError("SaveMemoAsImageTask", "SaveMemoAsImageTask - onError. $e")
                // The references are cleared before dispose so the snapshot no longer keeps the
                // context, view and bitmap after a failure.
                val task = secondary as MemoSnapshot
                task.context = null
                task.view = null
                task.bitmap = null
                (primary as Disposable).dispose()
            }
            else -> {
                HomeModeLog.logError("CheckForUpdates", "CheckForUpdateTask - onError. $e")
                // The not-null assertion throws if onError comes before onSubscribe has stored the
                // Disposable.
                val disposable = primary as Disposable?
                disposable!!.dispose()
            }
        }
    }

    override fun onSubscribe(disposable: Disposable) {
        when (kind) {
            // Both branches store the handle in primary, which the result callbacks later dispose.
            8 -> primary = disposable
            else -> primary = disposable
        }
    }

    override fun onSuccess(value: Any) {
        val source = secondary
        when (kind) {
            8 -> {
                // The snackbar appears only for a true result, but the references are cleared and
                // the Disposable disposed either way.
                val success = value as Boolean
                val task = source as MemoSnapshot
                if (success) {
                    SnackbarUtils.showLong(
                        task.view.rootView,
                        task.context.getString(Strings.memo_save_as_image_toast)
                    )
                }
                task.context = null
                task.view = null
                task.bitmap = null
                (primary as Disposable).dispose()
            }
            else -> {
                // The result is narrowed to an int, so a value of 2.0 is stored as 2.
                val result = (value as Number).toInt()
                val context = source as Context
                HomeModeLog.logInfo(
                    "CheckForUpdates",
                    "onPostExecute previous Result : " + PrefRepository.sharedPref.getPrefs("DailyBoardPrefs")
                        .getInt("backup_update_check_result", -1) + " current Result : " + result
                )
                val resultPrefs = PrefRepository.sharedPref
                // The result and check time are saved before the run block, so they persist even
                // when the version code is missing or the block throws.
                resultPrefs.putInt(result, "DailyBoardPrefs", "backup_update_check_result")
                val currentTimeMillis = System.currentTimeMillis()
                val timePrefs = PrefRepository.sharedPref
                timePrefs.putLong(currentTimeMillis, "DailyBoardPrefs", "key_recent_app_update_check_time")
                // When the store gave no version code, return@update leaves the run block and
                // nothing else is updated; the listeners still get the result.
                run update@{
                    try {
                        // Without a known version code nothing else is updated
                        val versionCode = UpdateCheckServer.answer?.versionCode?.toString() ?: return@update
                        val versionPrefs = PrefRepository.sharedPref
                        versionPrefs.putString("DailyBoardPrefs", "version_code", versionCode)
                        if (io.reactivex.internal.functions.c.p(context)) {
                            val cardPrefs = PrefRepository.sharedPref
                            cardPrefs.putBoolean("DailyBoardPrefs", "skip_update_card_view", false)
                        }
                        // Result 2 is the only value that can set the badge, and only when that
                        // check on the context also passes.
                        if (result == 2 && io.reactivex.internal.functions.c.h(context)) {
                            com.bumptech.glide.c.setBadgeShown(true)
                        }
                    } catch (e: Exception) {
                        // An exception is logged and then swallowed, so the listeners below are
                        // still notified.
                        HomeModeLog.logErrorWithThrowable("CheckForUpdates", "Somethings wrong on StubUpdateData", e)
                    }
                }
                // The listener list is copied under its lock and iterated outside it, so callbacks
                // run without holding the lock, and a listener that changes the list does not
                // disturb the loop.
                synchronized(MobileDataHelper.listeners) { ArrayList(MobileDataHelper.listeners) }
                    .forEach { it.onUpdateCheckCompleted(result) }
                val disposable = primary as Disposable?
                disposable!!.dispose()
            }
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 24 prints as "start - end" using each time's date-time string; other kinds use
            // the default Object form.
            24 -> (primary as CalendarTime).getDateTimeString() + " - " + (secondary as CalendarTime).getDateTimeString()
            else -> super.toString()
        }
    }

    /**
     * A null key returns null without touching either cache. The memory cache is checked first. A
     * disk hit is copied into memory, and a memory hit is still passed to diskCache.addToCache.
     * When both miss the result is null.
     */
    fun getBitmapFromCache(key: String?): Bitmap? {
        if (key == null) {
            return null
        }
        val memoryCache = primary as com.bumptech.glide.g_2
        HomeModeLog.logDebug("ImageMemCache", "getFromCache key : $key")
        // When the memory cache's LruCache is null every lookup goes to the disk cache.
        val lruCache = memoryCache.value as ImageMemoryCache?
        var image = if (lruCache != null) {
            lruCache.get(key)
        } else {
            null
        }
        val diskCache = secondary as ImageDiskCache
        if (image == null) {
            image = diskCache.getFromCache(key)
            HomeModeLog.logInfo("ImageCacheManager", "Get from disk cache key : $key $image")
            if (image != null) {
                // A disk hit is copied into memory, so the next lookup for the same key can be
                // served from memory.
                memoryCache.addToCache(key, image)
            }
        } else {
            // A memory hit is written to the disk cache again on every lookup.
            diskCache.addToCache(key, image)
            HomeModeLog.logInfo("ImageCacheManager", "Get from memory cache key : $key $image")
        }
        // Returns the bitmap from the cached image, or null when both caches miss.
        return image?.bitmap
    }

    companion object {

        @JvmStatic
        fun toFloats(values: IntArray): FloatArray {
            // The output has the same length as the input, so an empty array gives an empty array;
            // for example [1, 2] gives [1.0f, 2.0f].
            val result = FloatArray(values.size)
            for (i in values.indices) {
                result[i] = values[i].toFloat()
            }
            return result
        }

    }
}
