/*
 * Lists photo albums and their images from a media content provider and reports changes to them to
 * one listener. register() attaches a content observer on the images URI and two broadcast
 * receivers, and release() detaches whatever is stored. Each content change goes through
 * onContentChanged(), which throttles and posts a DeferredNotifier on the main handler; that
 * runnable calls the current listener. getAlbumList() builds one entry per bucket and marks it
 * selected from the cloud sync status Bundle, while getMediaItemList() reads the images of one
 * bucket. Both return empty lists when isAvailable() is false.
 */
package cache

import android.content.Context
import android.content.IntentFilter
import android.database.Cursor
import android.database.SQLException
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import analytics.AppUtils
import app.asset.AssetMediaItem
import app.log.HomeModeLog
import app.media.AbstractItem
import com.samsung.android.homemode.external.repository.photo.AlbumChangeListener
import com.samsung.android.homemode.infra.manager.HomeModeFinishReceiver
import com.samsung.android.homemode.infra.manager.PermissionGroupMgr
import datasource.AlbumDataSource
import dlsdata.ContentChangeObserver
import receiver.CloudSyncStateListener
import receiver.MountStateListener

class LocalDataSource(ctx: Context) : AlbumDataSource, MountStateListener, CloudSyncStateListener {
    /**
     * register() and release() both use this one application context, so every receiver is
     * unregistered on the same context it was registered on.
     */
    val context: Context = ctx.applicationContext
    /**
     * Only onContentChanged() posts here, and it clears every pending callback on this handler, so
     * any other work posted to it would be dropped too.
     */
    val handler: Handler = Handler(Looper.getMainLooper())

    companion object {
        val mediaUri: Uri = AppUtils.parseUri("content://secmedia/media")
        val imagesMediaUri: Uri = AppUtils.parseUri("content://secmedia/images/media")
        val cloudSyncUri: Uri = AppUtils.parseUri("content://com.samsung.android.scloud.mediaservice/")
        // The lock lives in the companion object, so onContentChanged() calls from all instances
        // are serialized on it.
        val lock: Any = Any()

        fun queryBucketCursor(context: Context): Cursor? {
            // 하단 Camera > Screenshot > Download > 그 외 폴더 순으로 정렬
            val projection = arrayOf(
                "bucket_id", "bucket_display_name", "_data", "datetaken", "orientation", "_id", "COUNT(*)",
                "cloud_thumb_path", "is_cloud", "width", "height", "relative_path",
            )
            // Within the same rank, the bucket with the newer MAX(datetime) comes first. For
            // example, two screenshot buckets both rank 3 and are ordered newest first, and both
            // come after every bucket ranked 1 or 2. The camera path is concatenated with a
            // trailing %, which makes it a prefix match on _data.
            val orderBy = ("CASE WHEN volume_name = 'external_primary' AND relative_path = 'DCIM/Camera/' THEN 1 " +
                "WHEN _data LIKE '" + com.samsung.android.homemode.infra.utils.StoragePaths.cameraDir + "%' THEN 2 " +
                "WHEN relative_path = 'DCIM/Screenshots/' THEN 3 " +
                "WHEN relative_path = 'Download/' THEN 4 " +
                "ELSE 5 END, MAX(datetime) DESC")
            // The Bundle form of query() is used because it accepts a group-by argument. These
            // keys are the values of the ContentResolver QUERY_ARG_SQL_* constants.
            val queryArgs = Bundle()
            // A row is kept only if it is an image with either a cloud thumbnail and a null dirty
            // column, or a non-empty local path outside the two excluded patterns. A non-null
            // bucket_id gives every group a key.
            queryArgs.putString(
                "android:query-arg-sql-selection",
                "media_type=1 AND ((cloud_thumb_path!='' AND dirty IS NULL) OR (_data!='' " +
                    "AND _data NOT LIKE '%!\$&Welcome@#Image.jpg' " +
                    "AND _data NOT LIKE '/data/sec/camera/!@#\$%^%')) AND bucket_id IS NOT NULL",
            )
            queryArgs.putString("android:query-arg-sql-group-by", "bucket_id")
            queryArgs.putString("android:query-arg-sql-sort-order", orderBy)
            return context.contentResolver.query(mediaUri, projection, queryArgs, null)
        }

        fun queryAlbumCursor(context: Context, bucketId: String): Cursor? {
            // The bucket id is bound as a selection argument, not spliced into the SQL. This query
            // has no path exclusions, unlike the bucket query.
            val selection = ("bucket_id =? AND media_type=1 AND " +
                "((cloud_thumb_path!='' AND dirty IS NULL) OR (_data!=''))")
            val projection = arrayOf("_data", "orientation", "bucket_id", "_id", "cloud_thumb_path", "is_cloud", "width", "height")
            return context.contentResolver.query(mediaUri, projection, selection, arrayOf(bucketId), "date_modified DESC,_display_name DESC")
        }
    }

    var mediaObserver: ContentChangeObserver? = null
    var mountReceiver: HomeModeFinishReceiver? = null
    var syncReceiver: HomeModeFinishReceiver? = null
    var lastUpdated: Long = 0
    @JvmField
    var listener: AlbumChangeListener? = null

