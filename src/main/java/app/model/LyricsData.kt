/*
 * Associates lyrics text with the media id they belong to.
 */
package app.model

data class LyricsData(
    val mediaId: String,
    val lyrics: String
)
