/*
 * Runs one of several background jobs for shared photos and the slideshow, chosen by kind: running
 * a content-observer callback, requesting sync of shared spaces or items, decoding and blurring a
 * slideshow photo, or opening, clearing, flushing or closing the image disk cache. The caller must
 * pair kind with the matching payload type. Every disk-cache job holds the ImageDiskCache lock.
 * clearDiskCache sets loading to true, and initDiskCache sets it back to false and wakes threads
 * waiting on the lock. Space-list sync sends its request to the social service as a direct binder
 * transaction.
 */
package com.samsung.android.homemode.external.datasource.photo.sems

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.os.Parcel
import android.os.RemoteException
import android.os.StatFs
import android.text.TextUtils
import android.util.Pair
import image.cache.CacheScheduler
import image.cache.ImageDiskCache
import app.settings.MultiCallback
import com.samsung.android.homemode.entity.photo.BucketInfo
import com.samsung.android.homemode.infra.common.Constant.Slideshow.SlideshowStyle
import com.samsung.android.homemode.ui.utils.UiUtils
import com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException
import com.samsung.android.sdk.mobileservice.social.share.SyncOption.SyncType
import com.samsung.android.sdk.mobileservice.util.SdkLog
import com.bumptech.glide.disklrucache.DiskLruCache
import ipc.share.ShareSyncResultCallbackStub
import app.log.HomeModeLog
import app.slideshow.mosaic.SlideShowItem
import app.settings2.DailyBoardSettings
import shareapi.ShareApiClient
import social.SocialServiceProxy
import social.SocialServiceProxyStub
import java.io.File
import java.io.IOException

/**
 * kind picks the payload type: 0 Pair of uri and Runnable, 1 Pair of request code and space id,
 * 2 SlideShowItem,
 * anything else CacheScheduler; a mismatched payload throws ClassCastException.
 */
