/*
 * Keeps one shared cache of album lists per album type, the user's selected albums and the media
 * items of those albums, and broadcasts change statuses as property change events. init must run
 * first, because it creates and registers the data sources for types 0 to 3, and every lookup of a
 * type that was never registered throws. When a data source reports a change, AlbumChangeListener
 * asks getAlbumChangedStatus to query again, rebuild the selection and media list, and classify
 * the difference. Under the album picker the selection is saved as a bucket set in preferences and
 * later matched back against the cached album lists.
 */
package com.samsung.android.homemode.external.repository.photo

import android.content.Context
import app.log.HomeModeLog
import app.media.AbstractItem
import app.media.FileItem
import app.settings2.DailyBoardSettings
import app.settings2.PrefRepository
import app.asset.AssetDataSource
import cache.LocalDataSource
import dlsdata.DlsDataSource
import com.bumptech.glide.c
import com.samsung.android.homemode.entity.photo.BucketInfo
import com.samsung.android.homemode.external.datasource.photo.sems.SharedDataSource
import com.samsung.android.homemode.infra.common.Constant.Slideshow.PickerType
import com.samsung.android.homemode.infra.manager.PermissionGroupMgr
import datasource.AlbumDataSource
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeSupport

/**
 * Observers subscribe through the inherited listener methods and receive the status string as the
 * event's new value.
 */
object PhotoRepository : PropertyChangeSupport(PhotoRepository::class.java) {
    private const val TAG = "PhotoRepository"
    private val lock = Any()
    /**
     * One data source per album type, filled by init and emptied by release.
     */
    private val dataSourceMap = mutableMapOf<Int, AlbumDataSource>()
    /**
     * Album lists per album type, filled lazily by getCachedAlbumDataList; later replace calls
     * refresh only the types already present.
     */
    private val albumDataMap = mutableMapOf<Int, List<AbstractItem>>()
    /**
     * Each item's version is used as its album type, both to pick its data source and when it is
     * saved.
     */
    private val selectedAlbumList: MutableList<AbstractItem> = mutableListOf()
    /**
     * Media items of all selected albums; callers rebuild it by calling clearMediaItemList and
     * then updateMediaItemList.
     */
    private val mediaItemList = mutableListOf<FileItem>()

    private val photoListener = AlbumChangeListener()

    fun connectSession(albumType: Int) {
        getPhotoDataSource(albumType).refresh()
    }

    /**
     * Queries each type once and then serves the cache. It returns a new list, so callers cannot
     * change the cached one.
     */
    fun getCachedAlbumDataList(albumType: Int): List<AbstractItem> {
        if (!albumDataMap.containsKey(albumType)) {
            HomeModeLog.logInfo(TAG,"getCachedAlbumDataList from DataSource !!")
            albumDataMap[albumType] = getQueriedAlbumDataList(albumType)
        }
        val list = mutableListOf<AbstractItem>()
        albumDataMap[albumType]?.let { list.addAll(it) }
        return list
    }

    fun getCachedMediaItemList(): List<FileItem> =
        synchronized(lock) {
            mediaItemList.toMutableList()
        }

    fun getQueriedAlbumDataList(albumType: Int): List<AbstractItem> =
        getPhotoDataSource(albumType).getAlbumList()

    /**
     * Reuses the stored selection while it fits the picker type. Otherwise it rebuilds the
     * selection: from the saved bucket set under the album picker, or as the full type 3 list
     * under any other picker.
     */
    fun getSelectedAlbumList(): List<AbstractItem> {
        synchronized(lock) {
            HomeModeLog.logInfo("$TAG","getSelectedAlbumList")
            if (!shouldNewQuery())
                return selectedAlbumList
        }
        // The rebuild runs outside the lock, and its result is not stored here;
        // initSelectedAlbumList stores it.
        return if (DailyBoardSettings.getSlideShowPickerType() == PickerType.ALBUMS)
            getSelectedAlbumListFromBucket()
        else
            getQueriedAlbumDataList(3)
    }

    fun getSelectedAlbumListFromBucket(): MutableList<AbstractItem> {
        val selectedAlbumList = mutableListOf<AbstractItem>()
        // Keeps only cached items whose id and path both match a saved entry. A saved album that
        // no longer exists adds nothing, and a missing bucket set gives an empty list.
        DailyBoardSettings.getSlideShowBucketSet().orEmpty().forEach { (id, path, albumType) ->
            getCachedAlbumDataList(albumType).filter {
                it.itemId == id && it.filePath == path
            }.also {
                selectedAlbumList.addAll(it)
            }
        }
        return selectedAlbumList
    }

