package app.elnetia

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.media.AbstractItem
import com.samsung.android.homemode.external.repository.photo.PhotoRepository

/**
 * Albums offered by the picker: the default album (type 0), the device's albums (type 1), then the
 * shared albums (type 2) when the sharing service is available. The picker starts from the current
 * slideshow selection.
 */
class ElneTiaViewModel : ViewModel() {
    val albumLiveData = MutableLiveData<ArrayList<AbstractItem>>()

    init {
        AlbumCheckStates.selectedAlbumIds =
            PhotoRepository.getSelectedAlbumList().associate { it.itemId to true }.toMutableMap()
        loadAlbums()
    }

    fun loadAlbums() {
        val albums = ArrayList<AbstractItem>(PhotoRepository.getCachedAlbumDataList(0))
        albums.addAll(PhotoRepository.getCachedAlbumDataList(1))
        if (PhotoRepository.isAvailable(2)) {
            albums.addAll(PhotoRepository.getCachedAlbumDataList(2))
        }
        albumLiveData.value = albums
    }
}
