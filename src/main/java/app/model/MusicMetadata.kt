package app.model

import android.graphics.Bitmap

/**
 * The track a media session plays. album holds the display name of the playing app and
 * sourcePackage its package. Equality leaves the album art out: listeners compare the art
 * separately with Bitmap.sameAs.
 */
class MusicMetadata(
    val mediaId: String?,
    val title: String?,
    val artist: String?,
    val album: String?,
    val artworkUri: String?,
    val sourcePackage: String?,
    val albumArt: Bitmap?,
    val duration: Long
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MusicMetadata) return false
        return mediaId == other.mediaId && title == other.title && artist == other.artist &&
            album == other.album && artworkUri == other.artworkUri &&
            sourcePackage == other.sourcePackage && duration == other.duration
    }

    override fun hashCode(): Int {
        return listOf(mediaId, title, artist, album, artworkUri, sourcePackage, duration).hashCode()
    }
}