    // ── AlbumDataSource ──────────────────────────────────────────────────────

    override fun getAlbumList(): List<CacheEntry> {
        // Without the permission, no query is made.
        if (!isAvailable()) return emptyList()
        val result = ArrayList<CacheEntry>()
        try {
            // use() closes the cursor even when the loop throws. A null cursor leaves the result
            // empty.
            queryBucketCursor(context)?.use { cu ->
                if (cu.moveToFirst()) {
                    val idIndex = cu.getColumnIndex("_id")
                    val pathIndex = cu.getColumnIndex("_data")
                    val bucketIdIndex = cu.getColumnIndex("bucket_id")
                    val bucketNameIndex = cu.getColumnIndex("bucket_display_name")
                    val orientationIndex = cu.getColumnIndex("orientation")
                    val countIndex = cu.getColumnIndex("COUNT(*)")
                    val thumbIndex = cu.getColumnIndex("cloud_thumb_path")
                    val isCloudIndex = cu.getColumnIndex("is_cloud")
                    val widthIndex = cu.getColumnIndex("width")
                    val heightIndex = cu.getColumnIndex("height")
                    val relPathIndex = cu.getColumnIndex("relative_path")
                    // The sync status is fetched once per call, before the loop. If it is null,
                    // every entry is unselected.
                    var selectedBundle = getMediaSyncAlbumStatus()
                    do {
                        val mediaId = cu.getLong(idIndex)
                        val bucketId = cu.getString(bucketIdIndex)
                        // A null display name becomes "0", and that value also goes into the
                        // selection key.
                        val bucketName = cu.getString(bucketNameIndex) ?: "0"
                        val count = cu.getInt(countIndex)
                        val orientation = cu.getInt(orientationIndex)
                        // An is_cloud value of 2 marks a cloud row, which takes its thumbnail from
                        // cloud_thumb_path and gets media type 3. Other rows use the local _data
                        // path and type 1.
                        val isCloud = isCloudIndex > 0 && cu.getInt(isCloudIndex) == 2
                        val width = cu.getInt(widthIndex)
                        val height = cu.getInt(heightIndex)
                        val relPath = cu.getString(relPathIndex)
                        val thumbPath = if (isCloud) cu.getString(thumbIndex) else cu.getString(pathIndex)
                        val mediaType = if (isCloud) 3 else 1
                        // For example, bucket "42" named "Camera" gives key "42,Camera". It is
                        // selected only if the status Bundle holds 1 under that key; Bundle.getInt
                        // returns 0 for a missing key.
                        val key = bucketId + "," + bucketName
                        val isSelected = selectedBundle != null && selectedBundle.getInt(key) == 1
                        val item = AssetMediaItem(thumbPath, mediaId, orientation, mediaType, width, height)
                        result.add(CacheEntry(mediaId, bucketId, bucketName, count, item, relPath, isSelected))
                    } while (cu.moveToNext())
                }
            }
        } catch (e: SQLException) {
            // An SQLException ends the scan, and the entries added before it are still returned.
            HomeModeLog.logError("LocalDataSource", e.toString())
        }
        return result
    }

    override fun register() {
        val rootHandler = Handler(Looper.getMainLooper())
        // Callbacks run on the main looper. Every change, whatever its URI, is routed to the
        // throttle.
        val observer = object : ContentChangeObserver(rootHandler) {
            override fun onContentChanged(uri: Uri?) {
                this@LocalDataSource.onContentChanged()
            }
        }
        // Passing true for notifyForDescendants also reports changes to URIs under the images URI,
        // such as single-item URIs.
        context.contentResolver.registerContentObserver(imagesMediaUri, true, observer)
        mediaObserver = observer

        HomeModeLog.logInfo("ExternalStorageMountReceiver", "registerReceiver()")
        // The null guard keeps repeated register() calls from adding a second mount receiver.
        if (mountReceiver == null) {
            val receiver = HomeModeFinishReceiver(6, this)
            val intentFilter = IntentFilter()
            intentFilter.addAction("android.intent.action.MEDIA_MOUNTED")
            intentFilter.addAction("android.intent.action.MEDIA_UNMOUNTED")
            // Mount intents carry a file: data URI. A filter without a data scheme matches only
            // intents with no data, so it would miss them.
            intentFilter.addDataScheme("file")
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED)
            // The receiver kept here is what release() unregisters.
            mountReceiver = receiver
        }

