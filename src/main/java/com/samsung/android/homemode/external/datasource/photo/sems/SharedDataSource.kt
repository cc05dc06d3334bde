/*
 * Reads shared albums, called spaces, and their image items from the social share content
 * providers, and returns them as album and media lists. register() must run first: it registers
 * content observers on the space and group providers, loads groups and spaces into in-memory maps,
 * and sets up a broadcast receiver through AppState's static fields; release() undoes all of this.
 * Reads of the space map run under LOCK_SPACE and of the group map under LOCK_GROUP.
 * onContentChanged throttles album-change notifications, which are delivered to the listener on
 * the main thread.
 */
package com.samsung.android.homemode.external.datasource.photo.sems

import analytics.AppUtils
import android.annotation.SuppressLint
import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.BaseColumns
import app.log.HomeModeLog
import app.media.AbstractItem
import app.media.Group
import app.media.SharedGroupInfo
import app.media.Space
import app.media.SpaceReference
import app.settings.SystemEventReceiver
import app.settings2.DailyBoardSettings
import android.util.Pair
import com.samsung.android.homemode.external.repository.photo.AlbumChangeListener
import com.samsung.android.homemode.infra.manager.PermissionGroupMgr
import datasource.AlbumDataSource
import decoders.AppState
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

class SharedDataSource(context: Context) : AlbumDataSource {
    private val context: Context = context.applicationContext
    /**
     * Set by register and nulled by release; release unregisters each observer only if it is
     * non-null.
     */
    private var spaceObserver: SharedDataObserver? = null
    private var groupObserver: SharedDataObserver? = null
    /**
     * Time in milliseconds of the last immediate notification; onContentChanged reads and writes
     * it only under LOCK_UPDATE.
     */
    private var mLastUpdate: Long = 0
    /**
     * Bound to the main looper so listener callbacks run on the main thread; onContentChanged
     * clears every pending message on it, so at most one notification waits at a time.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Keyed by the provider's _ID row. The LinkedHashMap keeps cursor order, with 'SAFM%' groups
     * first and then the newest contents update, and albumReferenceList and getAlbumList follow
     * that order.
     */
    private val spaceReferenceMap: MutableMap<Int, SpaceReference> = Collections.synchronizedMap(LinkedHashMap())
    /**
     * Keyed by groupId, so a later row with the same groupId replaces an earlier one.
     */
    private val groupMap: ConcurrentHashMap<String, Group> = ConcurrentHashMap<String, Group>()
    private var listener: AlbumChangeListener? = null

    /**
     * Non-null only between register and release; release uses it to decide whether to tear down
     * the static receiver.
     */
    var notificationReceiver: AppState? = null

    /** The background thread that handles space changes, started on the first change. */
    var mediaCallback: PendingSessionThread? = null

