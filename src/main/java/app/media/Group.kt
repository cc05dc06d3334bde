/*
 * Group identity, with its name and its count of active members.
 */
package app.media

data class Group(
    val groupId: String,
    val groupName: String,
    val activeMemberCount: Int
)
