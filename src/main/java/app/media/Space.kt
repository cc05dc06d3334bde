/*
 * A space inside a group, keyed by groupId and spaceId, with a title.
 */
package app.media

data class Space(
    val groupId: String,
    val spaceId: String,
    val title: String,
    val isFamilyAlbum: Boolean
)