    /**
     * Finds the loaded space whose title equals albumData.filePath and whose spaceId equals
     * albumData.itemId, then lists that space's images, newest first. LOCK_SPACE is held for the
     * whole call, including the provider query; the nested getSpaceReference call re-enters the
     * same monitor. The result is empty when the source is unavailable, no space matches, or the
     * provider returns no cursor.
     */
    override fun getMediaItemList(albumData: AbstractItem): List<SharedMediaItem> {
        synchronized(LOCK_SPACE) {
            if (this.isAvailable()) {
                val albumList: List<Space> = albumReferenceList
                if (!albumList.isEmpty()) {
                    val currentAlbum = albumList.find { albumRef ->
                        albumRef.title == albumData?.filePath
                            && albumRef.spaceId == albumData?.itemId
                    }
                    if (currentAlbum == null) {
                        return emptyList()
                    } else {
                        // space id를 이용하여 space object를 얻는다.
                        var sharedMediaItems = arrayListOf<SharedMediaItem>()
                        // Looked up by spaceId alone, so the first space with this id is used.
                        val spaceReference = getSpaceReference(albumData?.itemId)

                        var uri: Uri = AppUtils.parseUri("content://com.samsung.android.mobileservice.social.share.item/")
                        var spaceExist = false
                        if (spaceReference != null) {
                            try {
                                // The query URI becomes the item base URI followed by
                                // /space/<spaceId>.
                                uri = AppUtils.appendPaths(uri, "space", "${spaceReference.space.spaceId}")
                                // The selection keeps only image rows that have ids and both
                                // thumbnail columns; rows for which readItem returns null are
                                // skipped.
                                context.contentResolver.query(uri, PhotoCursorMapper.ITEM_PROJECTION,
                                    "$IS_IMAGE AND spaceId IS NOT NULL" +
                                        " AND itemId IS NOT NULL AND thumbnail_local_path IS NOT NULL" +
                                        " AND thumbnail_content_uri IS NOT NULL",
                                    null, "modifiedTime DESC"
                                )?.use { cursor ->
                                    spaceExist = true
                                    if (cursor.moveToFirst()) {
                                        do {
                                            val item = PhotoCursorMapper.readItem(context, cursor)
                                            if (item != null) {
                                                sharedMediaItems.add(item)
                                            }
                                        } while (cursor.moveToNext())
                                    } else {
                                        HomeModeLog.logDebug("SharedDataSource", "getMediaItemList Failed")
                                    }
                                }
                            } catch (e: Exception) {
                                // Because the flag is set on failure too, any items read before
                                // the exception are returned instead of an empty list.
                                spaceExist = true
                                HomeModeLog.logError("SharedDataSource", e.toString())
                            }
                        }
                        // False only when no space reference was found or the provider returned a
                        // null cursor.
                        if (!spaceExist) {
                            HomeModeLog.logDebug("SharedDataSource", "Space doesn't exist.")
                            return emptyList()
                        }
                        return sharedMediaItems
                    }
                }
            }
            return emptyList()
        }
    }

    override fun setListener(listener: AlbumChangeListener) {
        this.listener = listener
    }

    override fun clearListener() {
        listener = null
    }

    /**
     * Reloads no data itself; it only registers a ConnectLogCallback with SemsSharingHelper, and
     * only while the social service is enabled.
     */
    override fun refresh() {
        if (SemsSharingHelper.isSocialServiceEnabled(context)) {
            SemsSharingHelper
                .addConnectionResultListener(ConnectLogCallback())
        }
    }

    /**
     * Both checks must pass: the permission group, checked first, and then the social service.
     * Each outcome is logged.
     */
    override fun isAvailable(): Boolean {
            // Local Data Permission
            val isLocalDataAvailable: Boolean = PermissionGroupMgr.isGranted(context, 108)
            if (!isLocalDataAvailable) {
                HomeModeLog.logInfo("SharedDataSource", "isAvailable - isLocalDataAvailable : false")
                return false
            }

            var isSharedDataAvailable: Boolean = SemsSharingHelper.isSocialServiceEnabled(context)
            HomeModeLog.logInfo("SharedDataSource", "isAvailable - isSharedDataAvailable : ${isSharedDataAvailable}")
            return isSharedDataAvailable // Both local and shared data should be available
        }

