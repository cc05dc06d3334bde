/*
 * Holds a set of four optional icon references plus an optional last-update string, compared by
 * value.
 */
package device

data class IconGroup(
    @JvmField val iconActivated: String?,
    @JvmField val iconInActivated: String?,
    @JvmField val iconDisconnected: String?,
    @JvmField val iconAnimated: String?,
    @JvmField val lastUpdateDate: String?
)
