/*
 * Holds one notification's required id, title and body, plus an optional date and two optional
 * icons.
 */
package device

data class NotificationData(
    @JvmField val id: String,
    @JvmField val title: String,
    @JvmField val body: String,
    @JvmField val date: String?,
    @JvmField val mainIconUri: String?,
    @JvmField val subIconUri: String?
)