class SemsTaskRunnable(val kind: Int, val payload: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val pair = payload as Pair<String, Runnable>
                HomeModeLog.logInfo("ContentObserverThread", "Start runnable: " + pair.first)
                pair.second.run()
            }
            1 -> {
                val request = payload as Pair<Int, String?>
                // Request codes: 0 syncs the space list, 1 syncs the one space named by the pair's
                // second value, and 2 syncs every shared bucket. Any other code does nothing.
                when (request.first) {
                    0 -> {
                        requestSpaceListSync()
                    }
                    1 -> {
                        val spaceId = request.second
                        HomeModeLog.logInfo("RequestSyncTask", "requestItemSync - spaceId : $spaceId")
                        val set = DailyBoardSettings.getSlideShowBucketSet().orEmpty()
                        // With no slideshow buckets or no space id, nothing is requested.
                        if (set.isEmpty() || spaceId == null) {
                            HomeModeLog.logInfo("RequestSyncTask", "requestItemSync - Not request")
                            return
                        }
                        var bucketInfo: BucketInfo? = null

                        // The first bucket whose bucketId equals the space id is used. If none
                        // matches, no sync is sent.
                        for (next in set) {
                            if (spaceId == next.bucketId) {
                                bucketInfo = next
                                break
                            }
                        }
                        if (bucketInfo != null) {
                            SemsSharingHelper.requestSharedItemSync(bucketInfo.component1())
                        }
                    }
                    2 -> {
                        val bucketSet = DailyBoardSettings.getSlideShowBucketSet().orEmpty()
                        if (bucketSet.isEmpty()) {
                            HomeModeLog.logInfo("RequestSyncTask", "requestAllItemSync - Not request")
                        } else {
                            val arrayList = ArrayList<BucketInfo>()
                            for (next2 in bucketSet) {
                                // Only buckets of type 2 are synced. They are collected first and
                                // then requested one by one.
                                if (next2.bucketType == 2) {
                                    arrayList.add(next2)
                                }
                            }
                            for (next3 in arrayList) {
                                SemsSharingHelper.requestSharedItemSync(next3.component1())
                            }
                        }
                    }
                }
            }
            2 -> {
                val slideShowItem = payload as SlideShowItem
                val photoInfo = slideShowItem.photoInfo
                val fileItem = photoInfo.fileItem
                val context = slideShowItem.applicationContext
                val decodeBitmap: Bitmap? =
                    fileItem?.let { com.bumptech.glide.d.decodeItemBitmap(context, it, slideShowItem.index, slideShowItem.viewRect) }
                var blurBitmap: Bitmap? = null
                // The blur, with radius 25, is made only for styles other than PAN_AND_ZOOM and
                // only for a bitmap whose width and height are both above zero.
                if (decodeBitmap != null && DailyBoardSettings.getSlideShowStyle() != SlideshowStyle.PAN_AND_ZOOM && decodeBitmap.width > 0 && decodeBitmap.height > 0) {
                    blurBitmap = UiUtils.blurBitmap(context, decodeBitmap, 25.0f)
                }
                // Both fields are always assigned, so a failed decode sets them to null.
                photoInfo.bitmap = decodeBitmap
                photoInfo.blurBitmap = blurBitmap
            }
            else -> {
                val scheduler = payload as CacheScheduler
                val diskCache = scheduler.cache
                // Levels 0 to 3 choose init, clear, flush or close. Any other level does nothing.
                when (scheduler.level) {
                    0 -> initDiskCache(diskCache)
                    1 -> clearDiskCache(diskCache)
                    2 -> flushDiskCache(diskCache)
                    3 -> closeDiskCache(diskCache)
                }
            }
        }
    }

    /**
     * Sends nothing while a connect is in progress or when no sharing API is available. Otherwise
     * it checks the agent version and sends the sync request with a MultiCallback.
     */
    private fun requestSpaceListSync() {
        val instance = SemsSharingHelper.instance
        if (instance.connecting) {
            return
        }
        HomeModeLog.logDebug("SemsSharingService", "requestSpaceListSync : Sync try")
        val sharingApi = instance.sharingApi ?: return
        val type = SyncType.SYNC_WITH_LAST_THUMBNAIL
        val multiCallback = MultiCallback(4)
        val calKeyShareMgr = sharingApi.host as ShareApiClient
        calKeyShareMgr.d(
            "requestSync with syncOption - syncType : " + type.toString() +
                " isPermissionUINeeded : true isSyncWithQuota : false",
        )
        val semsSession = calKeyShareMgr.session
        SdkLog.d(
            "SeMobileServiceSession",
            "isSupportedSemsAgentVersionBetween - more than : 1080600000, less than : 1100000000",
        )
        val agentVersion = semsSession.g().b
        // Lower bound inclusive, upper bound exclusive: 1090000000 is in range, but 1100000000 is
        // not.
        val inRange = agentVersion >= 1080600000 && agentVersion < 1100000000
        if (!inRange) {
            SdkLog.d(
                "SeMobileServiceSession",
                "isSupportedSemsAgentVersionBetween: not between version : 1080600000, less than : 1100000000",
            )
        }
        // An agent outside the range may still sync if it supports version 1300100000.
        if (inRange || calKeyShareMgr.isSupportedSemsAgentVersion(1300100000)) {
            if (semsSession.g == null) {
                calKeyShareMgr.d("app id is null ")
            } else {
                try {
                    val bundle = Bundle()
                    if (!TextUtils.isEmpty(null)) {
                        bundle.putString("extra_cid", null)
                    }
                    // The request asks for the permission UI, uses the chosen sync type and does
                    // not sync with quota.
                    bundle.putBoolean("extra_need_to_show_permission_ui", true)
                    bundle.putString("extra_sync_type", type.toString())
                    bundle.putBoolean("extra_sync_is_sync_with_quota", false)
                    val service = semsSession.f()
                    val appId = semsSession.g
                    val callback = ShareSyncResultCallbackStub(calKeyShareMgr, multiCallback, 0)
                    val proxy = service as SocialServiceProxy
                    // Both parcels come from the shared pool and are recycled in the finally
                    // block, even when transact throws.
                    val data = Parcel.obtain()
                    val reply = Parcel.obtain()
                    try {
                        // Hand-written binder call: transaction 116 of the social service
                        data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.social.IMobileServiceSocial")
                        data.writeString(appId)
                        // Writing 1 before the bundle marks a non-null parcelable, as AIDL proxies
                        // do.
                        data.writeInt(1)
                        bundle.writeToParcel(data, 0)
                        data.writeStrongBinder(callback)
                        if (!proxy.remote.transact(116, data, reply, 0)) {
                            SocialServiceProxyStub.defaultImpl
                        }
                        // Rethrows, in this process, any exception the remote side wrote into the
                        // reply.
                        reply.readException()
                        reply.readInt()
                    } finally {
                        reply.recycle()
                        data.recycle()
                    }
                } catch (ex: RemoteException) {
                    SdkLog.s(ex)
                } catch (ex: NullPointerException) {
                    SdkLog.s(ex)
                } catch (ex: NotConnectedException) {
                    SdkLog.s(ex)
                }
            }
        }
    }

    private fun initDiskCache(diskCache: ImageDiskCache) {
        HomeModeLog.logInfo("ImageDiskCache", "initDiskCache")
        synchronized(diskCache.lock) {
            val openCache = diskCache.diskCache
            // A cache counts as open while its journal writer is set
            val isOpen = openCache != null && !openCache.isClosed
            // An open cache is kept as it is. Only a missing or closed cache is reopened.
            if (!isOpen) {
                val file: File? = diskCache.context?.let { context ->
                    val cacheDir = if ("mounted" == Environment.getExternalStorageState()) {
                        context.externalCacheDir
                    } else {
                        context.cacheDir
                    }
                    cacheDir?.let { File(it.path + File.separator) }
                }
                if (file != null) {
                    // A failed mkdirs is only logged. The exists check below then skips the
                    // free-space reading.
                    if (!file.exists() && !file.mkdirs()) {
                        HomeModeLog.logError("ImageDiskCache", "Failed to make directory")
                    }
                    // freeSpace stays -1 when the directory is missing or StatFs throws, and the
                    // cache then stays unopened.
                    var freeSpace: Long = -1
                    if (file.exists()) {
                        try {
                            val statFs = StatFs(file.path)
                            freeSpace = statFs.availableBlocksLong * statFs.blockSizeLong
                        } catch (ex: Exception) {
                            HomeModeLog.logError("ImageDiskCache", "getUsableSpace: $ex")
                        }
                    }
                    // The directory needs more than 10485760 bytes (10 MiB) free. The cache is
                    // opened with version 1, one value per entry and that same 10 MiB limit.
                    if (freeSpace > 10485760) {
                        try {
                            diskCache.diskCache = DiskLruCache.open(file, 1, 1, 10485760L)
                            HomeModeLog.logInfo("ImageDiskCache", "DiskCache init: success")
                        } catch (ex: IOException) {
                            HomeModeLog.logError("ImageDiskCache", "DiskCache init: $ex")
                        }
                    }
                }
            }
            // These run whether or not the open succeeded, so threads waiting on the lock always
            // wake up.
            diskCache.loading = false
            (diskCache.lock as Object).notifyAll()
        }
    }

    private fun clearDiskCache(diskCache: ImageDiskCache) {
        HomeModeLog.logInfo("ImageDiskCache", "clearDiskCache")
        synchronized(diskCache.lock) {
            // loading is set to true even when there is no open cache to clear. Only a later
            // initDiskCache run sets it back to false.
            diskCache.loading = true
            val openCache = diskCache.diskCache
            if (openCache != null) {
                val isOpen = !openCache.isClosed
                if (isOpen) {
                    try {
                        // delete closes the cache and removes its directory.
                        openCache.delete()
                        HomeModeLog.logInfo("ImageDiskCache", "DiskCache clear: success")
                    } catch (ex: IOException) {
                        HomeModeLog.logError("ImageDiskCache", "DiskCache clear: $ex")
                    }
                    // The reference is dropped, and only the application context is kept.
                    // cacheHelper is then asked for update 0.
                    diskCache.diskCache = null
                    diskCache.context = diskCache.context?.applicationContext
                    diskCache.cacheHelper.scheduleUpdate(0)
                }
            }
        }
    }

    private fun flushDiskCache(diskCache: ImageDiskCache) {
        HomeModeLog.logInfo("ImageDiskCache", "flushDiskCache")
        synchronized(diskCache.lock) {
            val openCache = diskCache.diskCache
            // Flushing is skipped when no cache reference is held. Errors are logged and the
            // reference is kept.
            if (openCache != null) {
                try {
                    openCache.flush()
                    HomeModeLog.logInfo("ImageDiskCache", "DiskCache flush: success")
                } catch (ex: IOException) {
                    HomeModeLog.logError("ImageDiskCache", "DiskCache flush: $ex")
                }
            }
        }
    }

    private fun closeDiskCache(diskCache: ImageDiskCache) {
        HomeModeLog.logInfo("ImageDiskCache", "closeDiskCache")
        synchronized(diskCache.lock) {
            val openCache = diskCache.diskCache
            if (openCache != null) {
                try {
                    val isOpen = !openCache.isClosed
                    // The reference is cleared only after a successful close. If close throws, the
                    // reference stays set.
                    if (isOpen) {
                        openCache.close()
                        diskCache.diskCache = null
                        HomeModeLog.logInfo("ImageDiskCache", "DiskCache close: success")
                    }
                } catch (ex: IOException) {
                    HomeModeLog.logError("ImageDiskCache", "DiskCache close: $ex")
                }
            }
        }
    }
}