    fun init(context: Context) {
        HomeModeLog.logInfo(TAG,"init")
        // Registers types 0 to 3 in this order, and each source gets the same listener; the else
        // branch cannot be reached with these values.
        intArrayOf(0, 1, 2, 3).forEach {
            when (it) {
                0 -> AssetDataSource(context)
                1 -> LocalDataSource(context)
                2 -> SharedDataSource(context)
                3 -> DlsDataSource(context)
                else -> throw IllegalArgumentException("$it not support")
            }.also { dataSource ->
                dataSourceMap[it] = dataSource
                dataSource.register()
                dataSource.setListener(photoListener)
            }
        }
    }

    fun initMediaItemList(context: Context) {
        HomeModeLog.logInfo("$TAG","initMediaItemList - selectedAlbumList size ${selectedAlbumList.size}")
        if (selectedAlbumList.isEmpty() && DailyBoardSettings.getSlideShowPickerType() == PickerType.DLS) {
            c.setDlsDisabledToastShown(true)
        }

        // The fallback must come before the rebuild, so the media list reflects the final
        // selection.
        if (needToSetDefaultAlbum(context) || selectedAlbumList.isEmpty())
            setDefaultAlbum()

        clearMediaItemList()
        updateMediaItemList()
    }

    fun initSelectedAlbumList() {
        HomeModeLog.logInfo("$TAG","initSelectedAlbumList")
        // Clearing first makes getSelectedAlbumList see an empty selection, so it always queries
        // anew instead of returning the old one.
        clearSelectedAlbumList()
        setSelectedAlbumList(getSelectedAlbumList())
    }

    fun isAvailable(albumType: Int): Boolean = getPhotoDataSource(albumType).isAvailable()

    fun notifyPhotoRepositoryChanged(status: String) {
        HomeModeLog.logInfo("$TAG","notifyPhotoRepositoryChanged : $status")
        if (status != "NONE") {
            // The old value is null, so the event fires even when the same status repeats.
            firePropertyChange(PropertyChangeEvent(this, null, null, status))
        }
    }

    /**
     * Afterwards every lookup throws until init runs again.
     */
    fun release() {
        dataSourceMap.forEach {
            it.value.release()
            it.value.clearListener()
        }
        dataSourceMap.clear()
    }

    fun requestAlbumSync(albumType: Int, reqType: Int) {
        // The request type is passed to the data source unchanged.
        getPhotoDataSource(albumType).showNotification(reqType, null)
    }

    /**
     * Selects every type 0 album, saves them and switches the picker to albums; for example, three
     * type 0 albums become a bucket set of three entries.
     */
    fun setDefaultAlbum() {
        synchronized(lock) {
            HomeModeLog.logInfo("$TAG","setDefaultAlbum")
            selectedAlbumList.clear()
            selectedAlbumList.addAll(getCachedAlbumDataList(0))
            saveSlideShowBucketSet()
            DailyBoardSettings.setSlideShowPickerType(PickerType.ALBUMS)
        }
    }

    /**
     * Under the album picker, an empty list falls back to the default albums and any other list is
     * saved; under other pickers the list is kept only in memory. The nested locking in
     * setDefaultAlbum is allowed because JVM monitors are reentrant.
     */
    fun setSelectedAlbumList(albumList: List<AbstractItem>) {
        synchronized(lock) {
            HomeModeLog.logInfo("$TAG","setSelectedAlbumList : ${albumList.joinToString(", ") { it.filePath }}")
            selectedAlbumList.clear()
            selectedAlbumList.addAll(albumList)
            if (DailyBoardSettings.getSlideShowPickerType() == PickerType.ALBUMS) {
                when (selectedAlbumList.isEmpty()) {
                    true -> setDefaultAlbum()
                    else -> saveSlideShowBucketSet()
                }
            }
        }
    }

    fun updateAlbumDataMap(status: String) {
        HomeModeLog.logInfo("$TAG","updateAlbumDataMap status : $status")

        // replace leaves out a type that was never cached, so an uncached type 1 or 2 stays absent
        // until it is first read.
        albumDataMap.replace(1, getQueriedAlbumDataList(1))
        albumDataMap.replace(2, getQueriedAlbumDataList(2))
        notifyPhotoRepositoryChanged(status)
    }

    private fun clearMediaItemList() {
        synchronized(lock) {
            HomeModeLog.logInfo("$TAG","clearMediaItemList")
            mediaItemList.clear()
        }
    }

    private fun clearSelectedAlbumList() {
        synchronized(lock) {
            HomeModeLog.logInfo("$TAG","clearSelectedAlbumList")
            selectedAlbumList.clear()
        }
    }