    /**
     * Builds one album per loaded space, in map order. The album id is the provider row index, the
     * detail holds the group name and active member count, and the cover is the newest qualifying
     * image. Locks are taken separately for each step, so a space removed between the snapshot and
     * the lookups gets index -1 and a null cover, and is dropped.
     */
    override fun getAlbumList(): List<SharedAlbumItem> {
        if (!this.isAvailable()) {
            return listOf()
        }

        val albumList: ArrayList<SharedAlbumItem> = ArrayList<SharedAlbumItem>()
        // Each iteration issues one provider query for the cover image.
        for (album: Space in albumReferenceList) {
            val spaceIdIndex: Int = getSpaceIdIndex(album.spaceId)
            var lastSharedMediaItem: SharedMediaItem? = null
            val groupId = album.groupId
            var group: Group?  = null
            synchronized(LOCK_GROUP) {
                group = groupMap.get(groupId)
            }
            // A group that is not loaded gives an empty name and a member count of 0 instead of
            // skipping the album.
            var groupName: String = group?.groupName ?: ""
            var groupMemberCount: Int = group?.activeMemberCount ?: 0
            val spaceId: String = album.spaceId
            val name: String = album.title
            val displayName: String = album.title
            val isFamilyAlbum: Boolean = album.isFamilyAlbum
            synchronized(LOCK_SPACE) {
                lastSharedMediaItem = getLastSharedMediaItem(spaceId)
            }
            // A space with no image that matches the selection produces no album.
            if (lastSharedMediaItem != null) { // Ignore empty album
                val item: SharedAlbumItem = SharedAlbumItem(
                    spaceIdIndex.toLong(), spaceId, name, displayName,
                    -1, lastSharedMediaItem)
                item.detail = SharedGroupInfo(groupName, groupMemberCount, isFamilyAlbum)
                item.version = 2
                albumList.add(item)
            }
        }
        HomeModeLog.logDebug("SharedDataSource", "getAlbumList : ${albumList.size}")
        return albumList
    }

    /**
     * Registers at most one ConnectRequestCallback carrying the (spaceDbIndex, groupId) pair. It
     * does so only when the social service is enabled and at least one slideshow bucket has type
     * 2; break stops further callbacks when several buckets match.
     */
    override fun showNotification(spaceDbIndex: Int, groupId: String?) {
        // spaceDbIndex의 실제 space를 알아야 한다.
        val notificationInfo = Pair(spaceDbIndex, groupId)

        if (SemsSharingHelper.isSocialServiceEnabled(context)) {
            for (bucketIdentifier in DailyBoardSettings.getSlideShowBucketSet().orEmpty()) {
                if (bucketIdentifier.bucketType == 2) {
                    SemsSharingHelper.addConnectionResultListener(ConnectRequestCallback(notificationInfo))
                    break
                }
            }
        }
    }

    /**
     * Example: the last immediate post was at t=10000. A change at t=12000 is within 5000 ms, so
     * the pending post is dropped and a new one is posted 1000 ms later, leaving mLastUpdate
     * unchanged. A change at t=16000 posts immediately and sets mLastUpdate to 16000.
     */
    fun onContentChanged() {
        synchronized(LOCK_UPDATE) {
            val time: Long = System.currentTimeMillis()
            HomeModeLog.logInfo("SharedDataSource", "onContentChanged - mLastUpdate : ${mLastUpdate} time : ${time}")
            // Removing all callbacks first makes a burst of changes collapse into one
            // notification.
            handler.removeCallbacksAndMessages(null)
            if (time - mLastUpdate < 5000L) {
                // if just updated then, postDelayed to reduce redundant call to update
                handler.postDelayed({ listener?.onAlbumDataChanged(2) }, 1000L)
            } else {
                mLastUpdate = time
                handler.post { listener?.onAlbumDataChanged(2) }
            }
        }
    }

    /**
     * The order is helper init, then observers (watching descendant URIs too), then the group and
     * space loads, each under its own lock, then the receiver. AppState.dataSource always points
     * to the latest registered instance. The receiver is static and created only if none exists,
     * so several instances share it.
     */
    override fun register() {
        SemsSharingHelper.instance.init(context)

        spaceObserver = SharedDataObserver(this, Handler(Looper.getMainLooper()), 0)
        context.contentResolver.registerContentObserver(AppUtils.parseUri(SHARE_SPACE_URI), true, spaceObserver!!)
        groupObserver = SharedDataObserver(this, Handler(Looper.getMainLooper()), 1)
        context.contentResolver.registerContentObserver(AppUtils.parseUri(GROUP_URI), true, groupObserver!!)

        synchronized(LOCK_GROUP) {
            loadGroupsFromDatabase()
        }
        synchronized(LOCK_SPACE) {
            loadSpacesFromDatabase()
        }

        // Created before the receiver setup but stored only at the end, so notificationReceiver
        // becomes non-null only after every step has run.
        val receiverState = AppState(23)
        HomeModeLog.logInfo("SharedAlbumNotificationReceiver", "register()")
        AppState.dataSource = this
        // Listen for service status changes and newly pushed shared items
        if (AppState.receiver == null) {
            AppState.receiver = SystemEventReceiver(6)
            val filter = IntentFilter()
            filter.addAction("com.samsung.android.mobileservice.ACTION_SERVICE_STATUS_CHANGED")
            filter.addAction("com.samsung.android.mobileservice.social.ACTION_SHARE_ADD_ITEM_PUSH")
            context.applicationContext.registerReceiver(AppState.receiver, filter, 2)
        }
        notificationReceiver = receiverState
    }

