/*
 * Receives album change callbacks from the data sources and turns them into repository updates and
 * change events, choosing the path by the slideshow picker type.
 */
package com.samsung.android.homemode.external.repository.photo

import app.log.HomeModeLog
import app.settings2.DailyBoardSettings
import com.samsung.android.homemode.infra.common.Constant.Slideshow.PickerType

class AlbumChangeListener {

    fun onAlbumDataChanged(albumType: Int) {
        // Outside the album picker, albumType is ignored: only cached types 1 and 2 are queried
        // again, and the fixed status is always broadcast.
        if (DailyBoardSettings.getSlideShowPickerType() != PickerType.ALBUMS) {
            HomeModeLog.logInfo("PhotoRepository","onAlbumDataChanged - PickerType is not ALBUMS")
            PhotoRepository.updateAlbumDataMap("SELECTED_ALBUM_UPDATE_IN_DLS_SELECTED_STATE")
            return
        }

        val status = PhotoRepository.getAlbumChangedStatus(albumType)
        HomeModeLog.logInfo("PhotoRepository","onAlbumDataChanged : $albumType status : $status")
        if (status != "NONE") {
            PhotoRepository.notifyPhotoRepositoryChanged(status)
        }
    }
}
