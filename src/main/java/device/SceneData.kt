package device

data class SceneData(
    val id: String,
    val locationId: String,
    val baseLocationId: String,
    val iconUri: String?,
    val iconUrl: String?,
    val name: String
) {
    /**
     * Excluded from equals and hashCode, and copy() leaves it null.
     */
    var onClick: Runnable? = null
}