    /**
     * Get the changed status of the album list.
     * There are four types of status: NONE, ALBUM_LIST_UPDATE, SELECTED_ALBUM_UPDATE, SELECTED_ALBUM_DELETE
     *
     * @param albumType The type of album that has changed.
     * @return The status of the album list.
     */
    internal fun getAlbumChangedStatus(albumType: Int): String {
        synchronized(lock) {
            // Reading before the replace keeps the previous list; on first use this call queries
            // and caches, so old and new both come from fresh queries.
            val oldAlbumDataList = getCachedAlbumDataList(albumType)

            val newAlbumDataList = getQueriedAlbumDataList(albumType)
            albumDataMap.replace(albumType, newAlbumDataList)

            // Snapshot taken before the media list is rebuilt below, so the comparison sees the
            // previous items.
            val oldMediaItemSet = mediaItemList.toSet()

            HomeModeLog.logInfo(TAG,"getAlbumChangedStatus : oldAlbumDataList size : ${oldAlbumDataList.size} newAlbumDataList size : ${newAlbumDataList.size}")

            var status = "NONE"
            // An album counts as deleted only when its id appears in no cached list of any type.
            val deletedSelectedAlbums = getDeletedAlbums()

            if (deletedSelectedAlbums.isEmpty()) {
                initSelectedAlbumList()
                clearMediaItemList()
                updateMediaItemList()

                // Media changes take precedence: a new photo in a selected album gives
                // SELECTED_ALBUM_UPDATE even if the album list also changed, and ALBUM_LIST_UPDATE
                // needs identical media.
                if (isItemDifferent(oldMediaItemSet, mediaItemList.toSet())) {
                    status = "SELECTED_ALBUM_UPDATE"
                } else if (isItemDifferent(oldAlbumDataList.toSet(), newAlbumDataList.toSet())) {
                    status = "ALBUM_LIST_UPDATE"
                }
            } else {
                status = "SELECTED_ALBUM_DELETE"
                // Under the album picker, the rebuild drops the deleted entries because they no
                // longer match, or falls back to the default albums if nothing remains; the media
                // list is not rebuilt here.
                initSelectedAlbumList()
                c.setDeletedAlbumCount(deletedSelectedAlbums.size)
            }
            return status
        }
    }

    private fun getDeletedAlbums(): List<AbstractItem> {
        // associateBy keeps the last item for each id, but only whether an id is present matters
        // here.
        val cachedAlbumDataMap = albumDataMap.values.flatMap { it }.associateBy { it.itemId }
        val deletedAlbums = selectedAlbumList.filter { cachedAlbumDataMap[it.itemId] == null }
        HomeModeLog.logInfo(TAG,"hasDeletedAlbums : ${deletedAlbums.joinToString(", ") { it.filePath }}")
        return deletedAlbums
    }

    private fun getPhotoDataSource(albumType: Int) =
        dataSourceMap[albumType] ?: throw IllegalArgumentException("$albumType not support !")

    private fun getQueriedMediaItemList(albumData: AbstractItem): List<FileItem> =
        getPhotoDataSource(albumData.version).getMediaItemList(albumData)

    private fun <T> isItemDifferent(oldItemSet: Set<T>, newItemSet: Set<T>): Boolean =
        when {
            // The size check is a shortcut; otherwise set equality alone decides.
            oldItemSet.size != newItemSet.size -> true
            oldItemSet != newItemSet -> true
            else -> false
        }

    private fun needToSetDefaultAlbum(context: Context) =
        DailyBoardSettings.getSlideShowPickerType() == PickerType.ALBUMS
                && !PermissionGroupMgr.isGranted(context, 0x6c)

    private fun saveSlideShowBucketSet() {
        HomeModeLog.logInfo(TAG,"saveSlideShowBucketSet")
        // Saves the id, path and album type of each selected album as JSON, in selection order.
        val bucketSet: List<BucketInfo> = selectedAlbumList.map { BucketInfo(it.itemId, it.filePath, it.version) }
        PrefRepository.sharedPref
            .putString(
                "DailyBoardSettingPrefs",
                "home_mode-slide-show-bucket-set",
                PrefRepository.toJson2(ArrayList(bucketSet))
            )
    }

    // The cached selection is reusable only while its album type fits the current picker type.
    private fun shouldNewQuery() = selectedAlbumList.isEmpty() || selectedAlbumList[0].version.let {
        // Only the first item is checked: under the album picker a selection starting with a type
        // 3 item is queried again, and under any other picker a selection starting with any other
        // type is queried again.
        if (DailyBoardSettings.getSlideShowPickerType() == PickerType.ALBUMS) it == 3 else it != 3
    }

    private fun updateMediaItemList() {
        synchronized(lock) {
            // Appends rather than replaces, so callers clear first; an album selected twice
            // contributes its items twice.
            selectedAlbumList.forEach {
                val newMediaItemList = getQueriedMediaItemList(it)
                if (newMediaItemList.isNotEmpty())
                    mediaItemList.addAll(newMediaItemList)
            }
            HomeModeLog.logInfo("$TAG","updateMediaItemList size : ${mediaItemList.size} ")
        }
    }
}
