package device

/**
 * Equality compares all five fields, so a lastUpdateDate change alone makes two groups unequal.
 */
data class IconGroup(
    val iconActivated: String?,
    val iconInActivated: String?,
    val iconDisconnected: String?,
    val iconAnimated: String?,
    val lastUpdateDate: String?
)