        HomeModeLog.logInfo("CloudAlbumSyncReceiver", "registerReceiver()")
        // Like the mount guard, this stops duplicate registration. This filter has no data scheme,
        // so it matches only intents without data.
        if (syncReceiver == null) {
            val receiver = HomeModeFinishReceiver(5, this)
            val intentFilter = IntentFilter()
            intentFilter.addAction("com.samsung.android.media.SYNC_ALBUMS_STATUS")
            intentFilter.addAction("com.samsung.android.media.SYNC_ON")
            intentFilter.addAction("com.samsung.android.media.SYNC_OFF")
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED)
            syncReceiver = receiver
        }
    }

    override fun getMediaItemList(albumData: AbstractItem): List<AssetMediaItem> {
        // The album's itemId is used as the bucket_id for the query.
        val albumId = albumData.itemId
        HomeModeLog.logDebug("LocalDataSource", "getMediaItemList Id : $albumId Name : ${albumData.filePath}")
        if (!isAvailable()) return emptyList()
        val mediaList = ArrayList<AssetMediaItem>()
        try {
            queryAlbumCursor(context, albumId)?.use { cu ->
                if (cu.moveToFirst()) {
                    val idIndex = cu.getColumnIndex("_id")
                    val pathIndex = cu.getColumnIndex("_data")
                    val orientationIndex = cu.getColumnIndex("orientation")
                    val thumbIndex = cu.getColumnIndex("cloud_thumb_path")
                    val isCloudIndex = cu.getColumnIndex("is_cloud")
                    val widthIndex = cu.getColumnIndex("width")
                    val heightIndex = cu.getColumnIndex("height")
                    do {
                        val mediaId = cu.getLong(idIndex)
                        val orientation = cu.getInt(orientationIndex)
                        // This is the same cloud rule as in getAlbumList(): thumbnail source and
                        // media type both follow is_cloud.
                        val isCloud = isCloudIndex > 0 && cu.getInt(isCloudIndex) == 2
                        val width = cu.getInt(widthIndex)
                        val height = cu.getInt(heightIndex)
                        val thumbPath = if (isCloud) cu.getString(thumbIndex) else cu.getString(pathIndex)
                        val mediaType = if (isCloud) 3 else 1
                        mediaList.add(AssetMediaItem(thumbPath, mediaId, orientation, mediaType, width, height))
                    } while (cu.moveToNext())
                }
            }
        } catch (e: Exception) {
            // Here any Exception is caught, and the images read before the failure are returned.
            HomeModeLog.logError("LocalDataSource", e.toString())
        }
        return mediaList
    }

    override fun clearListener() {
        // A DeferredNotifier that is already posted reads this field when it runs, so it does
        // nothing after this.
        listener = null
    }

    override fun setListener(listener: AlbumChangeListener) {
        this.listener = listener
    }

    override fun isAvailable(): Boolean {
        // Both query paths go through this check before touching the provider.
        val isGranted = PermissionGroupMgr.isGranted(context, 108)
        HomeModeLog.logDebug("LocalDataSource", "isAvailable : $this")
        return isGranted
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    // Returns the per-album cloud sync status, or null when cloud sync is off or the query fails.
    fun getMediaSyncAlbumStatus(): Bundle? {
        try {
            try {
                // The first call returns a Bundle whose sync_state flag gates the second call. A
                // null Bundle, a false flag or an exception all yield null.
                val isSyncOn = context.contentResolver.call(cloudSyncUri, "1", null, null) ?: return null
                if (!isSyncOn.getBoolean("sync_state")) {
                    return null
                }
            } catch (e: Exception) {
                HomeModeLog.logError("LocalDataSource", "isCloudSyncOn error $e")
                return null
            }
            // Failures of this second call are caught by the outer handler. Its Bundle is returned
            // as is and read per album key.
            return context.contentResolver.call(cloudSyncUri, "2", null, null)
        } catch (e2: Exception) {
            HomeModeLog.logError("LocalDataSource", "getMediaSyncAlbumStatus error $e2")
            return null
        }
    }

    fun onContentChanged() {
        synchronized(lock) {
            val now = System.currentTimeMillis()
            HomeModeLog.logInfo("LocalDataSource", "onContentChanged - lastUpdated : $lastUpdated time : $now")
            // Removing pending posts collapses a burst of changes into one scheduled notification.
            handler.removeCallbacksAndMessages(null)
            // Example: lastUpdated = 10000, and a change arrives at 12000. Since 2000 < 5000, a
            // notification is scheduled for 13000. Another change at 12500 cancels it and
            // reschedules for 13500. lastUpdated only moves in the immediate branch, so the first
            // change at or after 15000 notifies at once.
            if (now - lastUpdated < 5000L) {
                // Throttle window active — schedule deferred notification
                handler.postDelayed(DeferredNotifier(this, 0), 1000L)
            } else {
                // Throttle window expired — notify immediately
                lastUpdated = now
                // post() with no delay still runs later on the main looper, not within this call.
                handler.post(DeferredNotifier(this, 1))
            }
        }
    }

    override fun release() {
        // Each handle is cleared after it is removed. This makes release() a no-op when nothing is
        // registered, and lets register() add fresh ones afterwards.
        mediaObserver?.let {
            context.contentResolver.unregisterContentObserver(it)
            mediaObserver = null
        }
        mountReceiver?.let {
            HomeModeLog.logInfo("ExternalStorageMountReceiver", "unregisterReceiver()")
            context.unregisterReceiver(it)
            mountReceiver = null
        }
        syncReceiver?.let {
            HomeModeLog.logInfo("CloudAlbumSyncReceiver", "unregisterReceiver()")
            context.unregisterReceiver(it)
            syncReceiver = null
        }
    }
}
