/*
 * Pairs a Space with an Int database row id.
 */
package app.media

data class SpaceReference(
    val databaseRowId: Int,
    val space: Space
)
