/*
 * Name, member count and family-album flag of a shared group.
 */
package app.media

data class SharedGroupInfo(
    val groupName: String,
    val memberCount: Int,
    val isFamilyAlbum: Boolean
)
