package device

/**
 * Equality includes id, so identical text under different ids stays distinct.
 */
data class NotificationData(
    val id: String,
    val title: String,
    val body: String,
    val date: String?,
    val mainIconUri: String?,
    val subIconUri: String?
)
