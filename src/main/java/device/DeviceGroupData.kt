package device

/**
 * Fields are var, so mutating one changes hashCode and can strand an instance already stored in a
 * hash-based set or map.
 */
data class DeviceGroupData(
    var id: String,
    var name: String,
    var locationId: String,
    var roomId: String? = null,
    var activatedIconUri: String? = null,
    var inActivatedIconUri: String? = null,
    var disconnectedIconUri: String? = null,
    var animatedIconUri: String? = null,
    var switchValue: Boolean = false,
    var hasMainAction: Boolean = false,
    var type: Int = 0
) {
    /**
     * Outside equals and hashCode, and copy() does not carry these over.
     */
    var onMainAction: Runnable? = null
    var onSecondaryAction: Runnable? = null
}