    @SuppressLint("WrongConstant")
    fun loadGroupsFromDatabase() {
        HomeModeLog.logInfo("SharedDataSource", "initGroupListFromDatabase")
        groupMap.clear()
        try {
            context.contentResolver.query(
                AppUtils.appendPaths(AppUtils.parseUri(GROUP_URI), "with_family"),
                PhotoCursorMapper.GROUP_PROJECTION, "groupId IS NOT NULL AND groupName IS NOT NULL", null, null)
                ?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        do {
                            val group = PhotoCursorMapper.readGroup(cursor)
                            group?.let { groupMap[group.groupId] = it }
                        } while (cursor.moveToNext())
                    } else {
                        HomeModeLog.logDebug("SharedDataSource","initGroupListFromDatabase Failed")
                    }
                }
        } catch (e: Exception) {
                HomeModeLog.logError("SharedDataSource", e.toString())
        }
    }

    @SuppressLint("WrongConstant")
    fun loadSpacesFromDatabase() {
        HomeModeLog.logInfo("SharedDataSource", "initSpaceListFromDatabase")
        spaceReferenceMap.clear()
        try {
            context.contentResolver.query(AppUtils.appendPaths(AppUtils.parseUri(SHARE_SPACE_URI), "space"),
                PhotoCursorMapper.SPACE_PROJECTION, "spaceId IS NOT NULL AND title IS NOT" +
                    " NULL AND groupId IS NOT NULL",
                null, "CASE WHEN groupId LIKE 'SAFM%' THEN 1 ELSE 2 END, "
                    + "contents_update_time DESC")
                ?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        do {
                            val space: Space? = PhotoCursorMapper.readSpace(cursor)
                            space?.let {
                                // The _ID row becomes both the map key and the album id later
                                // reported by getAlbumList.
                                val dbIndex = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID))
                                spaceReferenceMap[dbIndex] = SpaceReference(dbIndex, space)
                            }
                        } while (cursor.moveToNext())
                    } else {
                        HomeModeLog.logDebug("SharedDataSource", "initSpaceListFromDatabase Failed")
                    }
                }
        } catch (e: Exception) {
            HomeModeLog.logError("SharedDataSource", e.toString())
        }
    }

    /**
     * A linear scan over the loaded spaces; it returns the first match's row id, or -1 when no
     * space has this spaceId.
     */
    private fun getSpaceIdIndex(spaceId: String?): Int {
        synchronized(LOCK_SPACE) {
            return spaceReferenceMap.values.firstOrNull { spaceReference -> spaceReference.space.spaceId == spaceId }?.databaseRowId ?: -1
        }
    }

    /**
     * Copies the spaces into a new list under LOCK_SPACE, so callers iterate a snapshot while the
     * map may be cleared or reloaded.
     */
    private val albumReferenceList: ArrayList<Space>
        get() {
            synchronized(LOCK_SPACE) {
                var list = ArrayList<Space>()
                for (ref in spaceReferenceMap.values) {
                    list.add(ref.space)
                }
                return list
            }
        }

    /**
     * The index lookup and the map read happen within one lock hold, so the row cannot be removed
     * between them; -1 maps to null.
     */
    private fun getSpaceReference(spaceId: String?): SpaceReference? {
        synchronized(LOCK_SPACE) {
            val index: Int = getSpaceIdIndex(spaceId)
            HomeModeLog.logInfo("SharedDataSource", "getSpaceReference : ${index}")
            return if (index == -1) {
                null
            } else {
                spaceReferenceMap[index]
            }
        }
    }

    /**
     * Uses the same selection as getMediaItemList, with "limit 1" appended to the sort order so
     * only the newest row is read. It returns null when there is no space, no cursor, no rows, or
     * an exception. spaceExist only controls the log, and callers are expected to hold LOCK_SPACE.
     */
    private fun getLastSharedMediaItem(spaceId: String?): SharedMediaItem? {
        val spaceReference = getSpaceReference(spaceId)
        var uri: Uri = AppUtils.parseUri("content://com.samsung.android.mobileservice.social.share.item/")
        var spaceExist = false
        if (spaceReference != null) {
            try {
                uri = AppUtils.appendPaths(uri, "space", "${spaceReference.space.spaceId}")
                context.contentResolver.query(uri, PhotoCursorMapper.ITEM_PROJECTION,
                    "$IS_IMAGE AND spaceId IS NOT NULL AND itemId IS NOT NULL AND thumbnail_local_path IS NOT NULL AND thumbnail_content_uri IS NOT NULL", null,
                    "modifiedTime DESC limit 1")
                ?.use { cursor ->
                    spaceExist = true
                    if (cursor.moveToFirst()) {
                        // Returning from inside use still closes the cursor, because use is inline
                        // and closes it in a finally block.
                        return PhotoCursorMapper.readItem(context, cursor)
                    } else {
                        HomeModeLog.logDebug("SharedDataSource", "getLastSharedMediaItem Failed")
                    }
                }
            } catch (e: Exception) {
                spaceExist = true
                HomeModeLog.logError("SharedDataSource", e.message)
            }
        }
        if (!spaceExist) {
            HomeModeLog.logDebug("SharedDataSource", "Space doesn't exist.")
        }
        return null
    }

    /**
     * The receiver teardown runs only if register ran on this instance, since that is where
     * notificationReceiver is set. It then unregisters the shared static receiver, whichever
     * instance created it.
     */
    override fun release() {
        if (spaceObserver != null) {
            context.contentResolver.unregisterContentObserver(spaceObserver!!)
        }
        if (groupObserver != null) {
            context.contentResolver.unregisterContentObserver(groupObserver!!)
        }

        spaceObserver = null
        groupObserver = null
        // After release, getAlbumList and getMediaItemList find no spaces until register reloads
        // the maps.
        spaceReferenceMap.clear()
        groupMap.clear()

        if (notificationReceiver != null) {
            HomeModeLog.logInfo("SharedAlbumNotificationReceiver", "unregister()")
            AppState.dataSource = null
            val receiver = AppState.receiver
            if (receiver != null) {
                context.applicationContext.unregisterReceiver(receiver)
                AppState.receiver = null
            }
        }
        notificationReceiver = null
    }

    companion object {
        /**
         * The locks are in the companion object, so all instances share them.
         */
        private val LOCK_UPDATE = Any()

        const val SHARE_SERVICE_URI: String = "content://com.samsung.android.mobileservice.social.share"
        /**
         * The space authority is the share service authority with ".space" appended, ending in
         * "/".
         */
        const val SHARE_SPACE_URI: String = "${SHARE_SERVICE_URI}.space/"
        const val GROUP_URI: String = "content://com.samsung.android.mobileservice.social.group/"
        val LOCK_GROUP = Any()
        val LOCK_SPACE = Any()
        /**
         * Used by both item queries; it matches any mime type starting with "image/".
         */
        private const val IS_IMAGE = "mime_type like 'image/%'"
    }
}
