/*
 * When run, calls AlbumChangeListener.onAlbumDataChanged(2), but only if the source's mListener is
 * set; both branches of mType do the same thing.
 */
package com.samsung.android.homemode.external.datasource.photo.sems

import com.samsung.android.homemode.external.repository.photo.AlbumChangeListener

class ObserverRunnable(private val mSource: SharedDataSource, private val mType: Int) : Runnable {
    override fun run() {
        when (mType) {
            0 -> if (mSource.mListener != null) {
                AlbumChangeListener.onAlbumDataChanged(2)
            }

            else -> if (mSource.mListener != null) {
                AlbumChangeListener.onAlbumDataChanged(2)
            }
        }
    }
}
